package com.lannoren.appmakerstorenative.gadgets.take_away.process_order;

import android.content.Intent;
import android.support.v4.app.Fragment;

/** Nothing in the app opens an order form yet; only the listener exists. */
public class TakeAwayDeliveryChooserFragment extends Fragment {

    public interface DeliveryChooserListener {
        void onDeliveryChosen(Intent data);
    }
}
