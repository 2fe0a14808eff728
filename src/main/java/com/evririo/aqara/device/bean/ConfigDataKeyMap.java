/*
 * A HashMap from UI data keys to command data keys whose get accepts any String and returns null
 * when the key is absent.
 */
package com.evririo.aqara.device.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.HashMap;

@Keep
public class ConfigDataKeyMap<UIDataKey extends String, CmdDataKey extends String> extends HashMap<UIDataKey, CmdDataKey> {
    public @Nullable
    String get(@Nullable String key) {
        return super.get(key);
    }
}
