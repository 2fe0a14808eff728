/*
 * Binds section title rows for the log list: the title is always set, and the subtitle line shows
 * only when the item has one.
 */
package device.lock.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.lock.cmd.RvLogTitle;

import me.drakeet.multitype.ItemViewBinder;

public class LogTitleAdapter extends ItemViewBinder<RvLogTitle, LogTitleAdapter.LogTitleViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull LogTitleViewHolder holder, @NonNull RvLogTitle item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public LogTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Every title row inflates the same fixed layout; this binder takes no listeners or
        // settings.
        View view = inflater.inflate(R.layout.item_rv_log_title, parent, false);
        return new LogTitleViewHolder(view);
    }

    public static class LogTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView subTitleText;

        public LogTitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
            subTitleText = (TextView) itemView.findViewById(R.id.sub_title);
        }

        public void bind(RvLogTitle item) {
            titleText.setText(item.getTitle());
            // Visibility is set on both branches, so a recycled row that had a subtitle hides it
            // when the new item has none.
            if (TextUtils.isEmpty(item.getSubTitle())) {
                subTitleText.setVisibility(View.GONE);
            } else {
                subTitleText.setVisibility(View.VISIBLE);
                subTitleText.setText(item.getSubTitle());
            }
        }
    }
}
