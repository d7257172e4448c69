/*
 * Gson-mapped filter options: a list of score entries plus a unit string. Each ScoreListItem links
 * a score and a sort key to the knowledge ids it covers, and carries checked and greyed flags.
 * Code can change those flags through setCheck and setGrey after parsing.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KnowledgeFiltersBean extends BaseModel {

    /**
     * Null when the key is missing, so iterate only after a null check.
     */
    @SerializedName("scoreList")
    public List<ScoreListItem> scoreList;
    @SerializedName("unit")
    public String unit;


    @Override
    public String toString() {
        return "KnowledgeFiltersBean{" +
                "scoreList=" + scoreList +
                ", unit='" + unit + '\'' +
                '}';
    }

    public List<ScoreListItem> getScoreList() {
        return scoreList;
    }

    public String getUnit() {
        return unit;
    }

    public void setScoreList(List<ScoreListItem> scoreList) {
        this.scoreList = scoreList;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Static, so Gson and callers can create it without an enclosing KnowledgeFiltersBean.
     */
    public static class ScoreListItem {

        @SerializedName("id")
        public String id;
        @SerializedName("score")
        public int score;
        @SerializedName("sort")
        public int sort;
        /**
         * Ids are Strings, so matching them against int ids elsewhere requires converting one
         * side.
         */
        @SerializedName("knowledgeIds")
        public List<String> knowledgeIds;

        /**
         * Primitive, so it defaults to false when the JSON omits it, and the same holds for
         * isGrey.
         */
        @SerializedName("isCheck")
        public boolean isCheck;
        @SerializedName("isGrey")
        public boolean isGrey;

        public boolean isGrey() {
            return isGrey;
        }

        public void setGrey(boolean grey) {
            isGrey = grey;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public boolean isCheck() {
            return isCheck;
        }

        /**
         * Labelled "ScoreListBean" and leaves out isGrey, so logs do not show the grey state.
         */
        @Override
        public String toString() {
            return "ScoreListBean{" +
                    "id='" + id + '\'' +
                    ", score=" + score +
                    ", sort=" + sort +
                    ", knowledgeIds=" + knowledgeIds +
                    ", isCheck=" + isCheck +
                    '}';
        }

        public String getId() {
            return id;
        }

        public List<String> getKnowledgeIds() {
            return knowledgeIds;
        }

        public int getScore() {
            return score;
        }


    }
}
