/*
 * Holds one list row: a type code, a title, a subtitle and an attached BlockDetailEntity. setBlock
 * accepts a ServiceAlarmEditEntity and stores it in the same field, so that entity must be
 * assignable to BlockDetailEntity.
 */
package app.gateway.model;

import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmEditEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

public class ItemInfo {
    /**
     * Values for the type field: 0 none, 1 primary, 2 secondary.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    public int type;
    public String title;
    public String subtitle;
    public BlockDetailEntity block;

    public ItemInfo(int type, String title , String subtitle, BlockDetailEntity block) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.block = block;
    }

    public void setBlock(ServiceAlarmEditEntity alarm) {
        this.block = alarm;
    }

    public BlockDetailEntity getBlock() {
        return block;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
