package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.data.entity.EventsCheckGuestStatusResponse.EventsCheckGuestStatusResponseList;
import com.lannoren.appmakerstorenative.data.network.BaseRequest;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter;

/**
 * This device's own requests to attend an event.
 */
public class EventsCheckStatusRequest extends BaseRequest<EventsCheckGuestStatusResponseList> {

    private final long mGadgetId;
    private final long mEventId;
    private final String mUuid;

    public EventsCheckStatusRequest(Context context, long gadgetId, long eventId) {
        mGadgetId = gadgetId;
        mEventId = eventId;
        mUuid = AndroidIdDeviceParameter.generateAndroidId(context);
    }

    @Override
    public EventsCheckGuestStatusResponseList loadDataFromNetwork(LannorenApi api) throws Exception {
        return api.eventsCheckGuestStatus(mGadgetId, mEventId, mUuid);
    }
}
