// Stand-in for Play services' Api token (LocationServices.API); Play services is a host app on the device.
package com.google.android.gms.common.api;

public final class Api {
}
