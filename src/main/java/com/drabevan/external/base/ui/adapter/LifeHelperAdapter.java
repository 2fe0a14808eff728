package com.drabevan.external.base.ui.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.DraggableModule;
import com.drabevan.external.model.entity.CommonRvSpaceBean;
import com.drabevan.external.model.entity.ItemTypeConstant;

import java.util.List;

/**
 * The adapter of the life-helper lists: life-helper rows (LifeHelperItemViewBean, drawn by
 * LifeHelperProvider) and spacer rows (CommonRvSpaceBean, drawn by CommonRvSpaceBeanProvider).
 * Subclasses may add providers for more row types (rows that name their type, MultiItemEntity) and map them in getItemType; rows can be dragged
 * when a subclass supplies a draggable module.
 */
public class LifeHelperAdapter extends BaseProviderMultiAdapter<Object> implements DraggableModule {

    public LifeHelperAdapter() {
        addItemProvider(new LifeHelperProvider());
        addItemProvider(new CommonRvSpaceBeanProvider());
    }

    @Override
    protected int getItemType(List<?> data, int position) {
        if (data.get(position) instanceof CommonRvSpaceBean) {
            return ItemTypeConstant.TYPE_SPACE;
        }
        if (data.get(position) instanceof MultiItemEntity) {
            return ((MultiItemEntity) data.get(position)).getItemType();
        }
        return ItemTypeConstant.TYPE_LIFT_HELPER;
    }
}
