/*
 * Downloads an RSS feed over HTTP and turns each item element into an RssItem. The list comes
 * through an RxJava Observable that does the network work on the io scheduler and delivers the
 * result on the Android main thread. Nothing happens until the Observable is subscribed, and each
 * subscription opens a new connection. A network, XML or date parse error ends the stream with
 * onError instead of a list.
 */
package com.lannoren.appmakerstorenative.fragments.rss;

import android.util.Xml;

import com.lannoren.appmakerstorenative.data.realm.RssItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RssReader {

    public Observable<List<RssItem>> getObservable(String url) {
        // fromCallable defers the download until subscription and turns a thrown exception into
        // onError.
        return Observable.fromCallable(() -> read(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private List<RssItem> read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // try-with-resources closes the stream first, then finally disconnects, on both success
        // and failure.
        try (InputStream in = connection.getInputStream()) {
            return parse(in);
        } finally {
            connection.disconnect();
        }
    }

    private List<RssItem> parse(InputStream in) throws Exception {
        // Day and month names are read in English whatever the device locale. A pubDate in any
        // other layout throws ParseException, which fails the whole feed.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        XmlPullParser parser = Xml.newPullParser();
        // Names keep their prefix, such as media:content.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser take the encoding from the XML declaration.
        parser.setInput(in, null);
        List<RssItem> items = new ArrayList<>();
        RssItem item = null;
        // Walks every parse event until the end of the document. Start tags outside an item, such
        // as the channel's own title, are skipped because item is null there.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = parser.getName();
            // A new item start replaces any item that was never closed, and that unclosed item is
            // lost.
            if (event == XmlPullParser.START_TAG && "item".equals(name)) {
                item = new RssItem();
            } else if (event == XmlPullParser.START_TAG && item != null) {
                switch (name) {
                    case "title":
                        // nextText returns the element's text and leaves the parser on its end
                        // tag.
                        item.setTitle(parser.nextText());
                        break;
                    case "description":
                        item.setDescription(parser.nextText());
                        break;
                    case "link":
                        item.setLink(parser.nextText());
                        break;
                    case "guid":
                        item.setId(parser.nextText());
                        break;
                    case "pubDate":
                        // Trimmed because feeds often wrap the date in whitespace, which the
                        // strict pattern would reject.
                        item.setPubDateMillis(dateFormat.parse(parser.nextText().trim()).getTime());
                        break;
                    case "enclosure":
                    case "media:content":
                    case "media:thumbnail":
                        // The first of enclosure, media:content or media:thumbnail sets the
                        // picture. Its url attribute is taken whatever the element's type.
                        if (item.getPicture() == null) {
                            item.setPicture(parser.getAttributeValue(null, "url"));
                        }
                        break;
                }
            } else if (event == XmlPullParser.END_TAG && "item".equals(name) && item != null) {
                // Without a guid, the link and then the title serve as id, so items can still be
                // matched against the favourite ids. If all three are missing, the id stays null.
                if (item.getId() == null) {
                    item.setId(item.getLink() != null ? item.getLink() : item.getTitle());
                }
                items.add(item);
                // Reset so that tags between items are not taken as fields.
                item = null;
            }
        }
        return items;
    }
}
