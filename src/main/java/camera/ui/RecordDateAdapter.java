/*
 * Binds RecordBeanDateWrapper items to date chips in the record list. The isPortrait flag picks
 * which of each row's two text views is visible. The selected wrapper lives on the adapter and is
 * matched to rows by short date. Each row is tagged with its wrapper so the shared click listener
 * knows which date was tapped.
 */
package camera.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.R;
import com.drabevan.module.p2p.entity.RecordBeanDateWrapper;

import app.arms.base.util.context.AppContextHolder;

import me.drakeet.multitype.ItemViewBinder;

public class RecordDateAdapter extends ItemViewBinder<RecordBeanDateWrapper, RecordDateAdapter.DateViewHolder> {


    public RecordBeanDateWrapper selectedDate = null;
    public View.OnClickListener itemClickListener = null;
    public boolean isPortrait = true;


    public void setPortraitMode(boolean val) {

        isPortrait = val;
    }


    public void setItemClickListener(View.OnClickListener v) {

        itemClickListener = v;
    }

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater
            , @NonNull ViewGroup parent) {

        DateViewHolder holder = new DateViewHolder(inflater.inflate(R.layout.camera_item_record_date
                , parent,false));
        // The listener is attached once, when the holder is created, so setItemClickListener must
        // be called before rows are built; a later call does not reach existing holders.
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DateViewHolder holder, @NonNull RecordBeanDateWrapper wrapper) {

            // Hiding both views first keeps a recycled row from showing the wrong orientation.
            holder.portraitDateView.setVisibility(View.GONE);
            holder.landscapeDateView.setVisibility(View.GONE);



            if (isPortrait) {
                holder.portraitDateView.setVisibility(View.VISIBLE);
            } else {
                holder.landscapeDateView.setVisibility(View.VISIBLE);
            }

        // Items of type 2 show the live-mode label in place of a date.
        if(wrapper.getType() == 2) {
            holder.setDateText(AppContextHolder.getContext().getString(R.string.camera_live_mode));
        } else {
            holder.setDateText(wrapper.getShortDate());
        }

            // Matching by short date string rather than by identity lets a new wrapper for the
            // same day still show as selected.
            if (selectedDate != null && selectedDate.getShortDate().equals(wrapper.getShortDate())) {
                holder.setSelected(true);
            } else {
                holder.setSelected(false);
            }

            holder.itemView.setTag(wrapper);

    }


    public void setSelectedDate(RecordBeanDateWrapper mRecordBeanDate) {

        if (selectedDate != null) {
            // A date equal to the current one is ignored; while a selection exists the argument
            // must be non-null, since its getShortDate is called.
            if (mRecordBeanDate.getShortDate().equals(selectedDate.getShortDate())) {
                return;
            }

        }
        selectedDate = mRecordBeanDate;

    }



    public RecordBeanDateWrapper getSelectedDate() {
        return selectedDate;
    }



    public class DateViewHolder extends RecyclerView.ViewHolder {


        public TextView portraitDateView;
        public TextView landscapeDateView;


        public DateViewHolder(@NonNull View itemView) {
            super(itemView);

            portraitDateView = itemView.findViewById(R.id.tv_portrait_date_name);
            landscapeDateView = itemView.findViewById(R.id.tv_landscape_date_name);
        }


        public void setDateText(String dateText) {

            landscapeDateView.setText(dateText);
            portraitDateView.setText(dateText);
        }

        public void setSelected(boolean val) {

            portraitDateView.setSelected(val);
            landscapeDateView.setSelected(val);
        }
    }

}
