/*
 * Holds a device's script conversion setup: string wrapper maps, a regular and a BLE list of
 * unpacking steps, a style string and a constants map. unpackingDataKeys is a live view over the
 * regular list and is rebuilt on every iteration or size call, so it follows a list swapped in by
 * setUnpacking. isMultiDpUnpacking looks up a step by id across both lists.
 */
package com.evririo.aqara.device.bean;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ConfigJsMethod {
    HashMap<String, String> wrapper;
    List<ConfigJsUnpacking> unpacking=new ArrayList<>();
    public String  style;
    public HashMap<String, String> ble_wrapper;
    public List<ConfigJsUnpacking> ble_unpacking = new ArrayList<>();
    public HashMap<String, Object> constant = new HashMap<>();

    /**
     * The data keys read by the unpacking scripts, always as the current unpacking list names them.
     */
    public final transient Collection<String> unpackingDataKeys = new AbstractCollection<String>() {
        @Override
        public Iterator<String> iterator() {
            return collectUnpackingDataKeys().iterator();
        }

        @Override
        public int size() {
            // Rebuilds the full key list just to count it, so size and iteration each cost time
            // proportional to all keys, and a key named by two steps is counted twice.
            return collectUnpackingDataKeys().size();
        }
    };

    private List<String> collectUnpackingDataKeys() {
        List<String> dataKeys = new ArrayList<>();
        // A null list, null step or null key list adds nothing rather than failing.
        if (unpacking != null) {
            for (ConfigJsUnpacking item : unpacking) {
                if (item != null && item.getDatakeys() != null) {
                    dataKeys.addAll(item.getDatakeys());
                }
            }
        }
        return dataKeys;
    }

    /**
     * True when the unpacking step with this id reads several data keys, so an empty script result
     * stands for an empty value of each of them.
     */
    public boolean isMultiDpUnpacking(String id) {
        List<ConfigJsUnpacking> all = new ArrayList<>();
        // Regular steps are searched before BLE steps, so when both lists hold the same id the
        // regular one decides.
        if (unpacking != null) all.addAll(unpacking);
        if (ble_unpacking != null) all.addAll(ble_unpacking);
        for (ConfigJsUnpacking item : all) {
            if (item.id != null && item.id.equals(id)) {
                return item.getDatakeys() != null && item.getDatakeys().size() > 1;
            }
        }
        return false;
    }

    public HashMap<String, String> getWrapper() {
        return wrapper;
    }

    public void setWrapper(HashMap<String, String> wrapper) {
        this.wrapper = wrapper;
    }

    public List<ConfigJsUnpacking> getUnpacking() {
        return unpacking;
    }

    public void setUnpacking(List<ConfigJsUnpacking> unpacking) {
        this.unpacking = unpacking;
    }
}
