package com.lannoren.appmakerstorenative.data.realm;

/** API return type; no screen reads its fields. */
public class InfoRating {
}
