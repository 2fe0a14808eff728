package com.evririo.aqara.ifttt.sceneeditpage.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene as edited and sent to the server: its name, icon, position and the actions it runs,
 * in order. Read and written as JSON by field name.
 */
@Keep
public class SceneEditEntity {

    public String sceneId;
    public String name;
    public String iconId;
    public String positionId;
    public String positionType;
    public String clientId;
    public List<ActionEntity> content = new ArrayList<>();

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

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public List<ActionEntity> getContent() {
        return content;
    }

    public void setContent(List<ActionEntity> content) {
        this.content = content;
    }
}
