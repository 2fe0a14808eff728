package app.ifttt.callback;

import com.evririo.aqara.ifttt.SceneEntity;

/**
 * One row of the scene list: the scene, whether its row is slid open to show its actions
 * (selected), and its run state (0 idle, 1 running, 2 succeeded, 3 failed).
 */
public class SceneSelectionState {
    private final SceneEntity scene;
    private boolean selected;
    private int state;

    public SceneSelectionState(SceneEntity scene) {
        this.scene = scene;
    }

    public SceneEntity getScene() {
        return scene;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
