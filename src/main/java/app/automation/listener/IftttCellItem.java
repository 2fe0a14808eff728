/*
 * Mutable model for one row of the automation list, read by ContentCellAdapter. It may reference
 * an action, a scene action, a trigger or a list of triggers. getSerialNum and isAvailable check
 * the action entity first and then another reference before falling back to a default. itemType,
 * one of the TYPE_ constants, drives the icon mode and the time-button choice in
 * ContentCellAdapter. That adapter shows styledSubtitle, while the plain subtitle string is stored
 * separately.
 */
package app.automation.listener;

import android.text.SpannableStringBuilder;

import com.evririo.aqara.ifttt.automationeditpage.SceneInIFTTTAction;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.List;

public class IftttCellItem {
    public String title;
    public String subtitle;
    public String summary;
    public int color;
    public int sortOrder;
    public String iconUrl;
    public int subType;
    public ActionEntity actionEntity;
    public List<TriggerEntity> triggers;
    public TriggerEntity triggerEntity;
    public SceneInIFTTTAction sceneAction;
    /**
     * Requests a one-time highlight; ContentCellAdapter resets it to false when it starts the
     * animation.
     */
    public boolean shouldAnimate;
    public int indent;
    public static final int TYPE_100 = 100;
    public static final int TYPE_101 = 101;
    public static final int TYPE_102 = 102;
    public static final int TYPE_200 = 200;
    public static final int TYPE_201 = 201;
    public static final int TYPE_202 = 202;
    public static final int TYPE_203 = 203;
    public static final int TYPE_204 = 204;
    public static final int TYPE_205 = 205;
    public static final int TYPE_206 = 206;
    public static final int TYPE_207 = 207;
    /**
     * Defaults to TYPE_200, so an item whose type is never set is bound like TYPE_200, including
     * showing the time button when a trigger entity is present.
     */
    public int itemType = TYPE_200;
    public boolean selected;
    public boolean clickable;
    /**
     * ContentCellAdapter may set this to null when its text matches the delay or push-message
     * string.
     */
    public SpannableStringBuilder styledSubtitle;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public SpannableStringBuilder getStyledSubtitle() {
        return styledSubtitle;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public SceneInIFTTTAction getSceneAction() {
        return sceneAction;
    }

    public int getSerialNum() {
        // Example: if both an action entity and a scene action are set, the action's number wins;
        // if neither is set, the result is 0.
        return actionEntity != null ? actionEntity.getSerialNum() : (sceneAction != null ? sceneAction.getSerialNum() : 0);
    }

    public TriggerEntity getTriggerEntity() {
        return triggerEntity;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean shouldAnimate() {
        return shouldAnimate;
    }

    public boolean isAvailable() {
        // The action entity decides whenever it is present, even if a trigger entity is also set.
        // An item is available when the chosen entity's isNotExist value is 0, and an item with
        // neither entity counts as available.
        if (actionEntity != null)
            return actionEntity.getIsNotExist() == 0;
        if (triggerEntity != null)
            return triggerEntity.getIsNotExist() == 0;
        return true;
    }

    public boolean isSelected() {
        return selected;
    }

    public ActionEntity getActionEntity() {
        return actionEntity;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSubType() {
        return subType;
    }

    public void setActionEntity(ActionEntity actionEntity) {
        this.actionEntity = actionEntity;
    }

    public int getIndent() {
        return indent;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<TriggerEntity> getTriggers() {
        return triggers;
    }

    public void setTriggerEntity(TriggerEntity triggerEntity) {
        this.triggerEntity = triggerEntity;
    }

    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setSceneAction(SceneInIFTTTAction sceneAction) {
        this.sceneAction = sceneAction;
    }

    public void setTriggers(List<TriggerEntity> triggers) {
        this.triggers = triggers;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setStyledSubtitle(SpannableStringBuilder styledSubtitle) {
        this.styledSubtitle = styledSubtitle;
    }
}
