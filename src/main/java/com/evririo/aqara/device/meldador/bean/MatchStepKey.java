package com.evririo.aqara.device.meldador.bean;

import androidx.annotation.Keep;

/**
 * The key that a step of the IR remote matching (MatchStepNode.key) has the user try: its id, sent
 * with the step's remote to the IR gateway, and its name.
 */
@Keep
public class MatchStepKey {
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
