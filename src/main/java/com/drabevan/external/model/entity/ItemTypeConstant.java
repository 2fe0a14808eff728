package com.drabevan.external.model.entity;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u000b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f"}, d2 = {"Lcom/drabevan/external/model/entity/ItemTypeConstant;", "", "()V", "TYPE_CENTER_ITEM", "", "TYPE_COMMON_CELL", "TYPE_ICON_SELECT", "TYPE_IFTTT_AUTOMATION_ITME", "TYPE_IFTTT_CELL_ACTION", "TYPE_IFTTT_CELL_ADD", "TYPE_IFTTT_CELL_TRIGGER", "TYPE_IFTTT_SCENE_ITME", "TYPE_IFTTT_TITLE", "TYPE_LIFT_HELPER", "TYPE_SPACE", "external-core_release"}, k = 1, mv = {1, 4, 1})
public final class ItemTypeConstant {
    public static final int TYPE_CENTER_ITEM = 7;
    public static final int TYPE_COMMON_CELL = 1;
    @NotNull
    public static final ItemTypeConstant INSTANCE = new ItemTypeConstant();
    public static final int TYPE_ICON_SELECT = 10;
    public static final int TYPE_IFTTT_AUTOMATION_ITME = 9;
    public static final int TYPE_IFTTT_CELL_ACTION = 4;
    public static final int TYPE_IFTTT_CELL_ADD = 6;
    public static final int TYPE_IFTTT_CELL_TRIGGER = 5;
    public static final int TYPE_IFTTT_SCENE_ITME = 8;
    public static final int TYPE_IFTTT_TITLE = 3;
    public static final int TYPE_LIFT_HELPER = 0;
    public static final int TYPE_SPACE = 2;
}
