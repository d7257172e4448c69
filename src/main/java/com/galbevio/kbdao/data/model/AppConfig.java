/*
 * Holds an app configuration payload that Gson fills from JSON through the @SerializedName keys.
 * It carries download and version data with update tips, a force-update flag, an AI switch with
 * its welcome text, two credential strings, and a list of agreement entries. Because the class and
 * its nested entry type are Serializable, a whole instance, agreement list included, can be passed
 * through Java serialization.
 */
package com.galbevio.kbdao.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppConfig implements Serializable {


    /**
     * The agreement list is printed through the list's own toString, which calls
     * AgreementListDTO.toString for each entry.
     */
    @Override
    public String toString() {
        return "AppConfig{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", updateTips='" + updateTips + '\'' +
                ", forceUpdateFlag=" + forceUpdateFlag +
                ", aiOpenFlag=" + aiOpenFlag +
                ", aiWelcomeTips='" + aiWelcomeTips + '\'' +
                ", jgAppId='" + jgAppId + '\'' +
                ", jgAppSecrect='" + jgAppSecrect + '\'' +
                ", agreementList=" + agreementList +
                '}';
    }

    @SerializedName("downloadUrl")
    public String downloadUrl;
    @SerializedName("versionCode")
    public int versionCode;
    @SerializedName("versionName")
    public String versionName;
    @SerializedName("updateTips")
    public String updateTips;
    /**
     * When the JSON has no such key, Gson leaves this at false, so a missing flag reads the same
     * as an explicit false.
     */
    @SerializedName("forceUpdateFlag")
    public boolean forceUpdateFlag;
    @SerializedName("aiOpenFlag")
    public boolean aiOpenFlag;

    @SerializedName("aiWelcomeTips")
    public String aiWelcomeTips;

    @SerializedName("jgAppId")
    public String jgAppId;

    @SerializedName("jgAppSecrect")
    public String jgAppSecrect;


    @SerializedName("agreementList")
    public List<AgreementListDTO> agreementList;

    /**
     * One agreement entry, a title and detail string pair; it is Serializable so that the outer
     * list can be serialized along with AppConfig.
     */
    public static class AgreementListDTO implements Serializable {
        @Override
        public String toString() {
            return "AgreementListDTO{" +
                    "title='" + title + '\'' +
                    ", detail='" + detail + '\'' +
                    '}';
        }

        @SerializedName("title")
        public String title;
        @SerializedName("detail")
        public String detail;
    }
}
