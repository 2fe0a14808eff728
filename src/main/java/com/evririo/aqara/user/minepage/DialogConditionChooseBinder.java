/*
 * Renders ConditionChooseBean rows in a multitype RecyclerView list. onCreateViewHolder inflates
 * one row layout, and onBindViewHolder passes each bean, together with the single click listener
 * given to the constructor, to ViewHolder.bind. Each bound row stores its bean as the view tag, so
 * the shared listener can read which bean was tapped from the clicked view. The constructor's
 * context resolves every dimension, string and colour used while binding.
 */
package com.evririo.aqara.user.minepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class DialogConditionChooseBinder extends ItemViewBinder<ConditionChooseBean, DialogConditionChooseBinder.ViewHolder> {
    public Context context;
    public View.OnClickListener clickListener;

    public DialogConditionChooseBinder(Context context, View.OnClickListener clickListener){
        this.context = context;
        this.clickListener = clickListener;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.dialog_condition_choose_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ConditionChooseBean t) {
        viewHolder.bind(t, clickListener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView subContentView;
        public View stateFlag;
        public View container;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            stateFlag = itemView.findViewById(R.id.state_flag);
            titleView = itemView.findViewById(R.id.item_title);
            container = itemView.findViewById(R.id.container);
            subContentView = itemView.findViewById(R.id.tv_second_content);
        }

        /**
         * Each flag's two branches both set height, visibility and colours, because RecyclerView
         * reuses holders and a row bound earlier would otherwise keep its old subtitle or
         * highlight.
         */
        public void bind(ConditionChooseBean bean, View.OnClickListener clickListener){
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if (bean.isShowSubtitle) {
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.px70);
                subContentView.setVisibility(View.VISIBLE);
                // The text is the key followed by the sec_with_space string; a null key is
                // concatenated as the text "null".
                subContentView.setText(bean.key + context.getString(R.string.sec_with_space));
            } else {
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.px60);
                subContentView.setVisibility(View.GONE);
            }
            // Setting the params back makes the new height take effect; changing the object alone
            // does not request a layout.
            container.setLayoutParams(params);
            if(bean.isChoose){
                container.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
                stateFlag.setBackgroundColor(context.getResources().getColor(R.color.color_7096E5));
            }else{
                container.setBackgroundColor(context.getResources().getColor(R.color.white));
                stateFlag.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            titleView.setText(bean.title);
            // The tag is replaced on every bind, so a click on a reused view reports its current
            // bean, not an earlier one.
            itemView.setTag(bean);
            itemView.setOnClickListener(clickListener);
        }
    }
}
