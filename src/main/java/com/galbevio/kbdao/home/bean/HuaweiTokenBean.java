/*
 * Holds three preset request strings; with no @SerializedName, Gson would use each field name as
 * its key.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

public class HuaweiTokenBean extends BaseModel {
    public String grant_type = "client_credentials";
    public String client_id = "YOUR_CLIENT_ID";
    public String client_secret = "YOUR_CLIENT_SECRET";

}
