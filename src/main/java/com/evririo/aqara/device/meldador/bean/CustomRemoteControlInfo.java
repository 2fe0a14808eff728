/*
 * Tracks one custom remote by its did and name, the key currently in use and the keys learned for
 * it so far. addKeyInfo keeps the learned list free of repeats by moving a re-added key to the
 * end.
 */
package com.evririo.aqara.device.meldador.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CustomRemoteControlInfo {
    public String did;//遥控器did
    public String name;
    public KeyInfo currentKeyInfo;

    public List<KeyInfo> learnedKeyList = new ArrayList<>();

    /**
     * Matching uses KeyInfo's equals. An equal entry already present is removed first, so
     * re-adding a key puts it last instead of duplicating it. List.remove drops only the first
     * equal entry.
     */
    public void addKeyInfo(KeyInfo keyInfo) {
        if (learnedKeyList.contains(keyInfo)) {
            learnedKeyList.remove(keyInfo);
        }
        learnedKeyList.add(keyInfo);
    }


    public KeyInfo getCurrentKeyInfo() {
        return currentKeyInfo;
    }

    public String getDid() {
        return did;
    }

    public List<KeyInfo> getLearnedKeyList() {
        return learnedKeyList;
    }

    public String getName() {
        return name;
    }

    public void setCurrentKeyInfo(KeyInfo currentKeyInfo) {
        this.currentKeyInfo = currentKeyInfo;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setLearnedKeyList(List<KeyInfo> learnedKeyList) {
        this.learnedKeyList = learnedKeyList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
