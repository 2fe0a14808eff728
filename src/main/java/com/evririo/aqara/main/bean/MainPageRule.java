/*
 * Pairs a rule string, mapped from the JSON key rule, with a ConditionExpression built from it,
 * while the desc text passes through TextParseUtils on every read.
 */
package com.evririo.aqara.main.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import app.device.util2.TextParseUtils;
import app.widget.model.ConditionExpression;

@Keep
public class MainPageRule {
    @JSONField(name = "rule")
    public String ruleStr;
    /**
     * Excluded from JSON both ways; only setRuleStr or setRuleNode fills it.
     */
    @JSONField(serialize = false, deserialize = false)
    public ConditionExpression ruleNode;
    public String desc = "";

    public String getDataKey() {
        return TextParseUtils.parseDataKey(ruleStr);
    }

    public String getDesc() {
        return TextParseUtils.parseText(desc);
    }

    public ConditionExpression getRuleNode() {
        return ruleNode;
    }

    public String getRuleStr() {
        return ruleStr;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRuleNode(ConditionExpression ruleNode) {
        this.ruleNode = ruleNode;
    }

    /**
     * Null or empty input is ignored and keeps the previous ruleStr and ruleNode; otherwise both
     * are replaced together.
     */
    public void setRuleStr(String ruleStr) {
        if (!TextUtils.isEmpty(ruleStr)) {
            this.ruleStr = ruleStr;
            ruleNode = new ConditionExpression(ruleStr);
        }
    }
}
