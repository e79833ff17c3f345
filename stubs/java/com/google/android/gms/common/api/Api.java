// Stand-in for Play services' Api token (LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
}
