package com.evririo.aqara.device.devicepage.scenepanel.view;

import androidx.annotation.Keep;

/**
 * The row shown in place of the panel's block of related scenes while no scene is related: a
 * title and a line telling how to relate one.
 */
@Keep
public final class RelatedSceneEmptyEntity {
    public String title;
    public String content;

    public RelatedSceneEmptyEntity(String title, String content) {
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
