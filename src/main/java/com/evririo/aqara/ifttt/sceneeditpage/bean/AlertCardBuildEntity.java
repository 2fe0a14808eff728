/*
 * Groups a device's id, model, name and state with a list of rules. Each rule names a subject and
 * lists the actions for it. The outer class and RulesBean are plain beans with public fields and
 * matching accessors, so direct field access and getters see the same data. Only the innermost
 * ActionsBean implements Parcelable, so a single action can be passed between Android components
 * without the device or rule around it.
 */
package com.evririo.aqara.ifttt.sceneeditpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

public class AlertCardBuildEntity {

    public String deviceId;
    public String deviceModel;
    public String deviceName;
    /**
     * An Integer rather than an int, so it stays null until set. Unboxing a null state into an int
     * throws a NullPointerException.
     */
    public Integer state;
    /**
     * Null until setRules runs. No empty list is created by default.
     */
    public List<RulesBean> rules;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public Integer getState() {
        return state;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Keep tells the code shrinker to retain this class and its members.
     */
    @Keep
    public static class RulesBean {

        public String subjectId;
        public String subjectModel;
        public String subjectName;
        /**
         * Null until setActions runs. Each element is a parcelable ActionsBean.
         */
        public List<ActionsBean> actions;

        public List<ActionsBean> getActions() {
            return actions;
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

        public void setActions(List<ActionsBean> actions) {
            this.actions = actions;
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

        /**
         * Keep retains this class for the shrinker as well. Parcelable lets one action be sent on
         * its own.
         */
        @Keep
        public static class ActionsBean implements Parcelable {

            /**
             * A primitive int that defaults to 0 when no value is set.
             */
            public int sortNo;
            public String subjectModel;
            public String actionDefinitionId;
            public String subjectId;
            public String actionName;
            public String subjectName;

            /**
             * Reads sortNo first and then the five strings, in the same order that writeToParcel
             * writes them.
             */
            public ActionsBean(Parcel in) {
                sortNo = in.readInt();
                subjectModel = in.readString();
                actionDefinitionId = in.readString();
                subjectId = in.readString();
                actionName = in.readString();
                subjectName = in.readString();
            }

            public ActionsBean() {
            }

            /**
             * Rebuilds beans through the Parcel constructor. newArray only allocates an array of
             * nulls of the given size.
             */
            public static final Creator<ActionsBean> CREATOR = new Creator<ActionsBean>() {
                @Override
                public ActionsBean createFromParcel(Parcel in) {
                    return new ActionsBean(in);
                }

                @Override
                public ActionsBean[] newArray(int size) {
                    return new ActionsBean[size];
                }
            };

            public String getActionDefinitionId() {
                return actionDefinitionId;
            }

            public String getActionName() {
                return actionName;
            }

            public int getSortNo() {
                return sortNo;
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

            public void setActionDefinitionId(String actionDefinitionId) {
                this.actionDefinitionId = actionDefinitionId;
            }

            public void setActionName(String actionName) {
                this.actionName = actionName;
            }

            public void setSortNo(int sortNo) {
                this.sortNo = sortNo;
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

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The order here must match the Parcel constructor exactly, or the strings land in the
             * wrong fields.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(sortNo);
                dest.writeString(subjectModel);
                dest.writeString(actionDefinitionId);
                dest.writeString(subjectId);
                dest.writeString(actionName);
                dest.writeString(subjectName);
            }
        }
    }
}
