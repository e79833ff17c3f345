/*
 * Shows the details of one point of interest: its name, its logo as a collapsing backdrop, an HTML
 * description, and contact buttons that appear only when the item enables them. onCreate gets the
 * item from the base class and keeps a detached copy. onCreateView binds the views and installs
 * the toolbar, then initViews fills them, or the activity finishes when there is no item. Button
 * taps reach onClick, which opens ACTION_VIEW intents. Menu items share a Google Maps search link,
 * open PoiMapFragment at the item's coordinates, or finish the activity. A QR dialog can open
 * automatically once through ARG_SHOW_QR_CODE.
 */
package com.lannoren.appmakerstorenative.gadgets.poi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lannoren.appmakerstorenative.GadgetActivityNoActionBar;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmPoiItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;
import com.lannoren.appmakerstorenative.utils.AppThemeUtils;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;
import com.lannoren.appmakerstorenative.utils.ShareUtils;
import com.lannoren.appmakerstorenative.view.CustomWebView;
import com.bumptech.glide.Glide;
import com.etiennelawlor.trestle.library.Span;
import com.etiennelawlor.trestle.library.Trestle;

import java.util.ArrayList;
import java.util.List;

public class PoiDetailFragment extends BaseRealmGadgetFragment implements View.OnClickListener {

    /**
     * Boolean argument read in initViews; when true, the QR dialog opens as soon as the views are
     * filled.
     */
    public static final String ARG_SHOW_QR_CODE = "show_qr_code";
    public static final String ARG_ITEM = "arg_item";

    private Button mFacebookButton;
    private Button mSmsButton;
    private Button mYoutubeButton;
    private Button mContactsButton;
    private Button mCallButton;
    private Button mQrCodeButton;

    private RealmPoiItem mPoiItem;
    private AppBarLayout appBarLayout;
    private ImageView mImageBackdrop;
    private CollapsingToolbarLayout mCollapsingToolBar;

    private View mInfoLabelView;
    private CustomWebView mInfoWebView;

    private boolean mShowQrCode;

    /**
     * The bundle starts empty but non-null, so initViews can remove keys from it and the map
     * action can wrap it.
     */
    public static PoiDetailFragment newInstance() {
        Bundle args = new Bundle();
        PoiDetailFragment fragment = new PoiDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A managed result is copied out of Realm so its fields stay readable later; a null item
        // is kept as null and makes onCreateView finish the activity.
        mPoiItem = getContentGadgetItem(RealmPoiItem.class);
        if (mPoiItem != null) {
            mPoiItem = getRealm().copyFromRealm(mPoiItem);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gadget_poi_detail_item, container, false);

        mCollapsingToolBar = rootView.findViewById(R.id.collapsing_toolbar);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        mImageBackdrop = rootView.findViewById(R.id.backdrop);
        Toolbar toolbar = rootView.findViewById(R.id.toolbarPoi);

        mInfoWebView = rootView.findViewById(R.id.info);
        mInfoLabelView = rootView.findViewById(R.id.info_label);

        mFacebookButton = rootView.findViewById(R.id.facebook);

        mSmsButton = rootView.findViewById(R.id.sms);
        mYoutubeButton = rootView.findViewById(R.id.youtube);
        mContactsButton = rootView.findViewById(R.id.contacts);
        mCallButton = rootView.findViewById(R.id.call);
        mQrCodeButton = rootView.findViewById(R.id.qrcode);


        // The toolbar must be the support action bar before onCreateOptionsMenu calls
        // getSupportActionBar.
        getSupportActivity().setSupportActionBar(toolbar);

        // The scrim and the app bar get the same color, so the bar looks alike collapsed and
        // expanded.
        int backgroundColor = AppThemeUtils.INSTANCE.getBackgroundColor();
        mCollapsingToolBar.setContentScrimColor(backgroundColor);
        appBarLayout.setBackgroundColor(backgroundColor);

        if (mPoiItem != null) {
            initViews(mPoiItem);
        } else {
            // With no item the screen closes, but the inflated view is still returned to the
            // framework.
            getActivity().finish();
        }

        return rootView;
    }

    private void initViews(RealmPoiItem realmPoiItem) {
        mCollapsingToolBar.setTitle(realmPoiItem.getName());
        // A missing logo object gives a null URL, which counts as empty below.
        final String urlImage = realmPoiItem.getLogo() == null ? null : realmPoiItem.getLogo().getOriginal();
        boolean isEmptyImageBackdrop = TextUtils.isEmpty(urlImage);
        if (isEmptyImageBackdrop) {
            // Collapsing the bar keeps an empty backdrop image off the screen.
            appBarLayout.setExpanded(false);
        } else {
            Glide.with(this).load(urlImage).centerCrop().into(mImageBackdrop);
        }

        if (TextUtils.isEmpty(mPoiItem.getDescription())) {
            // Only the label is hidden; the web view is simply never loaded.
            mInfoLabelView.setVisibility(View.GONE);
        } else {
            mInfoWebView.loadData(mPoiItem.getDescription());
        }


        // Each button gets its listener and text only when its feature is active; visibility is
        // set in both cases, so inactive buttons stay hidden and take no taps.
        if (mPoiItem.isFacebookIsActive()) {
            mFacebookButton.setOnClickListener(this);
            mFacebookButton.setText(formatWithLabel(R.string.poi_facebook, mPoiItem.getFacebookUrl()));
        }
        mFacebookButton.setVisibility(mPoiItem.isFacebookIsActive() ? View.VISIBLE : View.GONE);
        if (mPoiItem.isSmsIsActive()) {
            mSmsButton.setOnClickListener(this);
            mSmsButton.setText(formatWithLabel(R.string.poi_sms, PhoneNumberUtils.formatNumber(mPoiItem.getSmsPhone())));
        }
        mSmsButton.setVisibility(mPoiItem.isSmsIsActive() ? View.VISIBLE : View.GONE);
        if (mPoiItem.isYoutubeIsActive()) {
            mYoutubeButton.setOnClickListener(this);
            mYoutubeButton.setText(formatWithLabel(R.string.poi_youtube, mPoiItem.getYoutubeUrl()));
        }
        mYoutubeButton.setVisibility(mPoiItem.isYoutubeIsActive() ? View.VISIBLE : View.GONE);
        if (mPoiItem.isContactIsActive()) {
            mContactsButton.setOnClickListener(this);
            mContactsButton.setText(formatWithLabel(R.string.poi_contacts, mPoiItem.getEmail()));
        }
        mContactsButton.setVisibility(mPoiItem.isContactIsActive() ? View.VISIBLE : View.GONE);
        if (mPoiItem.isCallIsActive()) {
            mCallButton.setOnClickListener(this);
            mCallButton.setText(formatWithLabel(R.string.poi_call, PhoneNumberUtils.formatNumber(mPoiItem.getCallPhone())));
        }
        mCallButton.setVisibility(mPoiItem.isCallIsActive() ? View.VISIBLE : View.GONE);
        // The QR button keeps its layout text; only its listener and visibility depend on the
        // item.
        if (mPoiItem.isQrIsActive()) {
            mQrCodeButton.setOnClickListener(this);
        }
        mQrCodeButton.setVisibility(mPoiItem.isQrIsActive() ? View.VISIBLE : View.GONE);


        Bundle arguments = getArguments();
        // The argument is taken once, so a recreated view or a restored fragment adds no second
        // QR dialog.
        if (arguments != null && arguments.getBoolean(ARG_SHOW_QR_CODE, false)) {
            arguments.remove(ARG_SHOW_QR_CODE);
            showQrCode(realmPoiItem);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.poi_details_menu, menu);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The action bar here is the toolbar installed in onCreateView.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                result = true;
                break;
            case R.id.menu_item_share:
                String url = "https://www.google.com/maps/search/" + mPoiItem.getLatitude() + "," + mPoiItem.getLongitude();
                String stringToShare = mPoiItem.getName() + " " + url;

                ShareUtils.shareText(getActivity(), stringToShare);
                result = true;
                break;
            case R.id.open_on_map:
                // The fragment's own arguments are wrapped, and the coordinates are added to them
                // before the map screen is started.
                GadgetParamBundle paramBundle = new GadgetParamBundle(getArguments());
                GadgetActivityNoActionBar.Companion.start(getActivity(), PoiMapFragment.class.getCanonicalName(),
                        PoiMapFragment.addLatLonParamsToBundle(paramBundle.getBundle(), mPoiItem.getLatitude(), mPoiItem.getLongitude()));
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Guards the taps against a missing item, since every branch reads it.
        if (mPoiItem != null) {
            Context context = getActivity();
            switch (v.getId()) {
                case R.id.qrcode:
                    showQrCode(mPoiItem);
                    break;
                case R.id.facebook:
                    launchActivityView(context, mPoiItem.getFacebookUrl());
                    break;
                case R.id.youtube:
                    launchActivityView(context, mPoiItem.getYoutubeUrl());
                    break;
                case R.id.call:
                    // A call phone of "5551234" becomes "tel:5551234"; a value that already starts
                    // with "tel" is left as it is.
                    launchActivityView(context, checkAndAddProtocol(mPoiItem.getCallPhone(), "tel"));
                    break;
                case R.id.sms:
                    launchActivityView(context, checkAndAddProtocol(mPoiItem.getSmsPhone(), "sms"));
                    break;
                case R.id.contacts:
                    launchActivityView(context, checkAndAddProtocol(mPoiItem.getEmail(), "mailto"));
                    break;
            }
        }
    }

    private void showQrCode(RealmPoiItem realmPoiItem) {
        String qrImageUrl = realmPoiItem.getQrImage() == null ? null : realmPoiItem.getQrImage().getLarge();
        QrcodeDialogFragment df = QrcodeDialogFragment.newInstance(qrImageUrl);
        // commitAllowingStateLoss lets the dialog be added even after the state is saved, e.g.
        // when initViews runs on a restore, without throwing; the dialog may then be lost.
        getFragmentManager().beginTransaction().add(df, "QrcodeDialog").commitAllowingStateLoss();
    }

    /**
     * The source must be non-null. Only the prefix without the colon is checked, e.g. ("12345",
     * "sms") gives "sms:12345".
     */
    private static String checkAndAddProtocol(String source, String protoToAdd) {
        if (!source.startsWith(protoToAdd)) {
            source = protoToAdd + ":" + source;
        }
        return source;
    }

    /**
     * Any failure, such as no app to handle the URI, is logged only; the user sees no message.
     */
    private static void launchActivityView(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e("PoDetail", "Cant start view with url: " + url);
        }
    }

    /**
     * Builds two spans: the label at 70% size in secondary gray on its own line, then the value at
     * normal size, e.g. "Call\n555 1234".
     */
    private CharSequence formatWithLabel(@StringRes int labelRes, String main) {
        Context c = getActivity();
        List<Span> spanList = new ArrayList<>(2);
        String label = c.getString(labelRes);
        spanList.add(new Span.Builder(label + "\n").relativeSize(0.7f).foregroundColor(R.color.ams_secondary_gray).build());
        spanList.add(new Span.Builder(main).build());
        return Trestle.getFormattedText(c, spanList);
    }
}
