/*
 * Loads the gadget's About Us HTML description into the CustomWebView that is the root of its
 * layout.
 */
package com.lannoren.appmakerstorenative.gadgets.about_us;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmAboutUsItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;
import com.lannoren.appmakerstorenative.view.CustomWebView;

/**
 * The About Us description, an HTML fragment.
 */
public class AboutUsDescriptionFragment extends BaseRealmGadgetFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root view of the layout to be a CustomWebView.
        CustomWebView webView = (CustomWebView) inflater.inflate(R.layout.fragment_gadget_about_us_description, container, false);
        RealmAboutUsItem item = getRealm().where(RealmAboutUsItem.class)
                .equalTo("gadgetId", getGadgetId()).findFirst();
        // This single-argument loadData is a CustomWebView method. The record must exist, because
        // it is dereferenced here.
        webView.loadData(item.getDescription());
        return webView;
    }
}
