/*
 * Builds the state of the AC work mode widget from a device entity. The UI element JSON held by
 * the base class is parsed into UIElementV2 items. Those items are then sorted by key into a list
 * of mode entries and a single title line.
 */
package n.v.c.m.f3.acworkmode;

import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.MainText;
import com.evririo.aqara.device.devicewidgets.UIElementV2;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.JsonUtils;
import app.device.util2.TextParseUtils;

import org.jetbrains.annotations.NotNull;

public final class AcWorkModeWidgetBean extends BaseWidgetBean {
    @NotNull
    public List<UIElementV2> modeList = new ArrayList<>();
    @NotNull
    public String title = "";

    public AcWorkModeWidgetBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        // A null parse result leaves modeList empty and title as the empty string.
        List<UIElementV2> elist2 = JsonUtils.parseArray(getUiElementStr(), UIElementV2.class);
        if (elist2 != null) {
            for (UIElementV2 item : elist2) {
                String key = item.getKey();
                if (key != null) {
                    // The hash only narrows the key, and each case still checks equals because
                    // different strings can share a hash; null keys and keys matching neither name
                    // are skipped.
                    switch (key.hashCode()) {
                        case -2021933638:
                            if (key.equals("mode_list")) {
                                // Mode items keep the order they have in the JSON array.
                                this.modeList.add(item);
                                break;
                            } else {
                                break;
                            }
                        case -966368463:
                            if (key.equals("top_hint")) {
                                MainText hint = item.getTitle();
                                // If several top_hint items appear, each one overwrites the title,
                                // so the last one wins.
                                this.title = TextParseUtils.parseText(hint.getDefaultX());
                                break;
                            } else {
                                break;
                            }
                    }
                }
            }
        }
    }

    @NotNull
    public final List<UIElementV2> getModeList() {
        return this.modeList;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String attr, @NotNull String value) {
        // Whether an attribute change needs an update is decided wholly by the base class's
        // UI-element check.
        return needUpdateByUIElement(attr, value);
    }

    public final void setModeList(@NotNull List<UIElementV2> modeList) {
        this.modeList = modeList;
    }
}
