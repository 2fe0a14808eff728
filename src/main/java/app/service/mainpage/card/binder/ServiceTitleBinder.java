/*
 * Renders section-title rows in a MultiType RecyclerView list. onCreateViewHolder inflates the
 * title layout into a TitleViewHolder, which caches the title and divider views and the layout's
 * padding, and onBindViewHolder passes each TitleItem to the holder's bind. Bind applies the
 * item's text, its colour or a white fallback, and the divider visibility. It picks the padding
 * from the row's adapter position, not from the item's own position field.
 */
package app.service.mainpage.card.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.block.mapper.TitleItem;
import me.drakeet.multitype.ItemViewBinder;

public class ServiceTitleBinder extends ItemViewBinder<TitleItem, ServiceTitleBinder.TitleViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, @NonNull TitleItem item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.home_rv_service_title_layout, parent, false);
        return new TitleViewHolder(rootView);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View dividerLine;
        /**
         * Pixel size of the px4 dimension resource, used as the top padding of every row except
         * the first.
         */
        public final int paddingTop;
        private final int defaultPaddingLeft;
        private final int defaultPaddingTop;
        private final int defaultPaddingRight;
        private final int defaultPaddingBottom;

        public TitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_service_title);
            dividerLine = view.findViewById(R.id.left_vertical_line);
            paddingTop = view.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px4);
            // These are read here, before any bind has changed the padding; reading them in bind
            // would capture whatever a previous bind left on a recycled view.
            defaultPaddingLeft = titleView.getPaddingLeft();
            defaultPaddingTop = titleView.getPaddingTop();
            defaultPaddingRight = titleView.getPaddingRight();
            defaultPaddingBottom = titleView.getPaddingBottom();
        }

        public void bind(TitleItem item) {
            titleView.setText(item.getTitle());
            // 0 counts as unset and falls back to the white resource; any other ARGB value, e.g.
            // 0xFFFF0000, is applied unchanged.
            if (item.getTextColor() != 0) {
                titleView.setTextColor(item.getTextColor());
            } else {
                titleView.setTextColor(itemView.getResources().getColor(com.drabevan.arn.R.color.white));
            }
            if (item.showDivider) {
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
            }
            // The first row keeps its layout padding; all others get the px4 top padding. The
            // layout padding is restored at position 0, since a recycled holder may carry the
            // extra padding.
            if (getAdapterPosition() != 0) {
                // Left, right and bottom padding become 0 as well, not only the top.
                titleView.setPadding(0, paddingTop, 0, 0);
            } else {
                titleView.setPadding(defaultPaddingLeft, defaultPaddingTop, defaultPaddingRight, defaultPaddingBottom);
            }
        }
    }
}
