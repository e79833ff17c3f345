// Stand-in for Trestle (not served): joins the spans' texts, each styled with its size and colour.
package com.etiennelawlor.trestle.library;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.List;

public class Trestle {

    public static CharSequence getFormattedText(Context context, List<Span> spans) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Span span : spans) {
            int start = builder.length();
            builder.append(span.text);
            if (span.relativeSize != 0) {
                builder.setSpan(new RelativeSizeSpan(span.relativeSize), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (span.foregroundColor != 0) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, span.foregroundColor)),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
