/*
 * Stored with id as its primary key. gadgetId links the item to its gadget but has no getter.
 * Location has no getters either, so its toString is the only way to read its fields.
 */
package com.lannoren.appmakerstorenative.data.gadget_item;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The About Us gadget's item: an HTML description, places, contacts and social links.
 */
public class RealmAboutUsItem extends RealmObject {

    @PrimaryKey
    private long id;
    private long gadgetId;
    private String description;
    /**
     * The lists start empty, so on an object built in code the getters return empty lists rather
     * than null.
     */
    private RealmList<Location> locations = new RealmList<>();
    private RealmList<Contact> contacts = new RealmList<>();
    private RealmList<Social> socials = new RealmList<>();

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public RealmList<Location> getLocations() {
        return locations;
    }

    public RealmList<Contact> getContacts() {
        return contacts;
    }

    public RealmList<Social> getSocials() {
        return socials;
    }

    public static class Location extends RealmObject {
        private String title;
        private String address;
        private double latitude;
        private double longitude;

        @Override
        public String toString() {
            // Builds three lines, for example "Office", then the address text, then "1.5, 2.25". A
            // null title or address prints as "null".
            return title + "\n" + address + "\n" + latitude + ", " + longitude;
        }
    }

    /**
     * kind is "phone", "email" or "web".
     */
    public static class Contact extends RealmObject {
        private String kind;
        private String value;

        public String getKind() {
            return kind;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Social extends RealmObject {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
