/*
 * Holds the joining guide of one zigbee model: the model it is for, a title, body text and a
 * picture address. These are plain public fields with matching getters and setters and no logic of
 * their own.
 */
package com.evririo.aqara.device.devicepage.zigbee;

/**
 * The joining guide of a zigbee model: its texts and picture.
 */
public class ZigbeeGuideInfo {
    public String model;
    public String title;
    public String content;
    public String imageUrl;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
