package com.lannoren.appmakerstorenative.data.entity.program;

/** API return type; no screen reads its fields. */
public class FormResult {
}
