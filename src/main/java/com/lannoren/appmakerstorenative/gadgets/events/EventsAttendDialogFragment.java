/*
 * Collects a guest's name and email for one event and registers them on the server. newInstance
 * puts the gadget and event ids into the arguments and keeps the listener in a field. onCreateView
 * builds the form and its validators. onClick validates the form, builds the fields and runs the
 * request through a lazily started AppSpiceManager. A successful answer notifies the listener and
 * closes the dialog, and onDestroy stops the manager if one was started.
 */
package com.lannoren.appmakerstorenative.gadgets.events;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannoren.appmakerstorenative.AMSApplication;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.network.AppSpiceManager;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.BaseRequest;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter;
import com.lannoren.appmakerstorenative.utils.METMassValidator;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

public class EventsAttendDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "EventsAttendDialogFragment";

    private AttendeeActionsListener mListener;
    private AppSpiceManager mSpiceManager;
    private MaterialEditText etName;
    private MaterialEditText etEmail;
    private METMassValidator mValidator;

    public static EventsAttendDialogFragment newInstance(long gadgetId, long eventId, AttendeeActionsListener listener) {
        Bundle arguments = new Bundle();
        arguments.putLong("gadget_id", gadgetId);
        arguments.putLong("event_id", eventId);
        EventsAttendDialogFragment fragment = new EventsAttendDialogFragment();
        fragment.setArguments(arguments);
        // The listener is held only in this field and not in the arguments, so an instance the
        // system recreates from its arguments has none, and the success callback then skips it.
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is added as a plain fragment instead of being
        // shown as a dialog, so it must be shown through show().
        getDialog().setTitle(R.string.events_attend);
        View root = inflater.inflate(R.layout.dialog_events_attend, container, false);
        etName = root.findViewById(R.id.attend_name);
        etEmail = root.findViewById(R.id.attend_email);
        root.findViewById(R.id.attend_send).setOnClickListener(this);
        mValidator = new METMassValidator();
        String empty = getString(R.string.formvalidations_empty);
        mValidator.add(etName, new METMassValidator.EmptyValidator(empty));
        mValidator.add(etEmail, new METMassValidator.EmptyValidator(empty));
        // The email field gets both the empty check and the email check, while the name gets only
        // the empty check.
        mValidator.add(etEmail, new METMassValidator.EmailValidator(getString(R.string.formvalidations_not_email)));
        return root;
    }

    @Override
    public void onClick(View v) {
        if (!mValidator.validate()) {
            return;
        }
        // The gadget id goes to the API call as its own argument, while the event id travels
        // inside the form map as a string, so 42 becomes "42".
        final long gadgetId = getArguments().getLong("gadget_id");
        final Map<String, String> fields = new HashMap<>();
        fields.put("event_id", String.valueOf(getArguments().getLong("event_id")));
        fields.put("name", etName.getText().toString());
        fields.put("email", etEmail.getText().toString());
        fields.put("uuid", AndroidIdDeviceParameter.generateAndroidId(getActivity()));
        // The manager is created and started only on the first valid tap, which is why onDestroy
        // checks it for null.
        if (mSpiceManager == null) {
            mSpiceManager = new AppSpiceManager(false);
            mSpiceManager.start(AMSApplication.get(getActivity()).getApiComponent().getApi());
        }
        mSpiceManager.execute(new BaseRequest<Void>() {
            @Override
            public Void loadDataFromNetwork(LannorenApi api) {
                return api.eventsCreateAttendee(gadgetId, fields);
            }
        }, new BaseErrorRequestListener<Void>(getActivity()) {
            @Override
            public void onRequestSuccess(Void result) {
                // Only the success callback closes the dialog, so after a failed request the form
                // stays open and can be sent again.
                if (mListener != null) {
                    mListener.onAttendeeCreated();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mSpiceManager != null) {
            mSpiceManager.shouldStop();
        }
        super.onDestroy();
    }

    public interface AttendeeActionsListener {
        void onAttendeeCreated();
    }
}
