/*
 * Shows one blog post. It inflates the post layout, fetches the post through the base fragment's
 * getContentGadgetItem, then fills in the title, the picture and the CustomWebView body in that
 * order.
 */
package com.lannoren.appmakerstorenative.gadgets.blog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmBlogItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;
import com.lannoren.appmakerstorenative.utils.Glider;
import com.lannoren.appmakerstorenative.view.CustomWebView;

public class BlogPostFragment extends BaseRealmGadgetFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gadget_blog_post, container, false);
        RealmBlogItem item = getContentGadgetItem(RealmBlogItem.class);
        // When no item is found, the bare layout is returned with its default texts and picture
        // untouched.
        if (item != null) {
            ((TextView) rootView.findViewById(R.id.tvTitle)).setText(item.getListTitle());
            ImageView ivPicture = rootView.findViewById(R.id.ivPicture);
            // TextUtils.isEmpty is true for both null and an empty string, so a post without a
            // photo collapses the image slot instead of leaving blank space.
            if (TextUtils.isEmpty(item.getOriginalPhoto())) {
                ivPicture.setVisibility(View.GONE);
            } else {
                Glider.show(getActivity(), item.getOriginalPhoto(), ivPicture);
            }
            ((CustomWebView) rootView.findViewById(R.id.info)).loadData(item.getContent());
        }
        return rootView;
    }
}
