/*
 * Holds a media type code that starts as UNKNOWN (0), with VIDEO 1 and PHOTO 2.
 */
package com.drabevan.module.camera.lg.uplusbox.ui.entity;

public class MediumEntity {
    public static final int UNKNOWN = 0;
    public static final int VIDEO = 1;
    public static final int PHOTO = 2;
    public int type = UNKNOWN;
    private void getDataModel() {
    }
}
