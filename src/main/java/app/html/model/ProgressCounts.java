/*
 * A Gson-mapped holder of per-type progress counters; each JSON key is fixed by @SerializedName,
 * so renaming a field keeps the wire format.
 */
package app.html.model;

import com.google.gson.annotations.SerializedName;

public class ProgressCounts {
    @SerializedName(value = "doneCount")
    public int doneCount;
    @SerializedName(value = "fuzzyCount")
    public int fuzzyCount;
    @SerializedName(value = "masterCount")
    public int masterCount;
    @SerializedName(value = "totalCount")
    public int totalCount;
    @SerializedName(value = "typeId")
    public int typeId;
}
