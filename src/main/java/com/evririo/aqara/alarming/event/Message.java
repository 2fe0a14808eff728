package com.evririo.aqara.alarming.event;

/**
 * Posted on the default EventBus when the automation (IFTTT) alarm page is opened, so that
 * other alarm screens showing the same alarms can give way to it. The alarm window sets the alarm
 * type as its title.
 */
public class Message {
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
