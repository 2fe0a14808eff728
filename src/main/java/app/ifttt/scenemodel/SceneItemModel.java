/*
 * Carries one scene-list entry's id, name and icon id, plus an integer that serves as both its
 * status and its row type. The TYPE constants give row-type values 100 to 103. An entry can be
 * filled from a SceneEntity or from plain strings.
 */
package app.ifttt.scenemodel;

import com.evririo.aqara.ifttt.SceneEntity;

public class SceneItemModel {

    public static final int TYPE_SCENE = 100;
    public static final int TYPE_ACTION = 101;
    public static final int TYPE_DIVIDER = 102;
    public static final int TYPE_FOOTER = 103;

    public int status;
    /**
     * These empty strings remain when the first constructor receives a null scene.
     */
    public String sceneId = "";
    public String name = "";
    public String iconId = "";
    public SceneEntity scene;

    public SceneItemModel(int status, SceneEntity scene) {
        this.status = status;
        this.scene = scene;
        // With a scene present, the id, name and icon id are copied from it once, so later setName
        // or setIconId calls change only this model and not the entity.
        if (scene != null) {
            sceneId = scene.getSceneId();
            name = scene.getName();
            iconId = scene.getIconId();
        }
    }

    /**
     * This form leaves scene null, so getScene returns null.
     */
    public SceneItemModel(int status, String sceneId, String name, String iconId) {
        this.status = status;
        this.sceneId = sceneId;
        this.name = name;
        this.iconId = iconId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getName() {
        return name;
    }

    /**
     * The row's (or event's) type: the status it was built with.
     */
    public int getType() {
        return status;
    }

    /**
     * Returns the same field as getType.
     */
    public int getStatus() {
        return status;
    }

    public String getIconId() {
        return iconId;
    }

    public SceneEntity getScene() {
        return scene;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }


    public void setScene(SceneEntity scene) {
        this.scene = scene;
    }

}
