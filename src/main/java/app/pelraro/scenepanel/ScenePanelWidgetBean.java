/*
 * Builds the view state of a scene panel widget from the JSON UI description of a device entity
 * and keeps it current as attribute data arrives. The constructor parses the UI elements, picks
 * the top, list and bottom state elements by key, and derives the icon, title, description and
 * bottom texts. updateData rebuilds the related scene list from the second UI element, keeps only
 * scenes whose config value is 1, sorts them by config id and recomputes bottomState.
 * needUpdateByAttr copies new value lists into elements with a matching data key and then calls
 * updateData, so callers feed data through it rather than editing the lists directly.
 */
package app.pelraro.scenepanel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.Icon;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.device.util2.DateUtils3;
import app.device.util2.TextParseUtils;

public final class ScenePanelWidgetBean extends BaseWidgetBean {

    public static final ScenePanelWidgetBean.Companion COMPANION = new ScenePanelWidgetBean.Companion();
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PUSH_PAGE_ACTION = "push_scenePanel_page";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String POPUP_TIPS_ACTION = "popup_scenePanel_tips";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PUSH_RELATE_PAGE_ACTION = "push_scenePanel_relate_page";

    /**
     * 0 no related scenes
     * 1 a related scene has state 0 or 1
     * 2 no related scene has state 0, 1 or 3
     * 3 a related scene has state 3
     */
    public int bottomState;
    /**
     * Set once by the constructor from the top element's static icon value, or left empty when
     * there is none.
     */
    @org.jetbrains.annotations.NotNull()
    public java.lang.String iconURI = "";
    @org.jetbrains.annotations.NotNull()
    public java.lang.String title = "";
    @org.jetbrains.annotations.NotNull()
    public java.lang.String desc = "";
    /**
     * Filled only in the constructor, at the positions named by the state element's values;
     * getBottomTextList hands out this same list.
     */
    @org.jetbrains.annotations.NotNull()
    public final java.util.List<java.lang.String> bottomTextList = new ArrayList<>();

    /**
     * Defaults to 2; nothing in this class reads it except its getter.
     */
    public int spanCount = 2;
    /**
     * Parsed once in the constructor; needUpdateByAttr later replaces value lists of its elements
     * in place, and updateData reads its second entry.
     */
    @org.jetbrains.annotations.Nullable()
    public java.util.List<com.evririo.aqara.device.devicewidgets.UIElement> uiElementList;
    @org.jetbrains.annotations.Nullable()
    public com.evririo.aqara.device.devicewidgets.UIElement topUI;
    @org.jetbrains.annotations.Nullable()
    public com.evririo.aqara.device.devicewidgets.UIElement listUI;
    @org.jetbrains.annotations.Nullable()
    public com.evririo.aqara.device.devicewidgets.UIElement stateUI;
    /**
     * Cleared and refilled in place by updateData, so the list returned by getRelatedSceneList
     * reflects each update.
     */
    @org.jetbrains.annotations.NotNull()
    public final java.util.List<SceneRelatedBean> relatedSceneList = new ArrayList<>();


    /**
     * Collections.sort is stable, so scenes with equal keys keep their parsed order; for config
     * ids 3, null and 1 the comparator keys are 2, 0 and 0, giving the order null, 1, 3.
     */
    private final void sortRelatedSceneList() {
        if (relatedSceneList.size() > 1) {
            Collections.sort(relatedSceneList, new SceneRelatedComparator<SceneRelatedBean>());
        }
    }

    /**
     * Replacing the list does not refresh topUI, listUI, stateUI or the texts, which are derived
     * only in the constructor; updateData does read the new list.
     */
    public final void setUiElementList(@org.jetbrains.annotations.Nullable()
                                               List<com.evririo.aqara.device.devicewidgets.UIElement> uiElementList) {
        this.uiElementList = uiElementList;
    }

    @org.jetbrains.annotations.NotNull()

    public final java.util.List<java.lang.String> getBottomTextList() {
        return bottomTextList;
    }

    /**
     * Changes only the field; iconURI was derived in the constructor and is not recomputed.
     */
    public final void setTopUI(@org.jetbrains.annotations.Nullable()
                                       com.evririo.aqara.device.devicewidgets.UIElement topUI) {
        this.topUI = topUI;
    }

    @org.jetbrains.annotations.NotNull()

    public final java.util.List<SceneRelatedBean> getRelatedSceneList() {
        return relatedSceneList;
    }

    public final int getSpanCount() {
        return spanCount;
    }

    @org.jetbrains.annotations.Nullable()

    public final com.evririo.aqara.device.devicewidgets.UIElement getStateUI() {
        return stateUI;
    }

    public final void setStateUI(@org.jetbrains.annotations.Nullable()
                                         com.evririo.aqara.device.devicewidgets.UIElement stateUI) {
        this.stateUI = stateUI;
    }

    @org.jetbrains.annotations.Nullable()

    public final com.evririo.aqara.device.devicewidgets.UIElement getTopUI() {
        return topUI;
    }

    @org.jetbrains.annotations.NotNull()

    public final java.lang.String getDesc() {
        return desc;
    }

    public final void setDesc(@org.jetbrains.annotations.NotNull()
                                      java.lang.String desc) {
        this.desc = desc;
    }

    @org.jetbrains.annotations.NotNull()

    public final java.lang.String getIconURI() {
        return iconURI;
    }

    public final void setIconURI(@org.jetbrains.annotations.NotNull()
                                         java.lang.String iconURI) {
        this.iconURI = iconURI;
    }

    @org.jetbrains.annotations.NotNull()

    public final java.lang.String getTitle() {
        return title;
    }

    public final void setTitle(@org.jetbrains.annotations.NotNull()
                                       java.lang.String title) {
        this.title = title;
    }

    @org.jetbrains.annotations.Nullable()

    public final java.util.List<com.evririo.aqara.device.devicewidgets.UIElement> getUiElementList() {
        return uiElementList;
    }

    public final void setListUI(@org.jetbrains.annotations.Nullable()
                                        com.evririo.aqara.device.devicewidgets.UIElement listUI) {
        this.listUI = listUI;
    }

    public final void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @org.jetbrains.annotations.Nullable()

    public final com.evririo.aqara.device.devicewidgets.UIElement getListUI() {
        return listUI;
    }

    public final int getBottomState() {
        return bottomState;
    }

    /**
     * Overwritten by the next updateData call.
     */
    public final void setBottomState(int bottomState) {
        this.bottomState = bottomState;
    }

    /**
     * Rebuilds the related scene list from the second UI element and recomputes the bottom state
     */
    public final void updateData() {
        // Cleared first so that repeated calls rebuild the list instead of appending to it.
        relatedSceneList.clear();
        List<UIElement> elements = uiElementList;
        // Related scenes come from the element at position 1 whatever its key; with fewer than two
        // elements the list stays empty and bottomState becomes 0.
        UIElement sceneElement = elements != null && elements.size() > 1 ? elements.get(1) : null;
        Iterable<?> valueList = sceneElement != null ? sceneElement.getValueList() : null;
        if (valueList != null) {
            for (Object value : valueList) {
                // Entries that are not JSON objects are skipped; each object's params string is
                // parsed as one scene.
                if (value instanceof JSONObject) {
                    SceneRelatedBean bean = new Gson()
                            .fromJson(((JSONObject) value).getString("params"), SceneRelatedBean.class);
                    Integer configValue = bean.getConfigValue();
                    // Only scenes whose config value is exactly 1 are kept; a missing value
                    // excludes the scene.
                    if (configValue == null || configValue != 1) {
                        continue;
                    }
                    relatedSceneList.add(bean);
                }
            }
        }
        // The state scans below stop at any match, so their outcome does not depend on this
        // ordering.
        sortRelatedSceneList();
        // Stays 1 when no scene has state 3 but some scene has state 0 or 1: for states 2 and 0
        // the first loop finds no 3 and the second finds the 0; for states 2 and 4 neither loop
        // matches, giving 2.
        int state = 1;
        if (!relatedSceneList.isEmpty()) {
            SceneRelatedBean matchedScene = null;
            for (SceneRelatedBean bean : relatedSceneList) {
                Integer beanState = bean.getState();
                // State 3 takes priority over 0 and 1, so a list with states 1 and 3 yields 3.
                if (beanState != null && beanState == 3) {
                    matchedScene = bean;
                    break;
                }
            }
            if (matchedScene != null) {
                state = 3;
            } else {
                SceneRelatedBean activeScene = null;
                for (SceneRelatedBean bean : relatedSceneList) {
                    Integer beanState = bean.getState();
                    if ((beanState != null && beanState == 1) || (beanState != null && beanState == 0)) {
                        activeScene = bean;
                        break;
                    }
                }
                if (activeScene == null) {
                    state = 2;
                }
            }
        } else {
            state = 0;
        }
        bottomState = state;
    }

    /**
     * @param dataKey 根据需求判断是否需要更新，如有变化则更新相应项的
     * @param data    新的值
     * @return true 触发更新 false 不触发更新
     */
    @java.lang.Override()
    public boolean needUpdateByAttr(@org.jetbrains.annotations.NotNull()
                                            java.lang.String dataKey, @org.jetbrains.annotations.NotNull()
                                            com.evririo.aqara.device.devicewidgets.WidgetData data) {
        // The base result is ignored; this override reports an update on every call.
        super.needUpdateByAttr(dataKey, data);
        List<UIElement> elements = uiElementList;
        if (elements != null) {
            for (UIElement element : elements) {
                // Every element with the matching data key receives the new values, not just the
                // first.
                if (Objects.equals(element.getDataKey(), dataKey)) {
                    element.setValueList(data.getValueList());
                }
            }
        }
        // The scene list and bottom state are recomputed even when no element matched the key.
        updateData();
        return true;
    }

    public ScenePanelWidgetBean(@org.jetbrains.annotations.NotNull()
                                        PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        // The null checks below cover the case where parsing yields no list.
        uiElementList = JSON.parseArray(getUiElementStr(), UIElement.class);
        UIElement topElement = null;
        if (uiElementList != null) {
            for (UIElement element : uiElementList) {
                // Each of the three lookups keeps the first element with its key and leaves the
                // field null when none matches.
                if ("top_button".equals(element.getKey())) {
                    topElement = element;
                    break;
                }
            }
        }
        topUI = topElement;
        UIElement listElement = null;
        if (uiElementList != null) {
            for (UIElement element : uiElementList) {
                if ("mutable_list".equals(element.getKey())) {
                    listElement = element;
                    break;
                }
            }
        }
        listUI = listElement;
        UIElement stateElement = null;
        if (uiElementList != null) {
            for (UIElement element : uiElementList) {
                if ("bottom_state_button".equals(element.getKey())) {
                    stateElement = element;
                    break;
                }
            }
        }
        stateUI = stateElement;

        String icon = "";
        if (topUI != null) {
            Icon topIcon = topUI.getIcon();
            if (topIcon != null) {
                String staticVal = topIcon.getStaticVal();
                if (staticVal != null) {
                    icon = staticVal;
                }
            }
        }
        iconURI = icon;
        // A null list element passes null into parseText for both texts.
        desc = TextParseUtils.parseText(listUI != null ? listUI.getDesc() : null);
        title = TextParseUtils.parseText(listUI != null ? listUI.getTitle() : null);

        // Each state value names the position of its text in bottomTextList
        if (stateUI != null) {
            Iterable<?> valueList = stateUI.getValueList();
            if (valueList != null) {
                for (Object value : valueList) {
                    if (value instanceof JSONObject) {
                        JSONObject item = (JSONObject) value;
                        int index = DateUtils3.parseInt(item.getString("value"));
                        String text = TextParseUtils.parseText(item.getString("name"));
                        // ArrayList.add with an index needs 0 <= index <= current size, so values
                        // must never skip a position; a later lower index shifts earlier texts
                        // right, so values 0, 1, 0 leave the last text first.
                        bottomTextList.add(index, text);
                    }
                }
            }
        }
    }

    /**
     * Holds no members; COMPANION is its shared instance.
     */
    public static final class Companion {

        public Companion() {
            super();
        }
    }

}
