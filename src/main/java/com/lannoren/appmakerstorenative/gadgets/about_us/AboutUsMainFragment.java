/*
 * Builds the About Us screen as a row of tabs, one for each section of the gadget's Realm item
 * that has content, and shows the chosen section in a child fragment below them. onCreateView
 * loads the item, adds the tabs and then selects the remembered tab. Selecting a tab records its
 * position in mTabNumber and swaps in a new child fragment for that tab's type. mTabNumber
 * survives recreation through onSaveInstanceState, and the listener is detached in onDestroyView.
 */
package com.lannoren.appmakerstorenative.gadgets.about_us;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmAboutUsItem;
import com.lannoren.appmakerstorenative.data.realm.RealmGadgetItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;

public class AboutUsMainFragment extends BaseRealmGadgetFragment {

    /**
     * Tab type codes stored as each tab's tag; openTab maps them back to fragment classes, so they
     * are independent of tab position.
     */
    private final int TYPE_DESCRIPTION = 0;
    private final int TYPE_MAP         = 1;
    private final int TYPE_CONTACTS    = 2;

    private static final String ARG_TAB_NUMBER = "arg_tab_number";
    /**
     * Saved position of the selected tab, not its type; positions shift with the content, e.g.
     * with no description the map tab sits at position 0.
     */
    private int mTabNumber;

    private TabLayout tabLayout;

    public AboutUsMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_gadget_about_us_main, container, false);

        if (savedInstanceState != null) {
            mTabNumber = savedInstanceState.getInt(ARG_TAB_NUMBER);
        }

        tabLayout = rootView.findViewById(R.id.tabLayout);

        // Only the first About Us item for this gadget is used; with none, no tabs are added and
        // the tab bar keeps its layout visibility.
        RealmAboutUsItem item = getRealm().where(RealmAboutUsItem.class)
                .equalTo("gadgetId", getGadgetId()).findFirst();
        if (item != null) {

            RealmGadgetItem gadgetItem = getGadgetItem(getGadgetId(), item.getId());
            if (gadgetItem != null) {
                initSubgadgets(gadgetItem.getSubGadgetIds());
            }

            if (!TextUtils.isEmpty(item.getDescription())) {
                addTab(R.string.about_us_tab_description, TYPE_DESCRIPTION);
            }

            if (!item.getLocations().isEmpty()) {
                addTab(R.string.about_us_tab_map, TYPE_MAP);
            }

            if (!item.getContacts().isEmpty() || !item.getSocials().isEmpty()) {
                addTab(R.string.about_us_tab_contacts, TYPE_CONTACTS);
            }
        }

        // The listener is attached only after all tabs exist and were added unselected, so the
        // select() below is what opens the first child fragment.
        if (tabLayout.getTabCount() > 0) {
            tabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

            tabLayout.setVisibility(View.VISIBLE);
            // A saved position can exceed the current tab count if the content changed, e.g.
            // position 2 with only two tabs, in which case nothing is selected.
            if (mTabNumber < tabLayout.getTabCount()) {
                tabLayout.getTabAt(mTabNumber).select();
            }
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_TAB_NUMBER, mTabNumber);
    }

    /**
     * The type is kept as the tab's tag so openTab can choose the fragment without depending on
     * the tab's index.
     */
    private void addTab(@StringRes int nameResId, int type) {
        TabLayout.Tab tab = tabLayout.newTab().setText(nameResId);
        tab.setTag(type);

        tabLayout.addTab(tab, false);
    }

    private void openTab(TabLayout.Tab tab) {
        // Unboxes the Integer tag set in addTab; any value not listed below leaves fragment null
        // and nothing is shown.
        int fragmentType = (int) tab.getTag();
        Fragment fragment = null;
        switch (fragmentType) {
            case TYPE_DESCRIPTION:
                fragment = new AboutUsDescriptionFragment();
                break;
            case TYPE_MAP:
                fragment = new AboutUsMapFragment();
                break;
            case TYPE_CONTACTS:
                fragment = new AboutUsContactsFragment();
                break;
        }

        if (fragment != null) {
            // the tab fragment gets a copy of this fragment's arguments
            Bundle args = new Bundle(getArguments());
            fragment.setArguments(args);

            // replace swaps out the previous tab's fragment inside R.id.container without adding a
            // back stack entry.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran, so the check prevents an exception on teardown.
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        }
        super.onDestroyView();
    }

    /**
     * Created with the fragment instance, so it already exists when onCreateView registers it.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mTabNumber = tab.getPosition();
            openTab(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
}
