/*
 * Plugs blog posts into the shared Realm-backed gadget list by giving it a row adapter, the
 * RealmBlogItem class to query, and a detail screen for a tapped post. The detail fragment is
 * created without the tapped item and looks its post up itself.
 */
package com.lannoren.appmakerstorenative.gadgets.blog;

import android.support.v4.app.Fragment;

import com.lannoren.appmakerstorenative.adapters.BaseRealmAdapter;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmBlogItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetListFragment;

public class BlogMainFragment extends BaseRealmGadgetListFragment<RealmBlogItem> {

    @Override
    public BaseRealmAdapter<RealmBlogItem> getNewAdapter() {
        return new BlogMainAdapter(getActivity());
    }

    @Override
    public Class<RealmBlogItem> getRealmClass() {
        return RealmBlogItem.class;
    }

    @Override
    public Fragment getChildFragment(RealmBlogItem item) {
        return new BlogPostFragment();
    }
}
