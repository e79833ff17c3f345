package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.data.network.BaseRequest;
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter;

/** An Events call about one event or guest request (mId), sent with this device's uuid. */
public abstract class EventsGuestRequest<T> extends BaseRequest<T> {

    protected final long mGadgetId;
    protected final Long mId;
    protected final String mUuid;

    EventsGuestRequest(Context context, long gadgetId, Long id) {
        mGadgetId = gadgetId;
        mId = id;
        mUuid = AndroidIdDeviceParameter.generateAndroidId(context);
    }
}
