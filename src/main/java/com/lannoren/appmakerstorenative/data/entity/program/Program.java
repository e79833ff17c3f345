package com.lannoren.appmakerstorenative.data.entity.program;

import java.util.ArrayList;

/** API return type; no screen reads its fields. */
public class Program {

    public static class ProgramsList extends ArrayList<Program> {
    }
}
