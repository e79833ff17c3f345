/*
 * Keeps the local Realm database in step with what a sync fetches. A caller saves the app status
 * with updateAppStatus and asks getWidgetUpdates which gadgets differ from the stored copies. It
 * then passes each fetched gadget to addGadgetToRealm, which deletes that gadget's old generic and
 * typed items and writes the new ones in one transaction. Typed items are parsed with Gson from
 * each item's JSON content, and the class is picked by the gadget's key from a fixed table.
 * getWidgetUpdates compares against the stored rows, so it reads them before addGadgetToRealm
 * replaces them.
 */
package com.lannoren.appmakerstorenative.managers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmAboutUsItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmAparatItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmBlogItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmForecastItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmPhotoItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmPoiItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmRssFeedItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem;
import com.lannoren.appmakerstorenative.data.realm.EventStatus;
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmGadgetItem;
import com.lannoren.appmakerstorenative.data.realm.WidgetUpdates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Stores what the sync fetches: the app status, the app content and each gadget with its items, the
 * items as the class that the gadget's screens query.
 */
public class RealmContentManager {

    /**
     * Every caller gets this one instance; it holds only the item table and a Gson, neither of
     * which keeps state between calls.
     */
    private static final RealmContentManager INSTANCE = new RealmContentManager();

    /**
     * Maps a gadget key to the Realm class its items are parsed into. A key not listed here leaves
     * the gadget with generic RealmGadgetItem rows only.
     */
    private static final Map<String, Class<? extends RealmModel>> ITEM_CLASSES = new HashMap<>();

    static {
        ITEM_CLASSES.put("about_us", RealmAboutUsItem.class);
        ITEM_CLASSES.put("aparat", RealmAparatItem.class);
        ITEM_CLASSES.put("blog", RealmBlogItem.class);
        ITEM_CLASSES.put("events", RealmEventsItem.class);
        ITEM_CLASSES.put("forecast", RealmForecastItem.class);
        ITEM_CLASSES.put("photo", RealmPhotoItem.class);
        ITEM_CLASSES.put("poi", RealmPoiItem.class);
        ITEM_CLASSES.put("rss", RealmRssFeedItem.class);
        ITEM_CLASSES.put("stamp", RealmStampItem.class);
        ITEM_CLASSES.put("take_away", RealmTakeAwayItem.class);
    }

    private final Gson mGson = new Gson();

    public static RealmContentManager getInstance() {
        return INSTANCE;
    }

    /**
     * The status gets the device clock before it is saved, so the stored copy records when it was
     * fetched locally; copyToRealmOrUpdate replaces the row with the same primary key.
     */
    public void updateAppStatus(Realm realm, RealmAppStatus appStatus) {
        appStatus.setLocalTimeMillis(System.currentTimeMillis());
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(appStatus));
    }

    /**
     * The gadgets whose updated time on the server differs from the stored one, new gadgets included.
     */
    public Set<WidgetUpdates> getWidgetUpdates(Realm realm, RealmAppStatus appStatus) {
        // LinkedHashSet keeps the server's order of widgets and drops any that compare equal.
        Set<WidgetUpdates> updates = new LinkedHashSet<>();
        for (WidgetUpdates update : appStatus.getWidgets()) {
            RealmGadget stored = realm.where(RealmGadget.class).equalTo("id", update.getId()).findFirst();
            // A gadget not yet stored counts as changed, and any difference counts, not only a
            // later time: stored 100 against server 90 still yields an update.
            if (stored == null || stored.getUpdatedAt() != update.getUpdatedAt()) {
                updates.add(update);
            }
        }
        return updates;
    }

    public void updateAppContent(Realm realm, RealmAppContent appContent) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(appContent));
    }

    /**
     * Stores the gadget and replaces its items.
     */
    public void addGadgetToRealm(Realm realm, RealmGadget gadget) {
        // Null for a key missing from ITEM_CLASSES; then the loop builds no typed items and only
        // the generic rows are replaced.
        Class<? extends RealmModel> itemClass = ITEM_CLASSES.get(gadget.getKey());
        List<RealmModel> typedItems = new ArrayList<>();
        for (RealmGadgetItem item : gadget.getItems()) {
            // Each generic item is tagged with its gadget id, which the delete query below matches
            // on.
            item.setGadgetId(gadget.getId());
            if (itemClass != null && item.getContent() != null) {
                JsonObject json = item.getContent();
                // The item id and gadget id are written into the JSON before parsing, so the typed
                // row shares the item's id and can be found and deleted by gadgetId like the
                // generic row.
                json.addProperty("id", item.getId());
                json.addProperty("gadgetId", gadget.getId());
                typedItems.add(mGson.fromJson(json, itemClass));
            }
        }
        realm.executeTransaction(r -> {
            // This runs before the deletes, while this gadget's old rows are still in the
            // database.
            if (itemClass == RealmEventsItem.class) {
                EventStatus.markNew(r, gadget, typedItems);
            }
            // Old rows are removed before inserting so that items dropped on the server disappear
            // locally; an insert alone would only add or overwrite by id.
            r.where(RealmGadgetItem.class).equalTo("gadgetId", gadget.getId()).findAll().deleteAllFromRealm();
            if (itemClass != null) {
                r.where(itemClass).equalTo("gadgetId", gadget.getId()).findAll().deleteAllFromRealm();
            }
            r.insertOrUpdate(gadget.getItems());
            r.insertOrUpdate(typedItems);
            // All of these steps share one transaction, so an exception anywhere cancels it and
            // leaves the old gadget and items in place.
            r.copyToRealmOrUpdate(gadget);
        });
    }
}
