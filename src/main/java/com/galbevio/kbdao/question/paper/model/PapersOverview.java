/*
 * Gson-mapped entry pairing a test stats type id and name with its count, each read from the JSON
 * key in its annotation.
 */
package com.galbevio.kbdao.question.paper.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PapersOverview implements Serializable {

    @SerializedName("testStatsTypeName")
    public String testStatsTypeName;

    @SerializedName("testStatsTypeId")
    public int testStatsTypeId;

    @SerializedName("testStatsCount")
    public int testStatsCount;

}
