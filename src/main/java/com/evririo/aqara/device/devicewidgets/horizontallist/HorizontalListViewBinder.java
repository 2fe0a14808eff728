package com.evririo.aqara.device.devicewidgets.horizontallist;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.TextParseUtils;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, bv = {1, 0, 3}, k = 1, d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u0012\u0012\u0004\u0012\u00020\u0002\u0012\b\u0012\u00060\u0003R\u00020\u00000\u0001:\u0001\u0015B\u001b\u0012\u0014\u0010\u0004\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u0006\u0012\u0004\u0012\u00020\u00070\u0005\u00a2\u0006\u0002\u0010\bJ\u001c\u0010\r\u001a\u00020\u00072\n\u0010\u000e\u001a\u00060\u0003R\u00020\u00002\u0006\u0010\u000f\u001a\u00020\u0002H\u0014J\u001c\u0010\u0010\u001a\u00060\u0003R\u00020\u00002\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0014R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001f\u0010\u0004\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u0006\u0012\u0004\u0012\u00020\u00070\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\f\u00a8\u0006\u0016"}, d2 = {"Lcom/evririo/aqara/device/devicewidgets/horizontallist/HorizontalListViewBinder;", "Lme/drakeet/multitype/ItemViewBinder;", "Lcom/evririo/aqara/device/devicewidgets/horizontallist/HorizontalListViewBean;", "Lcom/evririo/aqara/device/devicewidgets/horizontallist/HorizontalListViewBinder$ViewHolder;", "block", "Lkotlin/Function1;", "Lcom/evririo/aqara/common/ui/recycleritem/RecycleActionBean;", "", "(Lkotlin/jvm/functions/Function1;)V", "adapter", "Lcom/evririo/aqara/device/devicewidgets/horizontallist/HorizontalListViewAdapter;", "getBlock", "()Lkotlin/jvm/functions/Function1;", "onBindViewHolder", "p0", "p1", "onCreateViewHolder", "inflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "ViewHolder", "app_homekitRelease"})
public final class HorizontalListViewBinder extends me.drakeet.multitype.ItemViewBinder<com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewBean, com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewBinder.ViewHolder> {
    public com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewAdapter adapter;
    @org.jetbrains.annotations.NotNull()
    public final kotlin.jvm.functions.Function1<com.evririo.aqara.common.ui.recycleritem.RecycleActionBean, kotlin.Unit> block;
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewBinder.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent) {
        View view = inflater.inflate(R.layout.widget_horizontal_list_view, parent, false);
        return new ViewHolder(view);
    }
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewBinder.ViewHolder p0, @org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewBean p1) {
        p0.onBind(p1);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final kotlin.jvm.functions.Function1<com.evririo.aqara.common.ui.recycleritem.RecycleActionBean, kotlin.Unit> getBlock() {
        return block;
    }
    
    @SuppressWarnings("unchecked")
    public HorizontalListViewBinder(@org.jetbrains.annotations.NotNull()
    kotlin.jvm.functions.Function1<? super com.evririo.aqara.common.ui.recycleritem.RecycleActionBean, kotlin.Unit> block) {
        super();
        this.block = (kotlin.jvm.functions.Function1<com.evririo.aqara.common.ui.recycleritem.RecycleActionBean, kotlin.Unit>) block;
    }
    
    public static final /* synthetic */ com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewAdapter access$getAdapter$p(com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewBinder $this) {
        return $this.adapter;
    }
    
    public static final /* synthetic */ void access$setAdapter$p(com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewBinder $this, com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewAdapter p1) {
        $this.adapter = p1;
    }
    
    @kotlin.Metadata(mv = {1, 1, 15}, bv = {1, 0, 3}, k = 1, d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eR\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\n\u00a8\u0006\u000f"}, d2 = {"Lcom/evririo/aqara/device/devicewidgets/horizontallist/HorizontalListViewBinder$ViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Lcom/evririo/aqara/device/devicewidgets/horizontallist/HorizontalListViewBinder;Landroid/view/View;)V", "rvItems", "Landroidx/recyclerview/widget/RecyclerView;", "getRvItems", "()Landroidx/recyclerview/widget/RecyclerView;", "setRvItems", "(Landroidx/recyclerview/widget/RecyclerView;)V", "onBind", "", "bean", "Lcom/evririo/aqara/device/devicewidgets/horizontallist/HorizontalListViewBean;", "app_homekitRelease"})
    public final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @org.jetbrains.annotations.NotNull()
        public androidx.recyclerview.widget.RecyclerView rvItems;
        
        @org.jetbrains.annotations.NotNull()
        public final androidx.recyclerview.widget.RecyclerView getRvItems() {
            return rvItems;
        }
        
        public final void setRvItems(@org.jetbrains.annotations.NotNull()
        androidx.recyclerview.widget.RecyclerView p0) {
            this.rvItems = p0;
        }
        
        public final void onBind(@org.jetbrains.annotations.NotNull()
        com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewBean bean) {
            List<String> names = new ArrayList<>();
            Iterable valueList = bean.getValueList();
            if (valueList != null) {
                for (Object item : valueList) {
                    if (item instanceof JSONObject) {
                        String name = TextParseUtils.parseTextPro(((JSONObject) item).getString("name"));
                        names.add(name);
                    }
                }
            }
            // The adapter is created once per holder and reused for later binds
            if (this.rvItems.getAdapter() == null) {
                HorizontalListViewBinder binder = HorizontalListViewBinder.this;
                HorizontalListViewBinder.access$setAdapter$p(binder, new HorizontalListViewAdapter(names, bean, binder.getBlock()));
                this.rvItems.setAdapter(HorizontalListViewBinder.access$getAdapter$p(HorizontalListViewBinder.this));
                RecyclerView recyclerView = this.rvItems;
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
            } else {
                HorizontalListViewAdapter adapter = (HorizontalListViewAdapter) this.rvItems.getAdapter();
                if (adapter != null) {
                    adapter.setItems(names);
                }
                HorizontalListViewAdapter adapterForBean = (HorizontalListViewAdapter) this.rvItems.getAdapter();
                if (adapterForBean != null) {
                    adapterForBean.setBean(bean);
                }
                RecyclerView.Adapter adapterToNotify = this.rvItems.getAdapter();
                if (adapterToNotify != null) {
                    adapterToNotify.notifyDataSetChanged();
                }
            }
        }
        
        public ViewHolder(@org.jetbrains.annotations.NotNull()
        android.view.View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.rv_items);
            rvItems = (RecyclerView) view;
        }
    }
}
