/*
 * A WebView that loads an HTML string as UTF-8 text/html with no base URL, so relative links in
 * the HTML have no base to resolve against.
 */
package com.lannoren.appmakerstorenative.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadData(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
