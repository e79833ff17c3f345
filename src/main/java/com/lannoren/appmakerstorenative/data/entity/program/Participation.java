package com.lannoren.appmakerstorenative.data.entity.program;

import java.util.ArrayList;

/** API return type; no screen reads its fields. */
public class Participation {

    public static class ParticipationsList extends ArrayList<Participation> {
    }
}
