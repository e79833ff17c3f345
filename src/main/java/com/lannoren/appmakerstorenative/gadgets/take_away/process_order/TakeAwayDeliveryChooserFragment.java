package com.lannoren.appmakerstorenative.gadgets.take_away.process_order;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Delivery choice step of an order. Nothing in the app opens an order form yet, so only the
 * listener that hands the choice back exists.
 */
public class TakeAwayDeliveryChooserFragment extends Fragment {

    public interface DeliveryChooserListener {
        void onDeliveryChosen(Intent data);
    }
}
