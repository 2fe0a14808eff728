/*
 * Reads the entity's UI element array and keeps the element keyed bg_image as the state element
 * and the one keyed bottom_state as the bottom element. It sets showBottomIvAnim when the bottom
 * element's next-page params type is "1". Getters and setters expose these values, and
 * needUpdateByAttr reports whether the entity holds a rule for a data key.
 */
package app.camera.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Widget bean holding the background image element and the bottom state element
 * parsed from the entity's UI elements.
 */
public final class MultiStateImageWidgetBean extends BaseWidgetBean {
    public static final Companion companion = new Companion(null);
    @NotNull
    public static final String bottomStateKey = "bottom_state";
    @NotNull
    public static final String bgImageKey = "bg_image";

    @Nullable
    public UIElement stateUiElement;
    @Nullable
    public UIElement bottomStateUiElement;

    /**
     * Set to true only by the constructor, and only for a bottom element whose next-page params
     * type is "1"; otherwise it stays false.
     */
    public boolean showBottomIvAnim;

    public MultiStateImageWidgetBean(@NotNull PelraRoEntity entity) {
        super(entity);
        // A missing UI element array becomes an empty array, which the parser is given in place
        // of the array text.
        final String array = entity.getUiElement()==null?"[]": entity.getUiElement().toString();
        List<UIElement> uiElements = JSON.parseArray(array, UIElement.class);
        // When several elements share a key, the last one wins.
        for (UIElement it : uiElements) {
            final String key = it.getKey();
            if (key == null) {
                continue;
            }
            // Each case matches on the key's hash and then confirms with equals, so a hash match
            // alone assigns nothing; elements with any other key are ignored.
            switch (key.hashCode()) {
                case -1259597599: {
                    if (key.equals(bgImageKey)) {
                        stateUiElement = it;
                    }
                    break;
                }
                case -1698351747: {
                    if (key.equals(bottomStateKey)) {
                        bottomStateUiElement = it;
                        // A missing next page or missing params yields "", which never equals "1",
                        // so the flag stays false.
                        if (TextUtils.equals("1", bottomStateUiElement == null ? null : bottomStateUiElement.getNextPage()==null ? "" :  bottomStateUiElement.getNextPage().getParams()==null ? "":  bottomStateUiElement.getNextPage().getParams().getType())) {
                            showBottomIvAnim = true;
                        }
                    }
                    break;
                }
            }
        }

    }

    public final void setStateUiElement(@Nullable UIElement stateUiElement) {
        this.stateUiElement = stateUiElement;
    }

    @Nullable
    public final UIElement getStateUiElement() {
        return stateUiElement;
    }

    @Nullable
    public final UIElement getBottomStateUIElement() {
        return bottomStateUiElement;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String dataKey, @NotNull WidgetData data) {
        super.needUpdateByAttr(dataKey, data);
        // The answer comes solely from the entity's containsKeyWithRule check on the data key.
        if (getPelraRoEntity().containsKeyWithRule(dataKey)) {
            return true;
        }
        return false;
    }

    public final void setBottomStateUIElement(@Nullable UIElement bottomStateUIElement) {
        this.bottomStateUiElement = bottomStateUIElement;
    }

    public final boolean getShowBottomIvAnim() {
        return this.showBottomIvAnim;
    }

    public final void setShowBottomIvAnim(boolean showBottomIvAnim) {
        this.showBottomIvAnim = showBottomIvAnim;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
