/*
 * Binds EnvAddrEntity items into rows of a multitype RecyclerView list, each row showing an
 * address with a check mark and a settings action. The binder holds one selected flag shared by
 * every row it binds, and the inner ViewHolder reads that flag during bind to show or hide the
 * check icon. Clicks on the row content and on the settings text go to the AddrClickListener given
 * to the constructor; the settings click goes through SettingClickListener.
 */
package com.evririo.aqara.home.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.home.bean.EnvAddrEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class EnvAddrInfoBinder extends ItemViewBinder<EnvAddrEntity, EnvAddrInfoBinder.ViewHolder> {
    public AddrClickListener onClickListener;
    /**
     * One flag for the whole binder, not per item: while it is true, every bound row shows its
     * check icon.
     */
    public boolean selected;

    public final boolean getSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public interface AddrClickListener {

        void onItemClick();

        void onSettingClick();
    }


    public EnvAddrInfoBinder(@NotNull AddrClickListener onClickListener) {
        super();
        this.onClickListener = onClickListener;
    }

    /**
     * Same effect as setSelected; rows already on screen only reflect it once they are rebound.
     */
    public final void setSelect(boolean b) {
        this.selected = b;
    }


    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_env_addr_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull EnvAddrEntity envAddrEntity) {
        viewHolder.bind(envAddrEntity, onClickListener);
    }

    /**
     * Declared as an inner class so bind can read the enclosing binder's selected flag.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public View viewEmpty;
        public View viewContent;
        public TextView tvLoc;
        public ImageView ivCheck;

        public TextView tvTitle;
        public ImageView ivEnv;
        public TextView tvHint;
        public TextView tvSetting;

        public ViewHolder(@NotNull View view) {
            super(view);
            this.viewEmpty = view.findViewById(R.id.view_empty);
            this.viewContent = view.findViewById(R.id.view_content);
            this.tvLoc = view.findViewById(R.id.tv_loc);
            this.ivCheck = view.findViewById(R.id.iv_check);
            this.tvTitle = view.findViewById(com.drabevan.lib.chart.R.id.tv_title);
            this.ivEnv = view.findViewById(R.id.iv_env);
            this.tvHint = view.findViewById(R.id.tv_hint);
            this.tvSetting = view.findViewById(R.id.tv_setting);
        }

        public final void bind(@NotNull EnvAddrEntity envAddrEntity, @NotNull AddrClickListener onClickListener) {
            // TextUtils.isEmpty treats a null address the same as an empty one, so either shows
            // the empty placeholder instead of the content.
            if (TextUtils.isEmpty(envAddrEntity.getAddr())) {
                this.viewEmpty.setVisibility(View.VISIBLE);
                this.viewContent.setVisibility(View.GONE);
            } else {
                this.viewEmpty.setVisibility(View.GONE);
                this.viewContent.setVisibility(View.VISIBLE);
            }
            this.tvLoc.setText(envAddrEntity.getAddr());
            this.ivCheck.setVisibility(getSelected()?View.VISIBLE:View.INVISIBLE);
            // Each bind sets a new listener, replacing the one left from the view's previous item,
            // so a recycled row keeps no stale callback.
            this.viewContent.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    // Shows the check right away without changing selected, so the next rebind
                    // restores the flag's state unless the listener updates it.
                    ivCheck.setVisibility(View.VISIBLE);
                    onClickListener.onItemClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The settings view may be missing from the layout, so its click is wired only when it
            // was found.
            if (tvSetting != null) {
                tvSetting.setOnClickListener(new SettingClickListener(onClickListener));
            }


        }
    }

}
