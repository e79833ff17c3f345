package com.lannoren.appmakerstorenative.data.gadget_item;

/** API return type; no screen reads its fields. */
public class RealmInformationItem {
}
