/*
 * Lists the page states a list can display; each constant carries a text slot shared across every
 * use.
 */
package com.lib.ui;

public enum MultiState {
    /**
     * 空
     */
    EMPTY,
    /**
     * 错误
     */
    ERROR,
    /**
     * 正在加载
     */
    LOADING,
    /**
     * 内容
     */
    CONTENT;


    /**
     * Starts as null, and ItemMultiState shows it only for EMPTY.
     */
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
