package com.lannoren.appmakerstorenative.data.entity;

/** API body type of the cart update; no screen sends it. */
public class TakeAwayUpdateCartEntity {
}
