package app.html.model;

import d.i.a.r.c_2;

/**
 * Counts for a single typeId, and each annotated name matches its field.
 */
public class ProgressCounts {
    @c_2(value = "doneCount")
    public int doneCount;
    @c_2(value = "fuzzyCount")
    public int fuzzyCount;
    @c_2(value = "masterCount")
    public int masterCount;
    @c_2(value = "totalCount")
    public int totalCount;
    @c_2(value = "typeId")
    public int typeId;
}
