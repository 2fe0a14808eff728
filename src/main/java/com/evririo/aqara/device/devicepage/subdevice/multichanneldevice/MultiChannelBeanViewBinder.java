/*
 * Renders a DeviceList as a horizontal, centre-snapping carousel of ChannelState cards, with a row
 * of radio-button dots as its page indicator. onCreateViewHolder passes the two listeners into
 * each ViewHolder. The ViewHolder builds the inner adapter, layout manager, snap helper, page
 * listener and touch handling once. onBindViewHolder hands each DeviceList to bind, which rebuilds
 * cards and dots only when a different list instance arrives. When a page settles, the matching
 * dot is checked and the index is forwarded to PageSelectedListener.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.camera.widget.ChannelState;
import app.camera.widget.DeviceList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;

public class MultiChannelBeanViewBinder extends ItemViewBinder<DeviceList, MultiChannelBeanViewBinder.ViewHolder> {
    public View.OnClickListener clickListener;
    /**
     * May be null, which the page-change callback checks. clickListener is called for taps on the
     * centred card.
     */
    public PageSelectedListener pageListener;

    public MultiChannelBeanViewBinder(View.OnClickListener clickListener, PageSelectedListener pageSelectedListener) {
        this.clickListener = clickListener;
        this.pageListener = pageSelectedListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull DeviceList deviceList) {
        viewHolder.bind(deviceList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View root = inflater.inflate(R.layout.item_multi_channel_bean, viewGroup, false);
        return new ViewHolder(root, clickListener, pageListener);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public PageSelectedListener pageListener;
        @BindView(R.id.rv_control)
        public RecyclerView mControlViewPager;
        @BindView(R.id.radio_group)
        public RadioGroup mRadioGroup;
        public ScaleLayoutManager layoutManager;
        public MultiTypeAdapter adapter;
        /**
         * The inner adapter wraps this same list, so clearing and refilling it in bind changes
         * what the adapter shows.
         */
        public Items items = new Items();
        /**
         * Indexed by page position in onPageSelected and replaced on every bind.
         */
        public List<ChannelState> beans = new ArrayList<>();
        /**
         * Compared by identity: a new DeviceList instance with equal contents still rebuilds cards
         * and dots, while the same instance only gets notifyDataSetChanged.
         */
        public DeviceList currentBean;
        public View.OnClickListener clickListener;

        public ViewHolder(View itemView, View.OnClickListener clickListener,
                          PageSelectedListener pageSelectedListener) {
            super(itemView);
            // Must run before the bound views are used below, since it fills mControlViewPager and
            // mRadioGroup.
            ButterKnife.bind(this, itemView);
            this.pageListener = pageSelectedListener;
            this.clickListener = clickListener;
            adapter = new MultiTypeAdapter(items);
            // The lambda reads the layoutManager field at click time, so assigning it only after
            // this line is fine.
            adapter.register(ChannelState.class, new SingleControlBeanViewBinder(view -> {
                // a tap on a side item scrolls it to the centre, a tap on the centred item is a click
                if (layoutManager.getCurrentPosition() != layoutManager.getPosition(view)) {
                    mControlViewPager.smoothScrollToPosition(layoutManager.getPosition(view));
                } else {
                    clickListener.onClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }));
            layoutManager = new ScaleLayoutManager(itemView.getContext(), -itemView.getResources().getDimensionPixelOffset(R.dimen.px37));

            layoutManager.setMaxAlpha(1f);

            layoutManager.setMinAlpha(0.6f);

            layoutManager.setMoveSpeed(0.7f);

            mControlViewPager.setLayoutManager(layoutManager);
            mControlViewPager.setAdapter(adapter);
            // Snapping settles each fling with one card centred, giving the page-like steps on
            // which onPageSelected fires.
            CenterSnapHelper mSnapHelper = new CenterSnapHelper();
            mSnapHelper.attachToRecyclerView(mControlViewPager);


            layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    ChannelState channelState = beans.get(position);
                    // Relies on dot i matching card i, which holds because bind adds one dot per
                    // bean in the same order.
                    mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
                    if (pageListener != null) {
                        pageListener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }
            });

            // keeps the parent from intercepting while the list can still scroll in the drag direction
            mControlViewPager.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                public float lastDownX = 0;

                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastDownX = e.getRawX();
                            // Claims the gesture on touch-down, before any direction is known, so
                            // the parent cannot take it first.
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Example: the finger moves from rawX 100 to 140, so the difference is
                            // +40 and canScrollHorizontally(-1) is checked. On the first card this
                            // is false, and the parent may intercept and scroll itself.
                            if (e.getRawX() - lastDownX > 0) {
                                if (rv.canScrollHorizontally(-1)) {
                                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                                    break;
                                } else {
                                    rv.getParent().requestDisallowInterceptTouchEvent(false);
                                    break;
                                }
                            } else if (e.getRawX() - lastDownX < 0) {
                                if (rv.canScrollHorizontally(1)) {
                                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                                    break;
                                } else {
                                    rv.getParent().requestDisallowInterceptTouchEvent(false);
                                    break;
                                }
                            } else {
                                rv.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                        default:
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // Returning false leaves the event with the RecyclerView, so this listener
                    // only steers parent interception.
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
        }

        public void bind(DeviceList deviceList) {
            // Reassigned on every bind so onPageSelected indexes the latest list, even when the
            // rest of bind is skipped.
            beans = deviceList.getDevices();

            if (deviceList != currentBean) {
                items.clear();
                items.addAll(beans);
                mRadioGroup.removeAllViews();
                int radioButtonWidth = (int) itemView.getResources().getDimension(R.dimen.px8);
                int margin = (int) itemView.getResources().getDimension(R.dimen.px5);
                // One params instance is shared by every dot: each is px8 square with px5 on both
                // sides, so adjacent dots are two px5 margins apart.
                RadioGroup.LayoutParams marginLayoutParams = new RadioGroup.LayoutParams(new ViewGroup.MarginLayoutParams(radioButtonWidth, radioButtonWidth));
                marginLayoutParams.leftMargin = margin;
                marginLayoutParams.rightMargin = margin;
                for (int i = 0; i < beans.size(); i++) {
                    RadioButton radioButton = new RadioButton(itemView.getContext());
                    // Removes the default radio circle so only the selector background draws the
                    // dot.
                    radioButton.setButtonDrawable(null);
                    radioButton.setBackground(itemView.getResources().getDrawable(R.drawable.selector_circle_primary_color_and_gray));
                    // The button has no id of its own. RadioGroup generates one when the child is
                    // added, and check() relies on that id.
                    mRadioGroup.addView(radioButton, marginLayoutParams);

                }

                // An empty device list leaves no dots, so nothing is checked.
                if (mRadioGroup.getChildCount() > 0) {
                    mRadioGroup.check(mRadioGroup.getChildAt(0).getId());
                }
                currentBean = deviceList;
            }
            // Runs on every bind, so a reused list whose ChannelState objects changed still
            // redraws its cards.
            adapter.notifyDataSetChanged();
        }
    }

    public interface PageSelectedListener {
        /**
         * Receives the carousel position of the settled page, the same index used for beans and
         * the dots.
         */
        void onPageSelected(int channelNum);
    }
}
