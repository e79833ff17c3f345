/*
 * One guest's status for an event: a boxed id, name, email and invited flag. The nested ArrayList
 * subclass gives lists of them a named, concrete type.
 */
package com.lannoren.appmakerstorenative.data.entity;

import java.util.ArrayList;

public class EventsCheckGuestStatusResponse {

    private Long id;
    private String name;
    private String email;
    private boolean invited;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public boolean isInvited() {
        return invited;
    }

    public static class EventsCheckGuestStatusResponseList extends ArrayList<EventsCheckGuestStatusResponse> {
    }
}
