package app.seekbar.bean;

import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0017\u0018\u0000 \u001a2\u00020\u0001:\u0001\u001aB\u0015\u0012\u000e\u0010\u0002\u001a\n\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0005R\u001c\u0010\u0006\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001c\u0010\u000b\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\f\u0010\b\"\u0004\b\r\u0010\nR\u001c\u0010\u000e\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000f\u0010\b\"\u0004\b\u0010\u0010\nR\u001c\u0010\u0011\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0012\u0010\b\"\u0004\b\u0013\u0010\nR\u001c\u0010\u0014\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0015\u0010\b\"\u0004\b\u0016\u0010\nR\u001c\u0010\u0017\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0018\u0010\b\"\u0004\b\u0019\u0010\n\u00a8\u0006\u001b", d2 = {"Lcom/evririo/aqara/device/settingWidget/viewBinder/MultiUIElement;", "", "uiElements", "", "Lcom/evririo/aqara/device/settingWidget/bean/SettingUIElement;", "(Ljava/util/List;)V", "descUiElement", "getDescUiElement", "()Lcom/evririo/aqara/device/settingWidget/bean/SettingUIElement;", "setDescUiElement", "(Lcom/evririo/aqara/device/settingWidget/bean/SettingUIElement;)V", "leftIconUIElement", "getLeftIconUIElement", "setLeftIconUIElement", "multiStateUIElement", "getMultiStateUIElement", "setMultiStateUIElement", "nextPageUiElement", "getNextPageUiElement", "setNextPageUiElement", "rightIconUIElement", "getRightIconUIElement", "setRightIconUIElement", "valueListUIElement", "getValueListUIElement", "setValueListUIElement", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class MultiUIElement {

    @NotNull
    public static final String LEFT_ICON_KEY = "left_icon";

    @NotNull
    public static final String RIGHT_ICON_KEY = "right_icon";

    @NotNull
    public static final String SINGLE_INFO_KEY = "single_info";

    @NotNull
    public static final String SLIDER_KEY = "slider";
    public static final Companion Companion = new Companion(null);
    @Nullable
    public SettingUIElement nextPageUiElement = null;
    @Nullable
    public SettingUIElement multiStateUIElement = null;
    @Nullable
    public SettingUIElement valueListUIElement = null;
    @Nullable
    public SettingUIElement leftIconUIElement = null;
    @Nullable
    public SettingUIElement rightIconUIElement = null;
    @Nullable
    public SettingUIElement descUiElement = null;

    public MultiUIElement(@Nullable List<? extends SettingUIElement> uiElements) {
        if (uiElements != null) {
            for (SettingUIElement settingUIElement : uiElements) {
                CharSequence nextPageAction = settingUIElement.getNextPageAction();
                boolean isTitleEmpty = true;
                if (!(nextPageAction == null || nextPageAction.length() == 0)) {
                    this.nextPageUiElement = settingUIElement;
                }
                CharSequence titleValue = settingUIElement.getTitleValue();
                if (titleValue != null) {
                    isTitleEmpty = false;
                    if (titleValue.length() == 0) {
                        isTitleEmpty = true;
                    }
                }
                if (!isTitleEmpty) {
                    this.multiStateUIElement = settingUIElement;
                }
                if (this.valueListUIElement == null && settingUIElement.getValueList().size() > 0) {
                    this.valueListUIElement = settingUIElement;
                }
                String key = settingUIElement.getKey();
                if (key != null) {
                    switch (key) {
                        case LEFT_ICON_KEY:
                            this.leftIconUIElement = settingUIElement;
                            break;
                        case RIGHT_ICON_KEY:
                            this.rightIconUIElement = settingUIElement;
                            break;
                        case SINGLE_INFO_KEY:
                            this.descUiElement = settingUIElement;
                            break;
                        case SLIDER_KEY:
                            this.multiStateUIElement = settingUIElement;
                            break;
                    }
                }
            }
        }
    }

    @Nullable
    public final SettingUIElement getMultiStateUIElement() {
        return this.multiStateUIElement;
    }

    @Nullable
    public final SettingUIElement getLeftIconUIElement() {
        return this.leftIconUIElement;
    }

    @Nullable
    public final SettingUIElement getDescUiElement() {
        return this.descUiElement;
    }

    @Nullable
    public final SettingUIElement getNextPageUiElement() {
        return this.nextPageUiElement;
    }

    @Nullable
    public final SettingUIElement getRightIconUIElement() {
        return this.rightIconUIElement;
    }

    @Nullable
    public final SettingUIElement getValueListUIElement() {
        return this.valueListUIElement;
    }

    public final void setMultiStateUIElement(@Nullable SettingUIElement settingUIElement) {
        this.multiStateUIElement = settingUIElement;
    }

    public final void setLeftIconUIElement(@Nullable SettingUIElement settingUIElement) {
        this.leftIconUIElement = settingUIElement;
    }

    public final void setDescUiElement(@Nullable SettingUIElement settingUIElement) {
        this.descUiElement = settingUIElement;
    }

    public final void setNextPageUiElement(@Nullable SettingUIElement settingUIElement) {
        this.nextPageUiElement = settingUIElement;
    }

    public final void setRightIconUIElement(@Nullable SettingUIElement settingUIElement) {
        this.rightIconUIElement = settingUIElement;
    }

    public final void setValueListUIElement(@Nullable SettingUIElement settingUIElement) {
        this.valueListUIElement = settingUIElement;
    }

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
