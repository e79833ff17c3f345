package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.data.entity.EventsRefuseAttendResponse;
import com.lannoren.appmakerstorenative.data.network.BaseRequest;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter;

public class EventsRefusedAttendRequest extends BaseRequest<EventsRefuseAttendResponse> {

    private final long mGadgetId;
    private final Long mAttendId;
    private final String mUuid;

    public EventsRefusedAttendRequest(Context context, long gadgetId, Long attendId) {
        mGadgetId = gadgetId;
        mAttendId = attendId;
        mUuid = AndroidIdDeviceParameter.generateAndroidId(context);
    }

    @Override
    public EventsRefuseAttendResponse loadDataFromNetwork(LannorenApi api) throws Exception {
        return api.eventsRefusedAttend(mGadgetId, mAttendId, mUuid);
    }
}
