/*
 * Plain data holder for one alarm action subject: its id, int type, model, name, icon id, int
 * state and a default ActionEntity, each with a getter and setter.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.bean;

import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

/**
 * Unlike the other beans in this package, this class does not implement Parcelable. Its public
 * fields start as null or 0 until they are set.
 */
public class AlarmActionBean {

    public String subjectId;
    public int subjectType;
    public String subjectModel;
    public String subjectName;
    public String iconId;
    public int state;
    /**
     * Holds an ActionEntity and stays null until setDefaultTrigger is called or the field is
     * assigned directly.
     */
    public ActionEntity defaultTrigger;

    public ActionEntity getDefaultTrigger() {
        return defaultTrigger;
    }

    public String getIconId() {
        return iconId;
    }

    public int getState() {
        return state;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectModel() {
        return subjectModel;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setDefaultTrigger(ActionEntity defaultTrigger) {
        this.defaultTrigger = defaultTrigger;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectModel(String subjectModel) {
        this.subjectModel = subjectModel;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }
}
