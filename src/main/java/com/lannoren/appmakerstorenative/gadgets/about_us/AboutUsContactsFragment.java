/*
 * Builds a plain ListView from the gadget's About Us record: one text row per contact, then one
 * per social link. A second list holds a URI for each row in the same order. A tap looks up the
 * URI at the row's position and starts an ACTION_VIEW intent for it.
 */
package com.lannoren.appmakerstorenative.gadgets.about_us;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmAboutUsItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The About Us contacts, then the social links. A tap calls, writes a mail or opens the link.
 */
public class AboutUsContactsFragment extends BaseRealmGadgetFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first About Us record for the gadget. It is dereferenced below, so the gadget must
        // have one.
        RealmAboutUsItem item = getRealm().where(RealmAboutUsItem.class)
                .equalTo("gadgetId", getGadgetId()).findFirst();
        List<String> rows = new ArrayList<>();
        // Indexes match the rows one to one, which lets the click handler use the row position
        // directly.
        final List<Uri> uris = new ArrayList<>();
        for (RealmAboutUsItem.Contact contact : item.getContacts()) {
            rows.add(contact.getKind() + ": " + contact.getValue());
            String kind = contact.getKind();
            // A phone value gets "tel:" and an email value gets "mailto:", so kind phone with
            // value 12345 gives tel:12345. Any other kind has its value parsed as a complete URI.
            uris.add(Uri.parse("phone".equals(kind) ? "tel:" + contact.getValue()
                    : "email".equals(kind) ? "mailto:" + contact.getValue() : contact.getValue()));
        }
        for (RealmAboutUsItem.Social social : item.getSocials()) {
            rows.add(social.getName() + ": " + social.getUrl());
            uris.add(Uri.parse(social.getUrl()));
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If no installed app handles the URI, startActivity throws
                // ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, uris.get(position)));
            }
        });
        return listView;
    }
}
