package com.lannoren.appmakerstorenative.data.entity;

/** API return or body type; no screen reads its fields. */
public class AppCredentials {
}
