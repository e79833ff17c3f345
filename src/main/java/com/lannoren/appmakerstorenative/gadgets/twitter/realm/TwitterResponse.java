package com.lannoren.appmakerstorenative.gadgets.twitter.realm;

import java.util.ArrayList;

/** API return type; no screen reads its fields. */
public class TwitterResponse {

    public static class TwitterResponseList extends ArrayList<TwitterResponse> {
    }
}
