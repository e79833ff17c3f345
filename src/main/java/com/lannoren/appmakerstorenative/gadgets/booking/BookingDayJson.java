package com.lannoren.appmakerstorenative.gadgets.booking;

/** API return type; no screen reads its fields. */
public class BookingDayJson {
}
