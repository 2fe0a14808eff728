package com.evririo.aqara.language;

/**
 * A query for the texts of one key, limited to the given tags.
 */
public class LanguageForm {
    public String key;
    public java.util.List<String> tags = new java.util.ArrayList<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public java.util.List<String> getTags() {
        return tags;
    }

    public void setTags(java.util.List<String> tags) {
        this.tags = tags;
    }
}
