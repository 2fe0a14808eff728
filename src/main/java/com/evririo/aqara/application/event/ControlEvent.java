package com.evririo.aqara.application.event;

/**
 * EventBus event a device settings page posts after it changed a control value: a numeric
 * type (200 after a single-choice setting was written, 102 after the curtain direction was
 * changed) and, where the poster has one, the new value.
 */
public class ControlEvent {
    public int type;
    public String value;

    public ControlEvent(int type) {
        this.type = type;
    }

    public ControlEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
