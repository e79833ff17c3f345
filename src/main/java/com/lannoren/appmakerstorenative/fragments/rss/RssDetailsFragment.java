/*
 * Shows one RSS item in full (title, date, HTML description with tappable links, and an optional
 * picture) and lets the user toggle its favourite flag from the options menu. The item arrives as
 * a Serializable argument and is read back in onCreate. Both the view and the toggle use that
 * object, and the toggle writes it back to Realm. After a toggle the menu is invalidated, so
 * onPrepareOptionsMenu redraws the star from the item's new flag.
 */
package com.lannoren.appmakerstorenative.fragments.rss;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.realm.RssItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;

import java.text.DateFormat;

public class RssDetailsFragment extends BaseRealmGadgetFragment {

    private static final String ARG_ITEM = "arg_rss_item";

    private RssItem mItem;

    /** The item must be a detached copy: it is kept in the arguments and stored again on a toggle. */
    public static RssDetailsFragment newInstance(RssItem item) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);
        RssDetailsFragment fragment = new RssDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so mItem is set before onViewCreated and the menu callbacks use it.
        mItem = (RssItem) getArguments().getSerializable(ARG_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rss_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(mItem.getTitle());
        ((TextView) view.findViewById(R.id.tvDate)).setText(DateFormat.getDateTimeInstance().format(mItem.getPubDateMillis()));
        TextView description = view.findViewById(R.id.tvDescription);
        // Kept as styled text rather than flattened to a string as in the list, so link spans
        // survive for the movement method set next.
        description.setText(mItem.getDescription() == null ? null : Html.fromHtml(mItem.getDescription()));
        // Without LinkMovementMethod the links would show as links but not respond to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        ImageView picture = view.findViewById(R.id.ivPicture);
        // An empty or null URL hides the picture; otherwise the view keeps the visibility it has
        // in the layout.
        if (TextUtils.isEmpty(mItem.getPicture())) {
            picture.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(mItem.getPicture()).into(picture);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.rss_details_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The star follows the item's current flag, on when it is favourite and off when it is
        // not.
        menu.findItem(R.id.menu_item_toggle_favorite).setIcon(mItem.getFavorite()
                ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_item_toggle_favorite) {
            // The flag flips inside the transaction, and insertOrUpdate writes the whole item. The
            // stored row therefore takes every field of this object, not only the flag.
            getRealm().executeTransaction(realm -> {
                mItem.setFavorite(!mItem.getFavorite());
                realm.insertOrUpdate(mItem);
            });
            // Makes onPrepareOptionsMenu run again so the star shows the new flag.
            getActivity().invalidateOptionsMenu();
            return true;
        }
        // Any other menu item goes to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }
}
