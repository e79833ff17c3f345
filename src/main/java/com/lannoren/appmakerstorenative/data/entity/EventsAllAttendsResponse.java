/*
 * Attendance answer for an event: the participant count plus one guest-status entry per guest,
 * held in its list type.
 */
package com.lannoren.appmakerstorenative.data.entity;

import com.lannoren.appmakerstorenative.data.entity.EventsCheckGuestStatusResponse.EventsCheckGuestStatusResponseList;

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
