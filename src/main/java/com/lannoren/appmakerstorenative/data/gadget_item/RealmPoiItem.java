/*
 * Stored point of interest: name, description, logo, QR image and coordinates. It also has five
 * contact actions (Facebook, SMS, YouTube, email and call), each an active flag paired with its
 * link or address. A sixth flag covers the QR image. The getters return flags and values
 * separately, and a value is kept whatever its flag says.
 */
package com.lannoren.appmakerstorenative.data.gadget_item;

import com.lannoren.appmakerstorenative.data.realm.RealmImage;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPoiItem extends RealmObject {
    /**
     * Primary key with no getter; gadgetId links the item to its gadget.
     */
    @PrimaryKey
    private long id;
    private long gadgetId;
    private String name;
    private String description;
    private RealmImage logo;
    private RealmImage qrImage;
    private double latitude;
    private double longitude;
    private boolean facebookIsActive;
    private String facebookUrl;
    private boolean smsIsActive;
    private String smsPhone;
    private boolean youtubeIsActive;
    private String youtubeUrl;
    private boolean contactIsActive;
    private String email;
    private boolean callIsActive;
    private String callPhone;
    /**
     * The QR action's data is the qrImage field, not a string.
     */
    private boolean qrIsActive;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public RealmImage getLogo() {
        return logo;
    }

    public RealmImage getQrImage() {
        return qrImage;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isFacebookIsActive() {
        return facebookIsActive;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public boolean isSmsIsActive() {
        return smsIsActive;
    }

    public String getSmsPhone() {
        return smsPhone;
    }

    public boolean isYoutubeIsActive() {
        return youtubeIsActive;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public boolean isContactIsActive() {
        return contactIsActive;
    }

    public String getEmail() {
        return email;
    }

    public boolean isCallIsActive() {
        return callIsActive;
    }

    public String getCallPhone() {
        return callPhone;
    }

    public boolean isQrIsActive() {
        return qrIsActive;
    }
}
