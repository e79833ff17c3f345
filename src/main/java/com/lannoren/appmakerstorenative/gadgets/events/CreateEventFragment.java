/*
 * Lets the user create a new event, or edit an existing one, for an events gadget. The arguments
 * from newInstance choose the mode: an item id above zero means edit, and the form is then filled
 * from the stored RealmEventsItem. The picture, the place and the date are chosen through the
 * image helper, the Play Services place picker and a date-time dialog, and each result is kept in
 * a field. Saving checks the title and the date, builds a JSON body under "widget_guestlist_data",
 * and sends it with the picture path and item id. A successful save pops the fragment off the back
 * stack.
 */
package com.lannoren.appmakerstorenative.gadgets.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.request.EventsCreateUpdateItemRequest;
import com.lannoren.appmakerstorenative.utils.ChooseImageHelper;
import com.lannoren.appmakerstorenative.utils.Glider;
import com.lannoren.appmakerstorenative.utils.KeyboardUtil;
import com.lannoren.appmakerstorenative.utils.Toaster;
import com.lannoren.appmakerstorenative.view.ActionBarUtils;
import com.lannoren.appmakerstorenative.view.DateTimePickerDialog;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreateEventFragment extends BaseAppFragment implements View.OnClickListener {

    /**
     * onActivityResult uses this code to tell the place picker's result apart from the image
     * helper's REQUEST_GALLERY and REQUEST_CAMERA codes.
     */
    private static final int PLACE_PICKER_REQUEST = 1;

    private ChooseImageHelper mChooseImageHelper;

    private EditText etTitle;
    private EditText etDescription;
    private ImageView ivPicture;
    private TextView tvCreateLocation;
    private TextView tvDate;
    private CheckBox chbAutoApprove;

    /**
     * These fields hold the state that saveItem reads: mDateMillis is 0 until a date is picked,
     * mAddress is null until a place is known, and mPicturePath is null unless a new picture has
     * been chosen.
     */
    private boolean mIsEdit;
    private long mGadgetId;
    private long mItemId;
    private long mDateMillis;
    private String mAddress;
    private String mPicturePath;

    private TextInputLayout tilTitle;

    /**
     * Passing an itemId of 0 (or less) opens the form in create mode; a positive id opens it for
     * editing that item.
     */
    public static CreateEventFragment newInstance(long gadgetId, long itemId) {
        final Bundle arguments = new Bundle();
        arguments.putLong("gadget_id", gadgetId);
        arguments.putLong("current_item_id", itemId);

        CreateEventFragment fragment = new CreateEventFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gadget_events_create_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The helper is created before any click listener is attached, because the picture click
        // and the permission and activity results all go through it.
        mChooseImageHelper = new ChooseImageHelper(this);

        // The arguments must be read before the mIsEdit branch below, which depends on them.
        extractArgs();
        setHasOptionsMenu(true);

        etTitle = view.findViewById(R.id.etTitle);
        tilTitle = view.findViewById(R.id.tilTitle);
        etDescription = view.findViewById(R.id.etDescription);
        ivPicture = view.findViewById(R.id.ivPicture);
        tvCreateLocation = view.findViewById(R.id.tvCreateLocation);
        tvDate = view.findViewById(R.id.tvDate);
        chbAutoApprove = view.findViewById(R.id.chbAutoApprove);

        ivPicture.setOnClickListener(this);
        tvCreateLocation.setOnClickListener(this);
        tvDate.setOnClickListener(this);

        if (mIsEdit) {
            ActionBarUtils.setTitle(getActivity(), getString(R.string.edit_event));
            initViews();
        } else {
            ActionBarUtils.setTitle(getActivity(), getString(R.string.create_event));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to the image helper so it can carry on after a permission
        // prompt.
        mChooseImageHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initViews() {
        // The item is looked up by id in Realm; if it is not found, the form stays empty even
        // though the title says "edit".
        RealmEventsItem item = getRealm().where(RealmEventsItem.class).equalTo("id", mItemId).findFirst();
        if (item != null) {
            etTitle.setText(item.getName());
            etDescription.setText(item.getDescription());
            // Only a preview is loaded here; mPicturePath stays null, so saving sends no picture
            // unless a new one is chosen.
            if (item.getPhoto() != null && !TextUtils.isEmpty(item.getPhoto().getOriginal())) {
                Glider.show(getActivity(), item.getPhoto().getOriginal(), ivPicture);
            }
            if (!TextUtils.isEmpty(item.getAddress())) {
                mAddress = item.getAddress();
                tvCreateLocation.setText(mAddress);
            }
            // startAt is stored in seconds and setDate works in milliseconds, so 1500000000
            // becomes 1500000000000.
            setDate(item.getStartAt() * 1000L);
            chbAutoApprove.setChecked(item.isAutoApprove());
        }
    }

    private void extractArgs() {
        final Bundle arguments = getArguments();
        mGadgetId = arguments.getLong("gadget_id");
        mItemId = arguments.getLong("current_item_id");
        mIsEdit = mItemId > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the earlier place, picture and date stay.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PLACE_PICKER_REQUEST:
                    processPlacePickerResults(data);
                    break;
                // image chooser request codes
                case ChooseImageHelper.REQUEST_GALLERY:
                case ChooseImageHelper.REQUEST_CAMERA:
                    processImageChooserResults(requestCode, data);
                    break;
            }
        }
    }

    private void pickDate() {
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(getActivity());
        dateTimePickerDialog.setOnDateTimePickedListener(new DateTimePickerDialog.OnDateTimePickedListener() {
            @Override
            public void onDateTimePicked(long time) {
                setDate(time);
            }

            @Override
            public void onCanceled() {
                setDate(0L);
            }
        });
        dateTimePickerDialog.show();
    }

    private void setDate(long dateMillis) {
        mDateMillis = dateMillis;
        // Any value of 0 or less counts as "no date" and restores the placeholder text; otherwise
        // the time is shown as dd/MM/yy HH:mm:ss in the default locale and time zone.
        if (mDateMillis > 0) {
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault());
            tvDate.setText(sdf.format(new Date(dateMillis)));
        } else {
            tvDate.setText(R.string.date);
        }
    }

    private void processPlacePickerResults(Intent data) {
        Place place = PlacePicker.getPlace(getActivity(), data);
        if (null != place) {
            // Only the address text is kept for saving.
            mAddress = place.getAddress().toString();
            place.getLatLng();
            tvCreateLocation.setText(mAddress);
        }
    }

    private void processImageChooserResults(int requestCode, Intent data) {
        // The returned path replaces mPicturePath even when it is null; only a non-null path
        // updates the preview.
        mPicturePath = mChooseImageHelper.onActivityResult(requestCode, data);
        if (mPicturePath != null) {
            Glider.show(getActivity(), new File(mPicturePath), ivPicture);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPicture:
                if (null != mChooseImageHelper) {
                    mChooseImageHelper.selectImage();
                }
                break;
            case R.id.tvCreateLocation:
                runPlacePicker();
                break;
            case R.id.tvDate:
                pickDate();
                break;
        }
    }

    private void runPlacePicker() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        // If Play Services is missing or needs repair, the exception is only printed, so no picker
        // opens and the user sees no message.
        try {
            startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.information_create_item_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        if (id == R.id.menu_item_save) {
            saveItem();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The checks run in order, title first and then date, so at most one error is shown per
     * attempt, and the request is sent only when both pass.
     */
    private void saveItem() {
        KeyboardUtil.hide(getView());
        String title = etTitle.getText().toString();
        if (title.isEmpty()) {
            tilTitle.setError(getString(R.string.formvalidations_empty));
        } else {
            tilTitle.setErrorEnabled(false);
            if (mDateMillis <= 0) {
                Toaster.showError(getActivity(), R.string.error_set_event_date);
            } else {
                JsonObject jsonObject = new JsonObject();
                JsonObject widget_guestlist_data = new JsonObject();
                jsonObject.add("widget_guestlist_data", widget_guestlist_data);
                widget_guestlist_data.addProperty("name", title);
                widget_guestlist_data.addProperty("auto_approve", chbAutoApprove.isChecked());
                // If no place was picked, mAddress is null; Gson stores that as a JSON null.
                widget_guestlist_data.addProperty("address", mAddress);
                // Milliseconds are divided back to whole seconds for the server, and the cast to
                // int keeps only that whole part; for example, 1500000000123 becomes 1500000000.
                widget_guestlist_data.addProperty("start_at", (int) (mDateMillis / 1000));
                String description = etDescription.getText().toString();
                // The description key is left out entirely when the field is empty.
                if (!TextUtils.isEmpty(description)) {
                    widget_guestlist_data.addProperty("description", description);
                }
                // Every callback below calls stopProgress, so the progress indicator ends on
                // success, on error and with no network.
                startProgress();
                // mItemId is 0 in create mode, which the request uses to tell creating apart from
                // updating.
                getSpiceManager().execute(new EventsCreateUpdateItemRequest(getActivity(), mGadgetId, jsonObject, mPicturePath, mItemId),
                        new BaseErrorRequestListener<RealmEventsItem>(getActivity()) {
                            @Override
                            public void onRequestSuccess(RealmEventsItem gadgetEvent) {
                                stopProgress(false);
                                getFragmentManager().popBackStack();
                            }

                            @Override
                            public void onRequestFailure(int statusCode, ErrorResponse errorResponse) {
                                super.onRequestFailure(statusCode, errorResponse);
                                stopProgress(false);
                            }

                            @Override
                            public void onNoNetwork() {
                                super.onNoNetwork();
                                stopProgress(false);
                            }
                        });
            }
        }
    }

}
