package com.lannoren.appmakerstorenative.data.gadget_item;

import java.util.List;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An Aparat channel of the gadget. Its videos are fetched from the server, not stored.
 */
public class RealmAparatItem extends RealmObject {

    @PrimaryKey
    private long id;
    private long gadgetId;
    private String title;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The answer of the channel videos request.
     */
    public static class RealmAparatItemsWrapper {
        private List<Video> videos;

        public List<Video> getVideos() {
            return videos;
        }
    }

    public static class Video {
        private String title;
        private String thumbnail;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getUrl() {
            return url;
        }
    }
}
