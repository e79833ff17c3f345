package com.lannoren.appmakerstorenative.data.entity;

import java.util.ArrayList;

/** API body type of the calendar endpoints; no screen reads its fields. */
public class CalendarDataModel {

    public static class CalendarData {
    }

    public static class CalendarDataList extends ArrayList<CalendarData> {
    }
}
