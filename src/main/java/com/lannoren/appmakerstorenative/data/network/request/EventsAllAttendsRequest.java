/*
 * Fetches every attend of one event of a gadget. It sends the gadget id, the event id and this
 * device's uuid, which EventsGuestRequest computes once in its constructor from the given Context.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.data.entity.EventsAllAttendsResponse;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;

public class EventsAllAttendsRequest extends EventsGuestRequest<EventsAllAttendsResponse> {

    public EventsAllAttendsRequest(Context context, long gadgetId, long eventId) {
        super(context, gadgetId, eventId);
    }

    @Override
    public EventsAllAttendsResponse loadDataFromNetwork(LannorenApi api) throws Exception {
        return api.eventsAllAttends(mGadgetId, mId, mUuid);
    }
}
