/*
 * Tells the server that one guest request of a gadget is refused, sending this device's uuid with
 * it. EventsGuestRequest keeps attendId as mId.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.data.entity.EventsRefuseAttendResponse;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;

public class EventsRefusedAttendRequest extends EventsGuestRequest<EventsRefuseAttendResponse> {

    public EventsRefusedAttendRequest(Context context, long gadgetId, Long attendId) {
        super(context, gadgetId, attendId);
    }

    @Override
    public EventsRefuseAttendResponse loadDataFromNetwork(LannorenApi api) throws Exception {
        return api.eventsRefusedAttend(mGadgetId, mId, mUuid);
    }
}
