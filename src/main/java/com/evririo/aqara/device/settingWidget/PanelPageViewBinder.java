package com.evririo.aqara.device.settingWidget;

import com.evririo.aqara.device.settingWidget.viewBinder.PanelPageBean;
import android.view.View;

import com.evririo.aqara.R;
import app.core.arms.media.image.loader.ImageLoader;

@d.y(bRW = {1, 1, 15}, bRX = {1, 0, 3}, bRY = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u0012\u0012\u0004\u0012\u00020\u0002\u0012\b\u0012\u00060\u0003R\u00020\u00000\u0001:\u0001\u0012B\r\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u001c\u0010\t\u001a\u00020\n2\n\u0010\u000b\u001a\u00060\u0003R\u00020\u00002\u0006\u0010\f\u001a\u00020\u0002H\u0014J\u001c\u0010\r\u001a\u00060\u0003R\u00020\u00002\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0014R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\u0013", bRZ = {"Lcom/evririo/aqara/device/settingWidget/PanelPageViewBinder;", "Lme/drakeet/multitype/ItemViewBinder;", "Lcom/evririo/aqara/device/settingWidget/PanelPageBean;", "Lcom/evririo/aqara/device/settingWidget/PanelPageViewBinder$ViewHolder;", "createClickListener", "Landroid/view/View$OnClickListener;", "(Landroid/view/View$OnClickListener;)V", "getCreateClickListener", "()Landroid/view/View$OnClickListener;", "onBindViewHolder", "", "p0", "p1", "onCreateViewHolder", "inflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "ViewHolder", "app_homekitRelease"}, k = 1)
public final class PanelPageViewBinder extends me.drakeet.multitype.ItemViewBinder<PanelPageBean, PanelPageViewBinder.ViewHolder> {

    /*
     相应点击事件
     */
    @org.jetbrains.annotations.NotNull()
    private final android.view.View.OnClickListener createClickListener;

    @org.jetbrains.annotations.NotNull()
    public final android.view.View.OnClickListener getCreateClickListener() {
        return createClickListener;
    }

    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    protected PanelPageViewBinder.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_panel_page, parent, false);
        return new ViewHolder(root, createClickListener);
    }

    @java.lang.Override()
    protected void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    PanelPageViewBinder.ViewHolder p0, @org.jetbrains.annotations.NotNull()
    PanelPageBean p1) {
        p0.onBind(p1);
    }

    public PanelPageViewBinder(@org.jetbrains.annotations.NotNull()
    android.view.View.OnClickListener createClickListener) {
        super();
        this.createClickListener = createClickListener;
    }

    @d.y(bRW = {1, 1, 15}, bRX = {1, 0, 3}, bRY = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u000e\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011", bRZ = {"Lcom/evririo/aqara/device/settingWidget/PanelPageViewBinder$ViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "createClickListener", "Landroid/view/View$OnClickListener;", "(Lcom/evririo/aqara/device/settingWidget/PanelPageViewBinder;Landroid/view/View;Landroid/view/View$OnClickListener;)V", "iv_bg", "Landroid/widget/ImageView;", "iv_mark", "spin", "tv_bottom", "Landroid/widget/TextView;", "onBind", "", "p1", "Lcom/evririo/aqara/device/settingWidget/PanelPageBean;", "app_homekitRelease"}, k = 1)
    public final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private final android.widget.ImageView iv_bg;
        private final android.widget.TextView tv_bottom;
        private final android.widget.ImageView iv_mark;
        private final android.widget.ImageView spin;

        public final void onBind(@org.jetbrains.annotations.NotNull()
        com.evririo.aqara.device.settingWidget.viewBinder.PanelPageBean p1) {
            iv_bg.setTag(p1);
            if (p1.isSelect()) {
                iv_mark.setVisibility(View.VISIBLE);
                spin.setVisibility(View.GONE);
            } else {
                iv_mark.setVisibility(View.GONE);
            }
            // Loading state overrides the selection mark
            if (p1.isLoading()) {
                iv_mark.setVisibility(View.GONE);
                spin.setVisibility(View.VISIBLE);
            } else {
                spin.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(iv_bg, p1.getImgURI());
            ImageLoader.setText(tv_bottom, p1.getName());
        }

        public ViewHolder(@org.jetbrains.annotations.NotNull()
        android.view.View itemView, @org.jetbrains.annotations.NotNull()
        android.view.View.OnClickListener createClickListener) {
            super(itemView);
            iv_bg = (android.widget.ImageView) itemView.findViewById(R.id.iv_bg);
            tv_bottom = (android.widget.TextView) itemView.findViewById(R.id.tv_bottom);
            iv_mark = (android.widget.ImageView) itemView.findViewById(R.id.iv_mark);
            spin = (android.widget.ImageView) itemView.findViewById(R.id.spin);
            iv_bg.setOnClickListener(createClickListener);
        }
    }
}
