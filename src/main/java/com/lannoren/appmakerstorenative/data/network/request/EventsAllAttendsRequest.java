package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.data.entity.EventsAllAttendsResponse;
import com.lannoren.appmakerstorenative.data.network.BaseRequest;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter;

public class EventsAllAttendsRequest extends BaseRequest<EventsAllAttendsResponse> {

    private final long mGadgetId;
    private final long mEventId;
    private final String mUuid;

    public EventsAllAttendsRequest(Context context, long gadgetId, long eventId) {
        mGadgetId = gadgetId;
        mEventId = eventId;
        mUuid = AndroidIdDeviceParameter.generateAndroidId(context);
    }

    @Override
    public EventsAllAttendsResponse loadDataFromNetwork(LannorenApi api) throws Exception {
        return api.eventsAllAttends(mGadgetId, mEventId, mUuid);
    }
}
