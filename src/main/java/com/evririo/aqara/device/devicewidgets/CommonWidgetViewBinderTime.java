/*
 * Binds one time-style device widget row in a multitype RecyclerView list. The binder inflates the
 * common widget layout and gives each new holder the shared DeviceViewModel, then onBindViewHolder
 * passes each bean to ViewHolder.bind. bind fills the icon, the title with its unit, the
 * description and the arrow, and hides each part that has no content. Tapping the row reads the
 * bean stored by bind and the device entity the view model's LiveData holds at that moment, then
 * opens a chart or countdown page chosen by the bean's next-page key. Until bind has run and
 * device info has loaded, a tap only records analytics.
 */
package com.evririo.aqara.device.devicewidgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import app.core.arms.media.image.loader.ImageLoader;
import app.device.util2.TextParseUtils;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.countdown.DeviceCountDownActivity;
import com.evririo.aqara.service.mainpage.subpage.StackedBarChartFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public final class CommonWidgetViewBinderTime extends ItemViewBinder<CommonWidgetBeanTime, CommonWidgetViewBinderTime.ViewHolder> {
    /**
     * Handed to each holder at creation time, so replacing it through setViewModel reaches only
     * holders created afterwards; existing holders keep their own reference.
     */
    private DeviceViewModel viewModel;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Written by bind and read by the click listener; it stays null until the first bind, so
         * earlier taps skip navigation.
         */
        private CommonWidgetBeanTime dataBean;
        private ImageView mIvLeftMainImageView;
        private TextView mTvLeftMainInfo;
        private TextView mTvLeftSubInfo;
        private ImageView mIvRightArrow;
        private ImageView mIvRightTwo;
        private TextView mTvRightInfo;
        private View.OnClickListener onClickListener;
        private DeviceViewModel viewModel;

        public ViewHolder(View view, DeviceViewModel deviceViewModel) {
            super(view);
            this.viewModel = deviceViewModel;
            // Each view is looked up once here from the inflated layout and reused on every bind
            // of this recycled holder.
            View findViewById = view.findViewById(R.id.iv_left_main);
            this.mIvLeftMainImageView = (ImageView) findViewById;
            findViewById = view.findViewById(R.id.tv_left_main_info);
            this.mTvLeftMainInfo = (TextView) findViewById;
            findViewById = view.findViewById(R.id.tv_lef_sub_info);
            this.mTvLeftSubInfo = (TextView) findViewById;
            findViewById = view.findViewById(R.id.iv_right_arrow);
            this.mIvRightArrow = (ImageView) findViewById;
            findViewById = view.findViewById(R.id.iv_right_two);
            this.mIvRightTwo = (ImageView) findViewById;
            findViewById = view.findViewById(R.id.tv_right_info);
            this.mTvRightInfo = (TextView) findViewById;
            // Opens the page named by the bound bean once the device info is loaded
            this.onClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    // The bean is read at click time rather than captured here, so a recycled
                    // holder opens the page for whatever bean it was last bound to.
                    CommonWidgetBeanTime dataBean = ViewHolder.this.getDataBean();
                    if (dataBean != null) {
                        String nextPage = dataBean.getNextPage();
                        // A null or empty key skips navigation, but analytics tracking below still
                        // runs.
                        if (nextPage != null && nextPage.length() != 0) {
                            LiveData<BaseDeviceEntity> data = ViewHolder.this.getViewModel().getBaseDeviceInfoLiveData();
                            // getValue returns the latest posted entity, or null if none has been
                            // set yet; in that case the tap opens nothing.
                            BaseDeviceEntity value = data.getValue();
                            if (value != null) {
                                // Unknown keys fall to default and open nothing. The arrow in bind
                                // is driven by the UI element's next-page action, not by this key.
                                switch (nextPage) {
                                    case "push_chart_event_motion":
                                        DeviceChartActivity.start(clickedView.getContext(),
                                                StackedBarChartFragment.class.getName(), nextPage, value);
                                        break;
                                    case "page_count_down":
                                        // The listener is attached to this same root view, so view
                                        // and clickedView give the same Context in both branches.
                                        DeviceCountDownActivity.start(view.getContext(), value.getDid(), value.getModel(), value);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // Runs on every tap, whether or not a page was opened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                }
            };
            // The whole row root is the tap target, not only the arrow.
            view.setOnClickListener(this.onClickListener);
        }

        public final DeviceViewModel getViewModel() {
            return this.viewModel;
        }

        public final void setViewModel(DeviceViewModel deviceViewModel) {
            this.viewModel = deviceViewModel;
        }

        public final ImageView getMIvLeftMainImageView() {
            return this.mIvLeftMainImageView;
        }

        public final void setMIvLeftMainImageView(ImageView imageView) {
            this.mIvLeftMainImageView = imageView;
        }

        public final TextView getMTvLeftMainInfo() {
            return this.mTvLeftMainInfo;
        }

        public final void setMTvLeftMainInfo(TextView textView) {
            this.mTvLeftMainInfo = textView;
        }

        public final TextView getMTvLeftSubInfo() {
            return this.mTvLeftSubInfo;
        }

        public final void setMTvLeftSubInfo(TextView textView) {
            this.mTvLeftSubInfo = textView;
        }

        public final ImageView getMIvRightArrow() {
            return this.mIvRightArrow;
        }

        public final void setMIvRightArrow(ImageView imageView) {
            this.mIvRightArrow = imageView;
        }

        public final ImageView getMIvRightTwo() {
            return this.mIvRightTwo;
        }

        public final void setMIvRightTwo(ImageView imageView) {
            this.mIvRightTwo = imageView;
        }

        public final TextView getMTvRightInfo() {
            return this.mTvRightInfo;
        }

        public final void setMTvRightInfo(TextView textView) {
            this.mTvRightInfo = textView;
        }

        public final CommonWidgetBeanTime getDataBean() {
            return this.dataBean;
        }

        public final void setDataBean(CommonWidgetBeanTime commonWidgetBeanTime) {
            this.dataBean = commonWidgetBeanTime;
        }

        public final View.OnClickListener getOnClickListener() {
            return this.onClickListener;
        }

        /**
         * Only replaces the stored field; the listener already attached to the root view in the
         * constructor stays in effect.
         */
        public final void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Every view is reset on each call, because a recycled holder may still show a previous
         * bean's content.
         */
        public final void bind(CommonWidgetBeanTime commonWidgetBeanTime) {
            this.dataBean = commonWidgetBeanTime;
            // Starts empty so that, with no bean or UI element, the icon check below hides the
            // icon.
            String staticVal = "";
            String title;
            String parseText;
            String desc;
            String nextPageAction;
            UIElement infoUIElement;
            CommonWidgetBeanTime commonWidgetBeanTime2 = this.dataBean;
            // Assigns infoUIElement inside the condition; a missing bean or element sends every
            // text to the empty branch.
            if (commonWidgetBeanTime2 != null && (infoUIElement = commonWidgetBeanTime2.getInfoUIElement()) != null) {
                Icon icon = infoUIElement.getIcon();
                staticVal = icon.getStaticVal();
                desc = infoUIElement.getDesc();
                nextPageAction = infoUIElement.getNextPageAction();
                // The title is computed from the bean's data list, so the same UI element can show
                // different values per bean.
                title = infoUIElement.getTitle(commonWidgetBeanTime.getDatas());
                // The parsed unit is appended directly after the title; for example, title "12"
                // and a parsed unit of "s" give the text "12s".
                parseText = TextParseUtils.parseText(infoUIElement.getUnit());
            } else {
                title = "";
                parseText = "";
                desc = "";
                nextPageAction = "";
            }
            // Each part is hidden when it has no content
            if (staticVal == null || staticVal.length() == 0) {
                // 8 is View.GONE, so the hidden part also takes no layout space; 0 below is
                // View.VISIBLE.
                this.mIvLeftMainImageView.setVisibility(8);
            } else {
                this.mIvLeftMainImageView.setVisibility(0);
                ImageLoader.load(this.mIvLeftMainImageView, staticVal);
            }
            // The unit is shown only together with a title; an empty title hides the unit as well.
            if (title == null || title.length() == 0) {
                this.mTvLeftMainInfo.setVisibility(8);
            } else {
                this.mTvLeftMainInfo.setVisibility(0);
                TextView textView = this.mTvLeftMainInfo;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(title);
                stringBuilder.append(parseText);
                textView.setText((CharSequence) stringBuilder.toString());
            }
            if (desc == null || desc.length() == 0) {
                this.mTvLeftSubInfo.setVisibility(8);
            } else {
                this.mTvLeftSubInfo.setVisibility(0);
                this.mTvLeftSubInfo.setText(desc);
            }
            // The arrow is only a visual cue; the click handler never checks nextPageAction.
            if (nextPageAction == null || nextPageAction.length() == 0) {
                this.mIvRightArrow.setVisibility(8);
            } else {
                this.mIvRightArrow.setVisibility(0);
            }
        }
    }

    public CommonWidgetViewBinderTime(DeviceViewModel deviceViewModel) {
        super();
        this.viewModel = deviceViewModel;
    }

    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    public final void setViewModel(DeviceViewModel deviceViewModel) {
        this.viewModel = deviceViewModel;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View inflate = layoutInflater.inflate(R.layout.widget_common_v1_layout, viewGroup, false);
        return new ViewHolder(inflate, this.viewModel);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, CommonWidgetBeanTime commonWidgetBeanTime) {
        // All binding work happens in the holder, which also keeps the bean for its click handler.
        viewHolder.bind(commonWidgetBeanTime);
    }
}
