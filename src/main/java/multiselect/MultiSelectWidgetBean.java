/*
 * Builds a multi-select widget model from an entity. The constructor parses the base class's UI
 * element JSON. It takes the title from the element keyed "title_text" and appends every element
 * keyed "select_list_item" to selectItems in JSON order. Later attribute updates write the new
 * value into each select item whose data key matches.
 */
package multiselect;

import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.MainText;
import com.evririo.aqara.device.devicewidgets.UIElementV2;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.TextParseUtils;
import app.device.util2.JsonUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MultiSelectWidgetBean extends BaseWidgetBean {
    @NotNull
    public String titleText = "";
    @NotNull
    public List<UIElementV2> selectItems = new ArrayList<>();
    /**
     * Defaults to 5; in this class only the setter changes it.
     */
    public int maxSelectCount = 5;

    public MultiSelectWidgetBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        Intrinsics.checkNotNullParameter(pelraRoEntity, "pelraRoEntity");
        // A null parse result leaves the title empty and the list empty.
        List<UIElementV2> subElements = JsonUtils.parseArray(getUiElementStr(), UIElementV2.class);
        if (subElements != null) {
            for (UIElementV2 uiElementV2 : subElements) {
                Intrinsics.checkNotNullExpressionValue(uiElementV2, "item");
                String key = uiElementV2.getKey();
                // Elements without a key are skipped; unknown keys fall through the switch and are
                // ignored.
                if (key == null) {
                    continue;
                }
                // The hash only narrows the case; equals confirms the key, so a different key with
                // the same hash is ignored.
                switch (key.hashCode()) {
                    case -1773366604:
                        if (key.equals("title_text")) {
                            MainText titleText = uiElementV2.getTitle();
                            // A missing title passes null to parseText, whose result is asserted
                            // non-null. A later "title_text" element overwrites an earlier one.
                            String s = TextParseUtils.parseText(titleText != null ? titleText.getDefaultX() : null);
                            Intrinsics.checkNotNullExpressionValue(s, "TextParseUtils.parseText(item.title?.defaultX)");
                            this.titleText = s;
                            continue;
                        } else {
                            continue;
                        }
                    case -84649327:
                        if (key.equals("select_list_item")) {
                            // Duplicates are all kept, in the order they appear.
                            this.selectItems.add(uiElementV2);
                            continue;
                        } else {
                            continue;
                        }
                }
            }
        }
    }

    public final int getMaxSelectCount() {
        return this.maxSelectCount;
    }

    @NotNull
    public final List<UIElementV2> getSelectItems() {
        return this.selectItems;
    }

    @Override // com.evririo.aqara.device.devicewidgets.BaseWidgetBean
    public boolean needUpdateByAttr(@NotNull String key, @NotNull WidgetData attrItem) {
        Intrinsics.checkNotNullParameter(key, "dataKey");
        Intrinsics.checkNotNullParameter(attrItem, "data");
        // The superclass result is ignored; this override always reports that an update is needed.
        super.needUpdateByAttr(key, attrItem);
        List<UIElementV2> subElements = this.selectItems;
        if (subElements == null) {
            return true;
        }
        for (UIElementV2 uiElementV2 : this.selectItems) {
            // Every matching item is updated, not just the first; null elements are skipped.
            if (Intrinsics.areEqual(uiElementV2 != null ? uiElementV2.getDataKey() : null, key) && uiElementV2 != null) {
                uiElementV2.setValue(attrItem.getValue());
            }
        }
        return true;
    }

    @Override
    public boolean needUpdateByUIElement(@NotNull String key, @NotNull String attrValue) {
        Intrinsics.checkNotNullParameter(key, "attr");
        Intrinsics.checkNotNullParameter(attrValue, "value");
        boolean flag = super.needUpdateByUIElement(key, attrValue);
        // Returns true whenever the entity holds the key; otherwise it falls back to the
        // superclass answer.
        if (!getPelraRoEntity().containsKey(key)) {
            return flag;
        }
        return true;
    }

    public final void setMaxSelectCount(int value) {
        this.maxSelectCount = value;
    }

    public final void setSelectItems(@NotNull List<UIElementV2> selectItems) {
        Intrinsics.checkNotNullParameter(selectItems, "<set-?>");
        // The given list itself is stored, so later changes the caller makes to it show up in this
        // bean.
        this.selectItems = selectItems;
    }

    @NotNull
    public final String getTitle() {
        return this.titleText;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.titleText = title;
    }
}
