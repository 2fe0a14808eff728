/*
 * Shows the firmware upgrade steps from a list the adapter stores by reference rather than
 * copying. The page edits UpdatingProcessBean entries through getDataList or findBean and then
 * notifies the adapter. onBindViewHolder turns each entry's txt and resState into a row with a
 * status icon.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.bean.UpdatingProcessBean;

import java.util.List;

/**
 * The steps of a Bluetooth firmware upgrade (download, connect, transfer, reboot), each with its
 * state: done, under way or failed.
 */
public class UpdatingProcessAdapter extends RecyclerView.Adapter<UpdatingProcessAdapter.Holder> {

    private final Context context;
    /**
     * Because this is the caller's own list, whatever they change in it is what the next bind
     * draws. The adapter keeps no copy and does not notify itself.
     */
    private final List<UpdatingProcessBean> dataList;

    public UpdatingProcessAdapter(Context context, List<UpdatingProcessBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /** The steps shown; the page changes them and then notifies. */
    public List<UpdatingProcessBean> getDataList() {
        return dataList;
    }

    /** The step of the action type, or null when it is not shown yet. */
    public UpdatingProcessBean findBean(int actionType) {
        // This is a linear scan that returns the first match, so if two steps share an action
        // type, only the earlier one is ever found.
        for (UpdatingProcessBean bean : dataList) {
            if (bean.actionType == actionType) {
                return bean;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_updating_process, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UpdatingProcessBean bean = dataList.get(position);
        holder.text.setText(bean.txt);
        int icon;
        // Any resState other than COMPLETE or FAIL, including one never set, falls through to the
        // loading drawable, so an unknown state looks like a step still under way.
        if (bean.resState == UpdatingProcessBean.COMPLETE) {
            icon = R.mipmap.general_succ;
        } else if (bean.resState == UpdatingProcessBean.FAIL) {
            icon = R.mipmap.general_fail;
        } else {
            icon = R.drawable.exe_loading;
        }
        holder.state.setImageResource(icon);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView state;
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            state = itemView.findViewById(R.id.iv_process_state);
            text = itemView.findViewById(R.id.tv_process_text);
        }
    }
}
