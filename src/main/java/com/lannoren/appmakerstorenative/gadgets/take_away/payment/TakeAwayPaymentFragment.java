package com.lannoren.appmakerstorenative.gadgets.take_away.payment;

import android.support.v4.app.Fragment;

/** Nothing in the app opens it yet; the API uses its response type. */
public class TakeAwayPaymentFragment extends Fragment {

    /** No screen reads its fields. */
    public static class MidtransResponse {
    }
}
