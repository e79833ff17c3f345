package com.lannoren.appmakerstorenative.gadgets.take_away.payment;

import android.support.v4.app.Fragment;

/**
 * Payment screen of the take-away cart. Nothing in the app opens it yet; the API uses its response
 * type.
 */
public class TakeAwayPaymentFragment extends Fragment {

    /** API return type of the Midtrans token call; no screen reads its fields. */
    public static class MidtransResponse {
    }
}
