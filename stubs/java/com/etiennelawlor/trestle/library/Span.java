// Stand-in for Trestle's Span (not served): text with an optional relative size and colour resource.
package com.etiennelawlor.trestle.library;

public class Span {
    String text;
    float relativeSize;
    int foregroundColor;

    public static class Builder {
        private final Span mSpan = new Span();

        public Builder(String text) {
            mSpan.text = text;
        }

        public Builder relativeSize(float relativeSize) {
            mSpan.relativeSize = relativeSize;
            return this;
        }

        public Builder foregroundColor(int colorRes) {
            mSpan.foregroundColor = colorRes;
            return this;
        }

        public Span build() {
            return mSpan;
        }
    }
}
