/*
 * Light thought record with only a type code, title and raw content; it has no id, dates or
 * formatted content, and it does not extend Thought.
 */
package com.lormebex.data.model;

public class SimpleThought {

    private int type;
    private String title;
    private String rawContent;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRawContent() {
        return rawContent;
    }

    public void setRawContent(String rawContent) {
        this.rawContent = rawContent;
    }
}
