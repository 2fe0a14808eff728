/*
 * Holds the reply to binding a gateway: a result code, a value, the automation templates offered,
 * and a device id. Only did lacks a setter and is filled through its public field.
 */
package com.evririo.aqara.device.adddevicepage.bean;

/**
 * The answer to binding a gateway: its result code, value and the templates applied.
 */
public class BindGatewayResult {
    public int code;
    public String value;
    /**
     * Despite the name, holds whole AutoTemplate entries, each with its own name and linkage
     * template id.
     */
    public java.util.List<AutoTemplate> templateIds;
    public String did;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public java.util.List<AutoTemplate> getTemplateIds() {
        return templateIds;
    }

    public void setTemplateIds(java.util.List<AutoTemplate> templateIds) {
        this.templateIds = templateIds;
    }

    public String getDid() {
        return did;
    }
}
