/*
 * Holds one scene's fields with plain getters and setters and no logic of its own; a field that is
 * never set keeps its Java default, which is null for the strings, 0 for the numbers and false for
 * enable.
 */
package com.evririo.aqara.ifttt;

/**
 * A scene as the scene list endpoint returns it (enable as a boolean); IftttRepository copies it
 * into a SceneEntity, the stored form.
 */
public class SceneResponseEntity {

    private String sceneId;
    private String name;
    private String iconId;
    /**
     * A primitive int, so a channel that is never set reads as 0, not as absent.
     */
    private int channel;
    /**
     * A primitive boolean, so a scene whose enable is never set reads as disabled.
     */
    private boolean enable;
    /**
     * Each time comes twice, as a String date and a long time; nothing here converts between them
     * or keeps the pair consistent.
     */
    private String createDate;
    private long createTime;
    private String updateDate;
    private long updateTime;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
