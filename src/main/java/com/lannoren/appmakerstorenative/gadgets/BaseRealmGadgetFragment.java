/*
 * Base for gadget screens. It turns the gadget id and parent id in the arguments into Realm
 * lookups for the gadget's items and settings, and passes these ids on to child screens it opens.
 * Subclasses query through getRealm(), register RxJava subscriptions with addDisposable so they
 * end in onDestroy, and get an options menu switched on in onCreate.
 */
package com.lannoren.appmakerstorenative.gadgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmGadgetItem;
import com.lannoren.appmakerstorenative.data.realm.RealmGadgetSettings;
import com.lannoren.appmakerstorenative.data.realm.RealmLong;
import com.lannoren.appmakerstorenative.fragments.OnGadgetChildFragmentInteractionListener;
import com.lannoren.appmakerstorenative.fragments.SubGadgetFragment;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.RealmModel;
import io.realm.RealmQuery;

/**
 * A gadget screen: reads its gadget id and parent id from the arguments and opens child screens
 * through the host activity.
 */
public abstract class BaseRealmGadgetFragment extends BaseAppFragment {

    /**
     * clear() in onDestroy disposes every subscription it holds but leaves the container usable.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private boolean mLoadingEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switched on for every gadget screen, so subclasses only need to override the menu
        // callbacks.
        setHasOptionsMenu(true);
    }

    public long getGadgetId() {
        // Both ids are read from the arguments on each call, so they follow any later change to
        // the bundle.
        return GadgetParamBundle.getGadgetId(getArguments());
    }

    public long getParentId() {
        return GadgetParamBundle.getParentId(getArguments());
    }

    public RealmGadgetItem getGadgetItem(long gadgetId, long itemId) {
        // Returns the first row matching both gadget id and item id, or null when there is none.
        return getRealm().where(RealmGadgetItem.class).equalTo("gadgetId", gadgetId).equalTo("id", itemId).findFirst();
    }

    public void initSubgadgets(List<RealmLong> subGadgetIds) {
        // Only host layouts that contain a subgadgets container show them; otherwise the call does
        // nothing.
        if (getActivity().findViewById(R.id.subgadgets) != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.subgadgets, SubGadgetFragment.newInstance(subGadgetIds))
                    .commit();
        }
    }

    /**
     * The gadget's item of this class; with a parent id, that item.
     */
    public <T extends RealmModel> T getContentGadgetItem(Class<T> clazz) {
        RealmQuery<T> query = getRealm().where(clazz).equalTo("gadgetId", getGadgetId());
        // A parent id of zero means no parent. For example, gadget 7 with parent 0 gives the first
        // row with gadgetId 7, while parent 12 gives the row with id 12 in gadget 7.
        if (getParentId() != 0) {
            query.equalTo("id", getParentId());
        }
        return query.findFirst();
    }

    public AppCompatActivity getSupportActivity() {
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        return (AppCompatActivity) getActivity();
    }

    public RealmGadgetSettings getGadgetSettings() {
        RealmGadget gadget = getRealm().where(RealmGadget.class).equalTo("id", getGadgetId()).findFirst();
        // Null when the gadget row is missing, so callers must check the result.
        return gadget == null ? null : gadget.getSettings();
    }

    /**
     * The child gets this gadget's id and parent id where its arguments have none.
     */
    public void openChildFragment(Fragment fragment, boolean addToBackStack) {
        // The child's own bundle is reused when it has one, so ids set by its newInstance take
        // priority over this screen's ids.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        GadgetParamBundle params = new GadgetParamBundle(args);
        if (!args.containsKey(GadgetParamBundle.GADGET_ID)) {
            params.setGadgetId(getGadgetId());
        }
        if (!args.containsKey(GadgetParamBundle.PARENT_ID)) {
            params.setParentId(getParentId());
        }
        // Set even when the bundle already belonged to the fragment, which also covers the
        // new-bundle case. The host activity must implement
        // OnGadgetChildFragmentInteractionListener, or the cast on the next line throws.
        fragment.setArguments(args);
        ((OnGadgetChildFragmentInteractionListener) getActivity()).onGadgetChildSelected(fragment, addToBackStack, null);
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    /**
     * Only stored here; the flag has no effect inside this class.
     */
    public boolean isLoadingEnabled() {
        return mLoadingEnabled;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        mLoadingEnabled = loadingEnabled;
    }

    @Override
    public void onDestroy() {
        // Runs before super, so pending subscriptions stop before the fragment finishes being
        // destroyed.
        mDisposables.clear();
        super.onDestroy();
    }
}
