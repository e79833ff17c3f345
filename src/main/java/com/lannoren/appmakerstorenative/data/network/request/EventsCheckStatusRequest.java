/*
 * Asks the server for this device's guest status at one event and returns the answer as a list.
 * The uuid comes from EventsGuestRequest, computed once from the Context passed to the
 * constructor.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.data.entity.EventsCheckGuestStatusResponse.EventsCheckGuestStatusResponseList;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;

public class EventsCheckStatusRequest extends EventsGuestRequest<EventsCheckGuestStatusResponseList> {

    public EventsCheckStatusRequest(Context context, long gadgetId, long eventId) {
        super(context, gadgetId, eventId);
    }

    @Override
    public EventsCheckGuestStatusResponseList loadDataFromNetwork(LannorenApi api) throws Exception {
        return api.eventsCheckGuestStatus(mGadgetId, mId, mUuid);
    }
}
