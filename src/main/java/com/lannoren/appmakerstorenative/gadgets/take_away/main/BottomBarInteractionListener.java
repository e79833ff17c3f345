package com.lannoren.appmakerstorenative.gadgets.take_away.main;

/**
 * Opens the tab of a bottom-bar button, given the button's view id.
 */
public interface BottomBarInteractionListener {
    void openFragmentById(int id);
}
