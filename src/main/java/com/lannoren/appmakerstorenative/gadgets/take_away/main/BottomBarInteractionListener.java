/*
 * Callback for opening a fragment chosen by an id.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.main;

public interface BottomBarInteractionListener {
    void openFragmentById(int id);
}
