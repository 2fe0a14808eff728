package com.evririo.aqara.shortcut.bean;

/**
 * The answer of the shortcut picker's block queries: the blocks found.
 */
public class ShortcutFilterDeviceInfoList {
    private ShortcutDeviceInfo[] blocks = new ShortcutDeviceInfo[0];

    public ShortcutDeviceInfo[] getBlocks() {
        return blocks == null ? new ShortcutDeviceInfo[0] : blocks;
    }
}
