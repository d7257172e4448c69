/*
 * Gson-mapped region record holding a code and a display name for each of five administrative
 * levels, from province down to village, plus a numeric id. AreasView shows and compares only the
 * province, city and county names.
 */
package com.galbevio.kbdao.area;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Area implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("provinceid")
    public String provinceid;
    @SerializedName("cityid")
    public String cityid;
    @SerializedName("countyid")
    public String countyid;
    @SerializedName("townid")
    public String townid;
    @SerializedName("villageid")
    public String villageid;

    @SerializedName("provincename")
    public String provincename;
    @SerializedName("cityname")
    public String cityname;
    @SerializedName("countyname")
    public String countyname;
    @SerializedName("townname")
    public String townname;
    @SerializedName("villagename")
    public String villagename;


}
