/*
 * Resolves a gadget key to the fully qualified name of the fragment class that shows the gadget,
 * so a caller can create the fragment by name. The table is filled once in a static initializer
 * with eleven keys and is read only through getFragmentNameByKey.
 */
package com.lannoren.appmakerstorenative.gadgets;

import com.lannoren.appmakerstorenative.fragments.rss.RssMainFragment;
import com.lannoren.appmakerstorenative.gadgets.about_us.AboutUsMainFragment;
import com.lannoren.appmakerstorenative.gadgets.aparat.AparatMainFragment;
import com.lannoren.appmakerstorenative.gadgets.blog.BlogMainFragment;
import com.lannoren.appmakerstorenative.gadgets.email.EmailMainFragment;
import com.lannoren.appmakerstorenative.gadgets.events.EventsMainFragment;
import com.lannoren.appmakerstorenative.gadgets.forecast.ForecastMainFragment;
import com.lannoren.appmakerstorenative.gadgets.photo.PhotoMainFragment;
import com.lannoren.appmakerstorenative.gadgets.poi.PoiDetailFragment;
import com.lannoren.appmakerstorenative.gadgets.stamp.StampMainFragment;
import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayMainFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a gadget key to the class name of the gadget's main fragment.
 */
public class GadgetLoader {

    /**
     * Filled once when the class loads and never changed afterwards, so concurrent reads need no
     * locking.
     */
    private static final Map<String, String> FRAGMENTS = new HashMap<>();

    static {
        FRAGMENTS.put("about_us", AboutUsMainFragment.class.getName());
        FRAGMENTS.put("aparat", AparatMainFragment.class.getName());
        FRAGMENTS.put("blog", BlogMainFragment.class.getName());
        FRAGMENTS.put("email", EmailMainFragment.class.getName());
        FRAGMENTS.put("events", EventsMainFragment.class.getName());
        FRAGMENTS.put("forecast", ForecastMainFragment.class.getName());
        FRAGMENTS.put("photo", PhotoMainFragment.class.getName());
        FRAGMENTS.put("poi", PoiDetailFragment.class.getName());
        // The rss key points at a class in the fragments.rss package rather than under gadgets.
        FRAGMENTS.put("rss", RssMainFragment.class.getName());
        FRAGMENTS.put("stamp", StampMainFragment.class.getName());
        FRAGMENTS.put("take_away", TakeAwayMainFragment.class.getName());
    }

    /**
     * An unknown key gives a name no fragment has, so instantiating it fails as for a missing gadget.
     */
    public static String getFragmentNameByKey(String key) {
        String name = FRAGMENTS.get(key);
        // An unknown key falls back to this class's package plus the key, so "news" gives
        // "com.lannoren.appmakerstorenative.gadgets.news". A null key gives a name ending in
        // ".null".
        return name != null ? name : GadgetLoader.class.getPackage().getName() + "." + key;
    }
}
