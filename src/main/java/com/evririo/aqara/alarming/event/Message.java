package com.evririo.aqara.alarming.event;

/**
 * Posted on the default EventBus when the automation (IFTTT) alarm page is opened, so that
 * other alarm screens showing the same alarms can give way to it. It carries no data.
 */
public class Message {
}
