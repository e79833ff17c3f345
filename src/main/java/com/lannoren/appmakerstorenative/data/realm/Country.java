package com.lannoren.appmakerstorenative.data.realm;

import java.util.ArrayList;

/** API return type; no screen reads its fields. */
public class Country {

    public static class CountryList extends ArrayList<Country> {
    }
}
