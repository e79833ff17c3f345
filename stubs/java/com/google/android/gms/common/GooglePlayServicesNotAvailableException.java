// Stand-in for Play services' checked exception (declared by PlacePicker.IntentBuilder.build).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
