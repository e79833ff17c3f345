package com.lannoren.appmakerstorenative.data.entity;

import java.util.ArrayList;

/** API return type; no screen reads its fields. */
public class SearchItem {

    public static class SearchItemsList extends ArrayList<SearchItem> {
    }
}
