package com.evririo.aqara.service.mainpage.bean;

/**
 * A block (service card) of a home panel with its place in the panel's order.
 */
public class BlockOrderBeanEntity {
    public String sid;
    public int order;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
