/*
 * Hosts two list screens, videos and channels, switched by a bottom radio bar, with the active
 * list shown in a child container. onViewCreated registers the listener before checking the saved
 * or default button, so that check itself triggers onCheckedChanged and opens the first list.
 * mCurrentTab holds the checked button's view id and is written to the saved state. Back presses
 * are handled through the child fragment back stack.
 */
package com.lannoren.appmakerstorenative.gadgets.aparat;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lannoren.appmakerstorenative.OnBackPressedListener;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;

public class AparatMainFragment extends BaseRealmGadgetFragment implements RadioGroup.OnCheckedChangeListener, OnBackPressedListener {

    public static final String ARG_CURRENT_TAB = "arg_current_tab";

    /**
     * View id of the checked radio button (R.id.rbVideo or R.id.rbChannel), not an index.
     */
    private int mCurrentTab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gadget_aparat_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RadioGroup rgBottomBar = view.findViewById(R.id.rgBottomBar);
        rgBottomBar.setOnCheckedChangeListener(this);

        // Defaults to the video list unless a saved id is present.
        mCurrentTab = R.id.rbVideo;
        if (savedInstanceState != null) {
            mCurrentTab = savedInstanceState.getInt(ARG_CURRENT_TAB);
        }

        rgBottomBar.check(mCurrentTab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(ARG_CURRENT_TAB, mCurrentTab);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any checked id is recorded, but only the two known buttons open a list.
        mCurrentTab = checkedId;

        switch (checkedId) {
            case R.id.rbVideo:
                openListFragment("video");
                break;
            case R.id.rbChannel:
                openListFragment("channel");
                break;
        }
    }

    /**
     * Suppresses the warning that getActivity() may be null.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The toolbar Up button acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void openListFragment(String type) {
        // drop the top child back stack entry before showing the new list
        onBackPressed();

        // The new list replaces the current one without being added to the back stack.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, AparatListFragment.Companion.newInstance(getGadgetId(), getParentId(), type))
                .commit();
    }

    /**
     * Returns true only when a child back stack entry was popped, so the caller can let the
     * activity handle the press otherwise.
     */
    @Override
    public boolean onBackPressed() {
        boolean hasBackstack = getChildFragmentManager().getBackStackEntryCount() > 0;
        if (hasBackstack) {
            getChildFragmentManager().popBackStackImmediate();
        }

        return hasBackstack;
    }
}
