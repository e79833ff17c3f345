package com.lannoren.appmakerstorenative;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lannoren.appmakerstorenative.data.network.AppSpiceManager;

import io.realm.Realm;

/**
 * Gives a fragment its Realm, its request manager and its progress view. Both are opened on first use
 * and closed with the fragment.
 */
public abstract class BaseAppFragment extends Fragment {

    private Realm mRealm;
    private AppSpiceManager mSpiceManager;

    public Realm getRealm() {
        if (mRealm == null) {
            mRealm = Realm.getDefaultInstance();
        }
        return mRealm;
    }

    public AppSpiceManager getSpiceManager() {
        if (mSpiceManager == null) {
            mSpiceManager = new AppSpiceManager(false);
            mSpiceManager.start(AMSApplication.get(getActivity()).getApiComponent().getApi());
        }
        return mSpiceManager;
    }

    public void startProgress() {
        setVisible(R.id.progress, true);
        setVisible(android.R.id.empty, false);
    }

    /**
     * Hides the progress view; isEmpty shows the screen's empty view, where it has one.
     */
    public void stopProgress(boolean isEmpty) {
        setVisible(R.id.progress, false);
        setVisible(android.R.id.empty, isEmpty);
    }

    private void setVisible(int id, boolean visible) {
        View view = getView() == null ? null : getView().findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (mSpiceManager != null) {
            mSpiceManager.shouldStop();
        }
        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroy();
    }
}
