/*
 * Describes a rule with an enable flag, rule id, colour code, remark, and containers of trigger
 * conditions and actions, and it can be written to and rebuilt from a Parcel. setConditions and
 * setActions replace null with empty containers, while setActionsNullable stores whatever it gets.
 * Private helpers rewrite the actions to a single default message action, and the conditions to a
 * single trigger that keeps the earlier first trigger's time band. Field order in writeToParcel
 * and the Parcel constructor must match.
 */
package com.evririo.aqara.ifttt.servicealarm;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.ifttt.automationeditpage.AutomationEntityLinkagesActions;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEntityLinkagesConditions;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.List;

public class ServiceAlarmRule implements Parcelable {

    public static final String ALARM_COLOR_NORMAL = "-1";
    public static final Parcelable.Creator<ServiceAlarmRule> CREATOR = new Parcelable.Creator<ServiceAlarmRule>() {
        @Override
        public ServiceAlarmRule createFromParcel(Parcel parcel) {
            return new ServiceAlarmRule(parcel);
        }

        @Override
        public ServiceAlarmRule[] newArray(int size) {
            return new ServiceAlarmRule[size];
        }
    };
    public static final String DEFAULT_SUBECT_MODEL = "app.mobilepush.v1";

    public static final String ALARM_COLOR_URGENCY = "1000";
    public static final String ALARM_COLOR_WARN = "2000";
    public static final String ALARM_COLOR_HINT = "3000";
    public static final String ALARM_MESSAGE_DEFAULT_DEFINITION = "AD.app.alert.msg";

    /**
     * Both containers start non-null so their getters can be dereferenced before any setter runs.
     */
    public AutomationEntityLinkagesActions actions = new AutomationEntityLinkagesActions();
    public String colour = "";
    public AutomationEntityLinkagesConditions conditions = new AutomationEntityLinkagesConditions();
    public int enable = 0;
    public String remark = "";
    public String ruleId = "";

    public AutomationEntityLinkagesActions getActions() {
        return this.actions;
    }

    public String getColour() {
        return this.colour;
    }

    public AutomationEntityLinkagesConditions getConditions() {
        return this.conditions;
    }

    public int getEnable() {
        return this.enable;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getRuleId() {
        return this.ruleId;
    }

    /**
     * Only exactly 1 counts as open; the default 0 and any other value, such as 2, read as closed.
     */
    public boolean isOpen() {
        return this.enable == 1;
    }

    /**
     * Replaces every existing action with one new entity that carries the fixed subject model and
     * definition id and status 1. Only the action name is taken from the argument, or left empty
     * for null.
     */
    private void setupActionEntity(ActionEntity actionEntity) {
        ActionEntity e2 = new ActionEntity();
        e2.setSubjectModel(DEFAULT_SUBECT_MODEL);
        e2.setActionDefinitionId(ALARM_MESSAGE_DEFAULT_DEFINITION);
        String s = actionEntity == null ? "" : actionEntity.getActionName();
        e2.setActionName(s);
        e2.setStatus(1);
        this.getActions().getContent().clear();
        this.getActions().getContent().add(e2);
    }

    /**
     * Same as passing null, so the action name is empty.
     */
    private void setupActionEntity() {
        setupActionEntity(null);
    }

    /**
     * The time band is copied from the current first condition before the list is cleared, since
     * clearing first would lose it. E.g. with two existing triggers, the list ends as just the
     * argument carrying the first one's band; with none, the argument keeps its own band. The
     * argument itself is modified.
     */
    private void setupTriggerEntity(TriggerEntity triggerEntity) {
        List<TriggerEntity> list = this.getConditions().getContent();
        if (list.size() > 0) {
            triggerEntity.setBeginTimeBand(list.get(0).getBeginTimeBand());
            triggerEntity.setEndTimeBand(list.get(0).getEndTimeBand());
        }
        list.clear();
        list.add(triggerEntity);
    }

    public void setActions(AutomationEntityLinkagesActions actions) {
        // Null becomes a fresh empty container, keeping getActions non-null.
        if (actions == null) {
            this.actions = new AutomationEntityLinkagesActions();
            return;
        }
        this.actions = actions;
    }

    /**
     * Stores null as given, so getActions can return null afterwards.
     */
    public void setActionsNullable(AutomationEntityLinkagesActions actions) {
        this.actions = actions;
    }

    public void setColour(String s) {
        this.colour = s;
    }

    public void setConditions(AutomationEntityLinkagesConditions conditions) {
        // Null becomes a fresh empty container, as in setActions.
        if (conditions == null) {
            this.conditions = new AutomationEntityLinkagesConditions();
            return;
        }
        this.conditions = conditions;
    }

    public void setEnable(int n) {
        this.enable = n;
    }

    public void setRemark(String s) {
        this.remark = s;
    }

    public void setRuleId(String s) {
        this.ruleId = s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ServiceAlarmRule() {
    }

    public ServiceAlarmRule(Parcel p) {
        // Reads in the order writeToParcel wrote. A null container written there comes back null
        // here, bypassing the null substitution in the setters.
        this.enable = p.readInt();
        this.ruleId = p.readString();
        this.colour = p.readString();
        this.remark = p.readString();
        this.conditions = p.readParcelable(AutomationEntityLinkagesConditions.class.getClassLoader());
        this.actions = p.readParcelable(AutomationEntityLinkagesActions.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.enable);
        parcel.writeString(this.ruleId);
        parcel.writeString(this.colour);
        parcel.writeString(this.remark);
        parcel.writeParcelable(this.conditions, flags);
        parcel.writeParcelable(this.actions, flags);
    }
}
