/*
 * Plain holder for one row of a choice list: title is the shown text, key feeds the optional
 * subtitle, and isChoose and isShowSubtitle decide the row's highlight and height when
 * DialogConditionChooseBinder binds it.
 */
package com.evririo.aqara.user.minepage;

import androidx.annotation.Keep;

@Keep
public class ConditionChooseBean {

    public String title;
    public String value;
    public String key;
    public boolean isChoose;
    public boolean isShowSubtitle;
    public int state;

    public String type;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public ConditionChooseBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public ConditionChooseBean(String title, String value, boolean isChoose) {
        this.title = title;
        this.value = value;
        this.isChoose = isChoose;
    }

    public ConditionChooseBean() {
    }
}
