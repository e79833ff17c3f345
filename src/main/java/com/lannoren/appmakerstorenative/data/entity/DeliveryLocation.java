package com.lannoren.appmakerstorenative.data.entity;

import java.util.ArrayList;

/** API return type; no screen reads its fields. */
public class DeliveryLocation {

    public static class DeliveryLocationList extends ArrayList<DeliveryLocation> {
    }
}
