package com.lannoren.appmakerstorenative.data.entity;

import com.lannoren.appmakerstorenative.data.entity.EventsCheckGuestStatusResponse.EventsCheckGuestStatusResponseList;

/**
 * Every guest of an event and the number of invited ones.
 */
public class EventsAllAttendsResponse {

    private int participants;
    private EventsCheckGuestStatusResponseList eventsCheckGuestStatusResponseList;

    public int getParticipants() {
        return participants;
    }

    public EventsCheckGuestStatusResponseList getEventsCheckGuestStatusResponseList() {
        return eventsCheckGuestStatusResponseList;
    }
}
