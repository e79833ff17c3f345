package com.lannoren.appmakerstorenative.gadgets.take_away.process_order;

import android.support.v4.app.Fragment;

/** Nothing in the app opens it yet; the activity looks it up by its tag. */
public class TakeAwayProcessOrderFragment extends Fragment {

    public static final String TAG_FRAGMENT_PROCESS_ORDER = "take_away_process_order";
}
