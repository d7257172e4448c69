/*
 * Lists the question kinds that Gson maps from the codes "1" to "6" and "99999"; each constant
 * keeps a Chinese display label in value, which getValue returns.
 */
package com.galbevio.kbdao.data.model;

import com.google.gson.annotations.SerializedName;

public enum QuestionType {
    /**
     * 单项选择题
     */
    @SerializedName(value = "1")
    ONE_OPTION("单项选择题"),
    @SerializedName(value = "2")
    MUCH_OPTION("多项选择题"),
    @SerializedName(value = "3")
    SWITCH("判断题"),
    @SerializedName(value = "4")
    BANK("填空题"),
    @SerializedName(value = "5")
    REPLY_TEXT("简答题"),
    @SerializedName(value = "6")
    ONE_OR_MANY("不定项选择题"),
    @SerializedName(value = "99999")
    UNKNOWN("未知题型"),
    ;


    @SerializedName("value")
    public String value;

    QuestionType(String questionX) {
        this.value = questionX;
    }

    public String getValue() {
        return value;
    }
}
