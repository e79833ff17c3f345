/*
 * Turns a Realm query into a live list. onCreateView builds the RecyclerView with the subclass's
 * adapter, and onViewCreated starts the progress indicator and runs the query asynchronously. Each
 * change to the results stops the progress and hands the results to the adapter. When
 * getSearchableField returns a field, a search view in the menu narrows the query with a contains
 * match and reruns it on every text change. Taps go through openItem, which sets the item's id as
 * parent id and opens the child on the back stack.
 */
package com.lannoren.appmakerstorenative.gadgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.adapters.BaseRealmAdapter;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

/**
 * Lists this gadget's items of getRealmClass(); a tap opens getChildFragment(item) with the item's id
 * as parent id.
 */
public abstract class BaseRealmGadgetListFragment<T extends RealmModel> extends BaseRealmGadgetFragment {

    private BaseRealmAdapter<T> mAdapter;
    private RealmResults<T> mResults;
    private String mSearchText;

    /**
     * Fires when the async query first loads and again on every later change. Each call stops the
     * progress, passing whether the results are empty, and replaces the adapter's data.
     */
    private final RealmChangeListener<RealmResults<T>> mResultsListener = results -> {
        stopProgress(results.isEmpty());
        mAdapter.setData(results);
    };

    public abstract BaseRealmAdapter<T> getNewAdapter();

    public abstract Class<T> getRealmClass();

    public abstract Fragment getChildFragment(T item);

    public RealmResults<T> findAllAsync() {
        return getRealmQuery().findAllAsync();
    }

    /**
     * Null turns search off: no search item appears in the menu and the query has no text filter.
     */
    public String getSearchableField() {
        return null;
    }

    public RealmQuery<T> getRealmQuery() {
        RealmQuery<T> query = getRealm().where(getRealmClass()).equalTo("gadgetId", getGadgetId());
        // Empty or null search text gives the unfiltered gadget query, so clearing the box shows
        // every row again. Realm's contains is case-sensitive by default.
        if (getSearchableField() != null && !TextUtils.isEmpty(mSearchText)) {
            query.contains(getSearchableField(), mSearchText);
        }
        return query;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_with_progress, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLayoutManager());
        // A new adapter is made for each view; the click listener maps every tap to openItem.
        mAdapter = getNewAdapter();
        mAdapter.setOnItemClickListener((position, item) -> openItem(item));
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startProgress();
        // Runs after startProgress, so the first result delivered through the listener is what
        // ends the progress.
        updateAdapterQuery();
    }

    public void updateAdapterQuery() {
        // Removing the listener from the old results stops an older async query from overwriting a
        // newer search's rows.
        if (mResults != null) {
            mResults.removeChangeListener(mResultsListener);
        }
        // Each call starts a new async query built from the current search text.
        mResults = findAllAsync();
        mResults.addChangeListener(mResultsListener);
    }

    private void openItem(T item) {
        Fragment fragment = getChildFragment(item);
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        // When the child has not set a parent id, reflection calls a public getId() on the item
        // and unboxes the result as long. A missing method becomes an IllegalStateException, and a
        // getId returning any type other than Long fails the cast.
        if (!args.containsKey(GadgetParamBundle.PARENT_ID)) {
            try {
                new GadgetParamBundle(args).setParentId((long) item.getClass().getMethod("getId").invoke(item));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        fragment.setArguments(args);
        // openChildFragment then fills in the gadget id, and the parent id if it is still unset.
        openChildFragment(fragment, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getSearchableField() != null) {
            SearchView searchView = new SearchView(getContext());
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the default handling; filtering has already
                    // happened as the text changed.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String text) {
                    // Every keystroke reruns the query, with the listener moved to the new
                    // results.
                    mSearchText = text;
                    updateAdapterQuery();
                    return true;
                }
            });
            // The search view collapses into the action bar item and expands when tapped.
            menu.add(android.R.string.search_go).setActionView(searchView)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops updates from reaching an adapter whose view is gone; the next onViewCreated
        // registers the listener again.
        if (mResults != null) {
            mResults.removeChangeListener(mResultsListener);
        }
        super.onDestroyView();
    }
}
