package com.evririo.aqara.main.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One entry of a language-text query (/app/query/language): the key the texts belong to, e.g. a
 * device model, and the tags of the texts asked for, e.g. "device_term".
 */
@Keep
public class CommonLangBean {
    private String key;
    private List<String> tags;

    public void setKey(String key) {
        this.key = key;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
