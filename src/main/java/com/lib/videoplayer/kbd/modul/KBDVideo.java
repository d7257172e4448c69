/*
 * Holds one video's playback settings and progress as public fields with matching getters and
 * setters, read and written both by Java serialization and by Gson under each SerializedName key.
 * Several fields start with defaults (definition 2, speed 1, preStart -1). These stay in place
 * when a JSON object lacks the key, because the implicit no-argument constructor runs the
 * initializers. The play parts list is created lazily by its getter, and toString reports only
 * part of the state.
 */
package com.lib.videoplayer.kbd.modul;

import com.google.gson.annotations.SerializedName;
import app.video.player.data.model.PlayPart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Video state that can be saved by Java serialization and by JSON, with each key named in its SerializedName
 * annotation.
 */
public class KBDVideo implements Serializable {
    
    /**
     * json字段名：url地址
     */
    @SerializedName("highVideoUrl")
    public String highVideoUrl;
    /**
     * json字段名：url地址
     */
    @SerializedName("nomalVideoUrl")
    public String nomalVideoUrl;

    /**
     * url地址
     */
    @SerializedName("currentDataSource")
    public String currentDataSource;

    /**
     * json字段名：知识点id
     */
    @SerializedName("knowledgeID")
    public int knowledgeID;
    /**
     * json字段名：图片
     */
    @SerializedName("imageUrl")
    public String imageUrl;
    /**
     * json字段名：收藏
     */
    @SerializedName("isCollect")
    public boolean isCollect;

    /**
     * 视频清晰度
     */
    @SerializedName("definition")
    public int definition = 2;

    /**视频速度**/
    @SerializedName("speed")
    public float speed =1f;


    /**
     * Gson reads and writes the fields by their annotated keys, not through these is-prefixed
     * accessors, so renaming a method does not change the JSON.
     */
    public boolean isTv() {
        return isTv;
    }

    public void setTv(boolean tv) {
        isTv = tv;
    }

    @SerializedName("isTv")
    public boolean isTv;

    /**是否首次提示80%播放**/
    @SerializedName("isHint80Percent")
    public boolean isHint80Percent;

    /**是否首次播放10S**/
    @SerializedName("isHint10S")
    public boolean isHint10S;


    /**
     * preStart is a boxed Long, so unlike the primitive fields it can be set to null through this
     * setter; it holds -1 until something sets it.
     */
    public Long getPreStart() {
        return preStart;
    }

    public void setPreStart(Long preStart) {
        this.preStart = preStart;
    }

    /**播放从上次播放时间开始**/
    @SerializedName("preStart")
    public  Long  preStart  = -1l;

    public boolean isHint80Percent() {
        return isHint80Percent;
    }

    public void setHint80Percent(boolean hint80Percent) {
        isHint80Percent = hint80Percent;
    }

    public boolean isHint10S() {
        return isHint10S;
    }

    public void setHint10S(boolean hint10S) {
        isHint10S = hint10S;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }
    
    public String getHighVideoUrl() {
        return highVideoUrl;
    }

    public void setHighVideoUrl(String highVideoUrl) {
        this.highVideoUrl = highVideoUrl;
    }

    public String getNomalVideoUrl() {
        return nomalVideoUrl;
    }

    public void setNomalVideoUrl(String nomalVideoUrl) {
        this.nomalVideoUrl = nomalVideoUrl;
    }

    public int getKnowledgeID() {
        return knowledgeID;
    }

    public void setKnowledgeID(int knowledgeID) {
        this.knowledgeID = knowledgeID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getCurrentDataSource() {
        return currentDataSource;
    }

    public void setCurrentDataSource(String currentDataSource) {
        this.currentDataSource = currentDataSource;
    }

    /**
     * The fields from here on are read and written by Gson and by serialization, but they have no
     * accessors and are left out of toString.
     */
    @SerializedName("userVideoScore")
    public float userVideoScore;
    /**
     * knowledgeId is a separate field from knowledgeID with its own JSON key, so a JSON object
     * carrying only one of the two keys fills only that field and the other stays 0.
     */
    @SerializedName("knowledgeId")
    public int knowledgeId;
    @SerializedName("chapterId")
    public int chapterId;
    @SerializedName("courseId")
    public int courseId;
    @SerializedName("userPlayStartTime")
    public String userPlayStartTime;
    @SerializedName("videoDuration")
    public long videoDuration;

    /**
     * Java serialization of this object also writes each element of this list, so PlayPart
     * instances must be serializable for it to succeed.
     */
    @SerializedName("playParts")
    public List<PlayPart> playParts;

    /**
     * Replaces a null list with a new empty one and stores it, so callers can add to the returned
     * list and see the additions in playParts; reading the field directly can still give null.
     */
    public List<PlayPart> getPlayParts() {
        if(playParts==null){
            playParts = new ArrayList<>();
        }
        return playParts;
    }

    public void setPlayParts(List<PlayPart> playParts) {
        this.playParts = playParts;
    }

    /**
     * Includes the URLs, knowledgeID, image, settings, hint flags, preStart and play parts, but
     * not the score, knowledgeId, chapter, course, start time or duration fields.
     */
    @Override
    public String toString() {
        return "KBDVideo{" +
                "highVideoUrl='" + highVideoUrl + '\'' +
                ", nomalVideoUrl='" + nomalVideoUrl + '\'' +
                ", currentDataSource='" + currentDataSource + '\'' +
                ", knowledgeID=" + knowledgeID +
                ", imageUrl='" + imageUrl + '\'' +
                ", isCollect=" + isCollect +
                ", definition=" + definition +
                ", speed=" + speed +
                ", isTv=" + isTv +
                ", isHint80Percent=" + isHint80Percent +
                ", isHint10S=" + isHint10S +
                ", preStart=" + preStart +

                ", playParts=" + playParts +
                '}';
    }
}
