package app.device.scenepanel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.Icon;
import com.evririo.aqara.device.devicewidgets.UIElement;

import java.util.List;

import app.device.util2.TextParseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u000e\n\u0002\u0010\u000b\n\u0002\b\u0005\u0018\0 %2\u00020\u0001:\u0001%B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010 \u001a\u00020!2\u0006\u0010\"\u001a\u00020\u00062\u0006\u0010#\u001a\u00020\u0006H\u0016J\u0018\u0010$\u001a\u00020!2\u0006\u0010\"\u001a\u00020\u00062\u0006\u0010#\u001a\u00020\u0006H\u0016R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001c\u0010\u000b\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\b\"\u0004\b\r\u0010\nR\u001a\u0010\u000e\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\b\"\u0004\b\u0010\u0010\nR\u001a\u0010\u0011\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001a\u0010\u0017\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\b\"\u0004\b\u0019\u0010\nR\u001a\u0010\u001a\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\b\"\u0004\b\u001c\u0010\nR\u001a\u0010\u001d\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\b\"\u0004\b\u001f\u0010\n\u00a8\u0006&", d2 = {"Lcom/evririo/aqara/device/devicewidgets/scenepanelpsd/CommonConfirmWidgetBean;",
        "Lcom/evririo/aqara/device/devicewidgets/BaseWidgetBean;", "pelraRoEntity",
        "Lcom/evririo/aqara/device/PelraRoEntity;", "(Lcom/evririo/aqara/device/PelraRoEntity;)V",
        "desc", "", "getDesc", "()Ljava/lang/String;", "setDesc", "(Ljava/lang/String;)V", "hiddenValue",
        "getHiddenValue", "setHiddenValue", "iconURI", "getIconURI", "setIconURI", "infoUIElement",
        "Lcom/evririo/aqara/device/devicewidgets/UIElement;", "getInfoUIElement",
        "()Lcom/evririo/aqara/device/devicewidgets/UIElement;", "setInfoUIElement",
        "(Lcom/evririo/aqara/device/devicewidgets/UIElement;)V", "nextPage", "getNextPage", "setNextPage", "tvLeft",
        "getTvLeft", "setTvLeft", "tvRight", "getTvRight", "setTvRight", "needUpdateByAttr", "", "attr", "value",
        "needUpdateByUIElement", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class ScenePanelConfirmBean extends BaseWidgetBean {

    @NotNull
    public static final String POP_SCENE_PANEL_TIPS = "pop_scenePanel_tips";

    @NotNull
    public static final String LEFT = "left";

    @NotNull
    public static final String RIGHT = "right";

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    @NotNull
    public UIElement infoUIElement = new UIElement();
    @NotNull
    public String iconURI = "";
    @NotNull
    public String nextPage = "";
    @NotNull
    public String desc = "";
    @NotNull
    public String tvLeft = "";
    @NotNull
    public String tvRight = "";
    @Nullable
    public String hiddenValue;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ScenePanelConfirmBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        Intrinsics.checkParameterIsNotNull(pelraRoEntity, "pelraRoEntity");
        UIElement uIElement;
        List<UIElement> parseArray = JSON.parseArray(getUiElementStr(), UIElement.class);
        if (parseArray == null || (uIElement = (UIElement) CollectionsKt.firstOrNull(parseArray)) == null) {
            uIElement = new UIElement();
        }
        this.infoUIElement = uIElement;
        Icon icon = this.infoUIElement.getIcon();
        Intrinsics.checkExpressionValueIsNotNull(icon, "infoUIElement.icon");
        String staticVal = icon.getStaticVal();
        Intrinsics.checkExpressionValueIsNotNull(staticVal, "infoUIElement.icon.staticVal");
        this.iconURI = staticVal;
        String nextPageText = TextParseUtils.parseText(this.infoUIElement.getNextPageAction());
        Intrinsics.checkExpressionValueIsNotNull(nextPageText, "TextParseUtils.parseText\u2026UIElement.nextPageAction)");
        this.nextPage = nextPageText;
        String descText = TextParseUtils.parseText(this.infoUIElement.getDesc());
        Intrinsics.checkExpressionValueIsNotNull(descText, "TextParseUtils.parseText(infoUIElement.desc)");
        this.desc = descText;
        this.hiddenValue = this.infoUIElement.getHiddenViewValue();
        // The first entry of the value list labels the left side, any later one the right side.
        Iterable<?> valueList = this.infoUIElement.getValueList();
        if (valueList != null) {
            int i = 0;
            for (Object item : valueList) {
                int nextIndex = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                if (item instanceof JSONObject) {
                    JSONObject entry = (JSONObject) item;
                    if (i == 0) {
                        String leftText = TextParseUtils.parseText(entry.getString("name"));
                        Intrinsics.checkExpressionValueIsNotNull(leftText, "TextParseUtils.parseText(it.getString(\"name\"))");
                        this.tvLeft = leftText;
                    } else {
                        String rightText = TextParseUtils.parseText(entry.getString("name"));
                        Intrinsics.checkExpressionValueIsNotNull(rightText, "TextParseUtils.parseText(it.getString(\"name\"))");
                        this.tvRight = rightText;
                    }
                }
                i = nextIndex;
            }
        }
    }

    @Nullable
    public final String getHiddenValue() {
        return this.hiddenValue;
    }

    @NotNull
    public final String getTvLeft() {
        return this.tvLeft;
    }

    @NotNull
    public final String getTvRight() {
        return this.tvRight;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    @NotNull
    public final String getIconURI() {
        return this.iconURI;
    }

    @NotNull
    public final UIElement getInfoUIElement() {
        return this.infoUIElement;
    }

    @NotNull
    public final String getNextPage() {
        return this.nextPage;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(attr, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        return needUpdateByUIElement(attr, value);
    }

    @Override
    public boolean needUpdateByUIElement(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(attr, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        boolean needUpdate = super.needUpdateByUIElement(attr, value);
        if (!getPelraRoEntity().containsKey(attr)) {
            return needUpdate;
        }
        if (Intrinsics.areEqual(this.infoUIElement.getDataKey(), attr)) {
            this.infoUIElement.setValue(value);
        }
        return true;
    }

    public final void setDesc(@NotNull String desc) {
        Intrinsics.checkParameterIsNotNull(desc, "<set-?>");
        this.desc = desc;
    }

    public final void setIconURI(@NotNull String iconURI) {
        Intrinsics.checkParameterIsNotNull(iconURI, "<set-?>");
        this.iconURI = iconURI;
    }

    public final void setInfoUIElement(@NotNull UIElement uIElement) {
        Intrinsics.checkParameterIsNotNull(uIElement, "<set-?>");
        this.infoUIElement = uIElement;
    }

    public final void setNextPage(@NotNull String nextPage) {
        Intrinsics.checkParameterIsNotNull(nextPage, "<set-?>");
        this.nextPage = nextPage;
    }

    public final void setHiddenValue(@Nullable String hiddenValue) {
        this.hiddenValue = hiddenValue;
    }

    public final void setTvLeft(@NotNull String tvLeft) {
        Intrinsics.checkParameterIsNotNull(tvLeft, "<set-?>");
        this.tvLeft = tvLeft;
    }

    public final void setTvRight(@NotNull String tvRight) {
        Intrinsics.checkParameterIsNotNull(tvRight, "<set-?>");
        this.tvRight = tvRight;
    }
}
