package com.lannoren.appmakerstorenative.data.entity.login;

/** API body or return type; no screen reads its fields. */
public class SocialModel {
}
