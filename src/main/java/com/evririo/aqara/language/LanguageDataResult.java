package com.evririo.aqara.language;

/**
 * The text of one key and tag in the current language.
 */
public class LanguageDataResult {
    public String key = "";
    public String tag = "";
    public String value = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
