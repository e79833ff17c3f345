package com.lannoren.appmakerstorenative.gadgets;

import android.support.v4.app.Fragment;

/**
 * A gadget's main fragment whose items open in a child fragment of this class.
 */
public interface GadgetParentFragment {
    Class<? extends Fragment> getChildFragmentClass();
}
