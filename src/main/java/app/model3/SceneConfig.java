/*
 * Holds a mutable mode number and an untyped payload, declared alongside string keys and int mode
 * constants.
 */
package app.model3;

public class SceneConfig {

    public static final String SCENE_MODE_KEY = "scene_mode";
    public static final String SCENE_SUB_TYPE_KEY = "scene_sub_type";

    public static final int MODE_100 = 100;
    public static final int MODE_101 = 101;
    public static final int MODE_102 = 102;
    public static final int MODE_103 = 103;
    public static final int MODE_104 = 104;
    public static final int MODE_200 = 200;

    /**
     * This class never applies DEFAULT_MODE; the constructors store whatever mode they are given,
     * unchecked.
     */
    public static final int DEFAULT_MODE = 10;

    public int mode;
    /**
     * Payload is typed as Object, so readers must cast it; it stays null when only a mode is
     * passed.
     */
    public Object payload;

    public SceneConfig(int mode) {
        this.mode = mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public Object getPayload() {
        return payload;
    }

    public SceneConfig(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
