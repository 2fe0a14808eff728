package com.evririo.aqara.alarming.view;

/**
 * The load state of an alarm list: 1 or 2 network error, 3 request error, 4 nothing found,
 * 5 the list is shown; with a message.
 */
public class LoadingEntity {
    private int state;
    private String message;

    public LoadingEntity(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
