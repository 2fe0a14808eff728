/*
 * Holds the settings for a password page. pwdCount starts at 4, and the block detail entity is
 * null until assigned.
 */
package com.evririo.aqara.device.settingpage.view.bean;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

public class PwdPageEntity {
    public boolean showTitleBar;
    public String did;
    public String model;
    public int type;
    public int pwdCount = 4;
    public BlockDetailEntity mBlockDetailEntity;
}
