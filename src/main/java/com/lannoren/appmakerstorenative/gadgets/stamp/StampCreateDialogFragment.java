/*
 * Confirms and sends one stamp request for a card. newInstance stores the session, gadget and item
 * ids and the clear flag in the arguments. The manager is started in onCreate and stopped in
 * onDestroy. sendStamp turns the arguments into a StampCreateRequest and closes the dialog when
 * the request finishes.
 */
package com.lannoren.appmakerstorenative.gadgets.stamp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lannoren.appmakerstorenative.AMSApplication;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.network.AppSpiceManager;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.request.StampCreateRequest;

/**
 * Asks to add a stamp or to clear the card, sends it and stays open until the answer is stored.
 */
public class StampCreateDialogFragment extends DialogFragment {

    private static final String ARG_SESSION_ID = "session_id";
    private static final String ARG_GADGET_ID = "gadget_id";
    private static final String ARG_STAMP_ITEM_ID = "stamp_item_id";
    private static final String ARG_CLEAR = "clear";

    /**
     * Created together with the fragment instance, so it exists in every lifecycle callback and
     * onDestroy needs no null check.
     */
    private final AppSpiceManager mSpiceManager = new AppSpiceManager(false);

    public static StampCreateDialogFragment newInstance(String sessionId, long gadgetId, long stampItemId, boolean clear) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        args.putLong(ARG_GADGET_ID, gadgetId);
        args.putLong(ARG_STAMP_ITEM_ID, stampItemId);
        args.putBoolean(ARG_CLEAR, clear);
        StampCreateDialogFragment fragment = new StampCreateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpiceManager.start(AMSApplication.get(getActivity()).getApiComponent().getApi());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The clear flag chooses between the clear message and the add message. Both buttons start
        // with null listeners, and the negative one keeps the default behaviour of closing the
        // dialog.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getBoolean(ARG_CLEAR) ? R.string.stamp_clear_confirm : R.string.stamp_add_confirm)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The positive button is rebound so the dialog is dismissed only when the answer arrives.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The buttons exist only once the dialog is shown. A listener set this way
                // replaces the built-in one that would close the dialog on the tap.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the button first stops a second tap from sending a duplicate
                        // request while the first is still pending.
                        v.setEnabled(false);
                        sendStamp();
                    }
                });
            }
        });
        return dialog;
    }

    private void sendStamp() {
        Bundle args = getArguments();
        StampCreateRequest request = new StampCreateRequest(args.getString(ARG_SESSION_ID),
                args.getLong(ARG_GADGET_ID), args.getLong(ARG_STAMP_ITEM_ID), args.getBoolean(ARG_CLEAR));
        mSpiceManager.execute(request, new BaseErrorRequestListener<StampResponse.StampCreate>(getActivity()) {
            @Override
            public void onRequestFinished(boolean succeeded) {
                // Runs whether or not the request succeeded. Allowing state loss lets the close go
                // through even if the answer arrives after the activity has saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDestroy() {
        mSpiceManager.shouldStop();
        super.onDestroy();
    }
}
