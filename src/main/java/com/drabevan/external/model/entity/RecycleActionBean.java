package com.drabevan.external.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the camera module's multi-type lists (cruise edit page): the row's action string, as
 * the common RecycleActionBean carries it, plus the row's view type, which the multi-type adapter
 * reads to pick the row's item provider.
 */
public abstract class RecycleActionBean extends com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
        implements MultiItemEntity {

    @Override
    public abstract int getItemType();

    public abstract void setItemType(int itemType);
}
