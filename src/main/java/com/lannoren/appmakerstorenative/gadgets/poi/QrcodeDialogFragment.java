/*
 * Shows one image, fetched by Glide from the URL passed to newInstance, as the whole content of a
 * dialog.
 */
package com.lannoren.appmakerstorenative.gadgets.poi;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class QrcodeDialogFragment extends DialogFragment {
    private static final String ARG_URL = "arg_url";

    public static QrcodeDialogFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        QrcodeDialogFragment fragment = new QrcodeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        // Keeps the image's aspect ratio when the view is sized.
        imageView.setAdjustViewBounds(true);
        // Glide.with(this) ties the load to this fragment's lifecycle, so the load is cancelled
        // when the dialog goes away.
        Glide.with(this).load(getArguments().getString(ARG_URL)).into(imageView);
        return imageView;
    }
}
