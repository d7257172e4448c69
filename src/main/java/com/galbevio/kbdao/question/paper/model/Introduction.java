package com.galbevio.kbdao.question.paper.model;

import java.io.Serializable;

/**
 * The header page of a paper's question group: its name and scoring rule.
 */
public class Introduction implements Serializable {
    public String title;
    public String content;

    public Introduction(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
