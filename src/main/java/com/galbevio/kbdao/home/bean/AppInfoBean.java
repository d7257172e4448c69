/*
 * Holds an app information response that Gson fills from JSON by the keys in each @SerializedName.
 * It carries a download address, version text, two on/off flags, a list of title/detail agreement
 * entries and several plain strings. The getters and setters only read and write the same public
 * fields, so callers may use either. toString renders every top-level field and prints the
 * agreement list through AgreementListBean.toString, one entry per element.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfoBean extends BaseModel {

    @SerializedName("downloadUrl")
    public String downloadUrl;

    /**
     * A primitive boolean, so a missing or null key leaves it false rather than null; the same
     * holds for paperOpenFlag below.
     */
    @SerializedName("aiOpenFlag")
    public boolean aiOpenFlag;

    @SerializedName("appVersion")
    public String appVersion;

    /**
     * Null when the key is absent, while an empty JSON array gives an empty list; each element is
     * built as an AgreementListBean.
     */
    @SerializedName("agreementList")
    public List<AgreementListBean> agreementList;

    @SerializedName("aiWelcomeTips")
    public String aiWelcomeTips;

    @SerializedName("jgAppId")
    public String jgAppId;

    @SerializedName("jgAppSecrect")
    public String jgAppSecrect;

    /**
     * Kept as a single string exactly as received; nothing in this class splits or parses it.
     */
    @SerializedName("userGuideImages")
    public String userGuideImages;

    @SerializedName("aiOpenId")
    public String aiOpenId;

    @SerializedName("paperOpenFlag")
    public boolean paperOpenFlag;

    /**
     * One agreement entry with a title and detail text, mapped from each element of agreementList.
     * Its accessors are plain field reads and writes. toString quotes both values and prints a
     * missing one as the text null, e.g. AgreementListBean{title='null', detail='x'}.
     */
    public static class AgreementListBean extends BaseModel{

         @SerializedName("title")
         public String title;

         @SerializedName("detail")
         public String detail;

        public String getDetail() {
            return detail;
        }

        public String getTitle() {
            return title;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "AgreementListBean{" +
                    "title='" + title + '\'' +
                    ", detail='" + detail + '\'' +
                    '}';
        }
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isAiOpenFlag() {
        return aiOpenFlag;
    }

    public void setAiOpenFlag(boolean aiOpenFlag) {
        this.aiOpenFlag = aiOpenFlag;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public List<AgreementListBean> getAgreementList() {
        return agreementList;
    }

    public void setAgreementList(List<AgreementListBean> agreementList) {
        this.agreementList = agreementList;
    }

    public String getAiWelcomeTips() {
        return aiWelcomeTips;
    }

    public void setAiWelcomeTips(String aiWelcomeTips) {
        this.aiWelcomeTips = aiWelcomeTips;
    }

    public String getJgAppId() {
        return jgAppId;
    }

    public void setJgAppId(String jgAppId) {
        this.jgAppId = jgAppId;
    }

    public String getJgAppSecrect() {
        return jgAppSecrect;
    }

    public void setJgAppSecrect(String jgAppSecrect) {
        this.jgAppSecrect = jgAppSecrect;
    }

    public String getUserGuideImages() {
        return userGuideImages;
    }

    public void setUserGuideImages(String userGuideImages) {
        this.userGuideImages = userGuideImages;
    }

    public String getAiOpenId() {
        return aiOpenId;
    }

    public void setAiOpenId(String aiOpenId) {
        this.aiOpenId = aiOpenId;
    }

    public boolean isPaperOpenFlag() {
        return paperOpenFlag;
    }

    public void setPaperOpenFlag(boolean paperOpenFlag) {
        this.paperOpenFlag = paperOpenFlag;
    }

    /**
     * Lists the fields in declaration order; agreementList goes through List.toString, so an empty
     * list shows as [] and a missing one as null.
     */
    @Override
    public String toString() {
        return "AppInfoBean{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", aiOpenFlag=" + aiOpenFlag +
                ", appVersion='" + appVersion + '\'' +
                ", agreementList=" + agreementList +
                ", aiWelcomeTips='" + aiWelcomeTips + '\'' +
                ", jgAppId='" + jgAppId + '\'' +
                ", jgAppSecrect='" + jgAppSecrect + '\'' +
                ", userGuideImages='" + userGuideImages + '\'' +
                ", aiOpenId='" + aiOpenId + '\'' +
                ", paperOpenFlag=" + paperOpenFlag +
                '}';
    }
}
