/*
 * Shows an email subscription form for a gadget and sends the entered address to the server as a
 * new email-list item. On subscribe, the field is checked against its validators and the
 * connection is checked; only if both pass is a CreateEmailListItemRequest built from the gadget
 * id and the text and run through the spice manager. The request listener reports the outcome with
 * a toast and does nothing else. The loader callbacks query the device owner's profile contact for
 * email rows, and when a loader using them finishes, the first address returned is put into the
 * field.
 */
package com.lannoren.appmakerstorenative.gadgets.email;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.network.RequestListener;
import com.lannoren.appmakerstorenative.data.network.request.CreateEmailListItemRequest;
import com.lannoren.appmakerstorenative.utils.CheckInternetConnection;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;
import com.lannoren.appmakerstorenative.utils.METMassValidator;
import com.lannoren.appmakerstorenative.utils.Toaster;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

public class EmailMainFragment extends BaseAppFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    private MaterialEditText etEmail;
    /**
     * Holds two rules for the single email field; both must pass before a subscription request is
     * sent.
     */
    private METMassValidator mValidator;

    /**
     * Both callbacks only toast, so the field keeps its text after either outcome and the user can
     * tap subscribe again.
     */
    private RequestListener<CreateEmailListItemRequest> mCreateEmailListRequestListener = new RequestListener<CreateEmailListItemRequest>() {
        @Override
        public void onRequestFailure(Throwable error) {
            Toaster.showError(getActivity(), R.string.email_error_list_created);
        }

        @Override
        public void onRequestSuccess(final CreateEmailListItemRequest emailListItem) {
            Toaster.showLong(getActivity(), R.string.email_success_list_created);
        }

    };

    /**
     * The gadget id comes from the fragment arguments, so the fragment must be created with a
     * bundle that GadgetParamBundle can read.
     */
    private long getGadgetId() {
        return GadgetParamBundle.getGadgetId(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gadget_email_main_layout, container, false);
        Button subscribe = root.findViewById(R.id.email_subscribe);
        subscribe.setOnClickListener(this);
        etEmail = root.findViewById(R.id.email_email);
        mValidator = new METMassValidator();
        // The empty rule is added before the format rule, so a blank field gets the empty-field
        // message.
        mValidator.add(etEmail, new METMassValidator.EmptyValidator(getString(R.string.formvalidations_empty)));
        mValidator.add(etEmail, new METMassValidator.EmailValidator(getString(R.string.formvalidations_not_email)));
        return root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email_subscribe:
                // Because of the short-circuit &&, connectivity is only checked once validation
                // has passed.
                if (mValidator.validate() && CheckInternetConnection.isConnected(getActivity())) {
                    String email = etEmail.getText().toString();
                    CreateEmailListItemRequest createEmailListRequest = new CreateEmailListItemRequest(getGadgetId(), email);
                    getSpiceManager().execute(createEmailListRequest, mCreateEmailListRequestListener);
                }
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        // Retrieve data rows for the device user's 'profile' contact.
        Uri profileUri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                ContactsContract.Contacts.Data.CONTENT_DIRECTORY);

        // Selects only email addresses from the Contacts Provider.
        return new CursorLoader(getActivity(), profileUri, ProfileQuery.PROJECTION,

                // Selects only email addresses.
                ContactsContract.Contacts.Data.MIMETYPE +
                        " = ?", new String[]{ContactsContract.CommonDataKinds.Email
                .CONTENT_ITEM_TYPE},

                // Show primary email addresses first. Note that there won't be
                // a primary email address if the user hasn't specified one.
                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Collects every address in the cursor; on an empty cursor moveToFirst leaves it after the
        // last row, so the loop is skipped and the field is left as it was.
        List<String> emails = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            emails.add(cursor.getString(ProfileQuery.ADDRESS));
            cursor.moveToNext();
        }
        // The query sorts by IS_PRIMARY DESC, so the first entry is the primary address when one
        // is set.
        if (!emails.isEmpty()) {
            etEmail.setText(emails.get(0));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * ADDRESS and IS_PRIMARY are column positions in PROJECTION and must follow its order.
     */
    private interface ProfileQuery {
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
        };

        int ADDRESS = 0;
        int IS_PRIMARY = 1;
    }

}
