// Stand-in for Trestle's Span (not served): a piece of text with an optional relative size and
// foreground colour resource, styled by Trestle.getFormattedText.
package com.etiennelawlor.trestle.library;

public class Span {
    final String text;
    final float relativeSize;
    final int foregroundColor;

    private Span(Builder builder) {
        text = builder.text;
        relativeSize = builder.relativeSize;
        foregroundColor = builder.foregroundColor;
    }

    public static class Builder {
        private final String text;
        private float relativeSize;
        private int foregroundColor;

        public Builder(String text) {
            this.text = text;
        }

        public Builder relativeSize(float relativeSize) {
            this.relativeSize = relativeSize;
            return this;
        }

        public Builder foregroundColor(int colorRes) {
            this.foregroundColor = colorRes;
            return this;
        }

        public Span build() {
            return new Span(this);
        }
    }
}
