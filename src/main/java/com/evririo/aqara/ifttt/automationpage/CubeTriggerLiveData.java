package com.evririo.aqara.ifttt.automationpage;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * The cube trigger values of the scene or automation being edited, shared by the editor and the
 * action pages: an action with rules is offered only when one of its rules is among them.
 */
public class CubeTriggerLiveData extends MutableLiveData<List<String>> {

    private static final CubeTriggerLiveData INSTANCE = new CubeTriggerLiveData();

    public static CubeTriggerLiveData getInstance() {
        return INSTANCE;
    }
}
