/*
 * Shows a list of home-page services for one device, built from the BlockDetailEntity list handed
 * in through the fragment arguments, and opens the setting page of whichever service is tapped.
 * newInstance packs the device id, model and list into a Bundle; onCreateView reads them back, and
 * initView then wraps each entity in a SimpleBean row between two spacer cells inside a
 * MultiTypeAdapter. SettingItemBinder draws each row and tags its view with the bound SimpleBean.
 * The shared itemClickListener reads that tag to find the entity and push
 * HomePageServiceSettingFragment onto the back stack.
 */
package com.evririo.aqara.device.settingpage.view.homepagesetting;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BackStackBaseFragment;
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewStatisticsInfoEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.automation.listener.ActionCell;
import app.base.common.ui.widget.recycler.SimpleBean;

/**
 * The three view fields are filled by ButterKnife.bind in onCreateView, so they are null before
 * that call.
 */
public class HomePageSettingListFragment extends BackStackBaseFragment {

    @BindView(R.id.swipe_2_refresh_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.rv_room_list)
    public RecyclerView mRecyclerView;

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;

    public String deviceId;
    public String model;
    public MultiTypeAdapter adapter;
    public Items items = new Items();

    public List<BlockDetailEntity> entities = new ArrayList<>();

    public OverviewStatisticsInfoEntity statisticsInfo;

    /**
     * The arguments are stored under the keys "did", "model" and "entities", which onCreateView
     * must read with the same names.
     */
    public static HomePageSettingListFragment newInstance(String deviceId, String model, List<BlockDetailEntity> homePageRooms) {
        Bundle args = new Bundle();
        args.putString("did", deviceId);
        args.putString("model", model);
        // A null list is stored as an empty list, so the loop in initView never meets null through
        // this path; a non-null list is copied, so later changes to the caller's list do not reach
        // the Bundle.
        args.putParcelableArrayList("entities", homePageRooms == null ? new ArrayList<>() : new ArrayList<>(homePageRooms));
        HomePageSettingListFragment fragment = new HomePageSettingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_change_room, container, false);
        ButterKnife.bind(this, view);
        deviceId = getArguments().getString("did");
        model = getArguments().getString("model");
        entities = getArguments().getParcelableArrayList("entities");
        // newInstance puts no "extType", so on that path statisticsInfo stays null.
        if (getArguments().getSerializable("extType") != null) {
            statisticsInfo = (OverviewStatisticsInfoEntity) getArguments().getSerializable("extType");
        }
        initView(view);
        return view;
        }

    /**
     * Needs the ButterKnife views and the entities argument, so it runs only after binding and
     * argument reading in onCreateView.
     */
    private void initView(View view) {
        // The layout includes a SwipeRefreshLayout, but this list never refreshes, so the pull
        // gesture is turned off.
        mSwipeRefreshLayout.setEnabled(false);
        mTitleBar.getTvRight().setVisibility(View.GONE);
        mTitleBar.setTextCenter(getString(R.string.home_page_service));
        adapter = new MultiTypeAdapter(items);
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(SimpleBean.class, new SettingItemBinder(itemClickListener));
        // Clearing first means a recreated view rebuilds the rows instead of appending a second
        // copy after the old ones.
        items.clear();
        // Spacer cell at the top, drawn by CommonRvSpaceBeanViewBinder; a matching spacer closes
        // the list.
        items.add(new ActionCell(false, true));

        // 实例化服务列表
        for (BlockDetailEntity entity : entities) {
            // The service name is the row title and the service id goes into the bean.
            SimpleBean simpleBean = new SimpleBean(1, entity.getName(), null,null, entity.getServiceId());
            // The entity rides along as data so the click listener can get it back from the row's
            // tag.
            simpleBean.setData(entity);
            items.add(simpleBean);
        }
        items.add(new ActionCell(true, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initTitleBar(TitleBar.OnLeftClickListener listener) {
        mTitleBar.setOnLeftClickListener(listener);
    }

    /**
     * The same listener serves every row; the row's identity comes only from the tag that
     * onBindViewHolder sets, and beans whose data is not a BlockDetailEntity open nothing.
     */
    public View.OnClickListener itemClickListener = item -> {
        SimpleBean bean = (SimpleBean)item.getTag();
        Object extraObject = bean.getData();
        if (extraObject instanceof BlockDetailEntity) {
            showFragment(HomePageServiceSettingFragment.newInstance((BlockDetailEntity) extraObject, null), true);
        }
        // Analytics tracking of the click runs after any navigation, whether or not a page was
        // opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(item);
    };

    /**
     * Binds SimpleBean rows as title-plus-arrow cells and sends clicks on them to the listener
     * given in the constructor.
     */
    public static class SettingItemBinder extends ItemViewBinder<SimpleBean, SettingItemBinder.ItemViewHolder> {

        public View.OnClickListener clickListener;

        public SettingItemBinder(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, @NonNull SimpleBean item) {
            holder.bind(item);
            // Tagging the view with the current bean on every bind keeps recycled views pointing
            // at the row they now show.
            holder.itemView.setTag(item);
            // 下一项与当前项类型相同时才显示底部分割线
            boolean showBottomDivider = holder.getAdapterPosition() < getAdapter().getItemCount() - 1 && getAdapter().getItemViewType(holder.getAdapterPosition()) == getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
            // Example with rows [spacer, A, B, C, spacer] at positions 0 to 4: A and B show a
            // divider because the next row is also a SimpleBean; C is followed by a spacer of
            // another view type, so its divider is hidden but still takes up its space.
            holder.divider.setVisibility(showBottomDivider ? View.VISIBLE : View.INVISIBLE);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
            View itemView = layoutInflater.inflate(R.layout.layout_simple_rv_item, parent, false);
            // The listener is attached once per created view, not per bind, since it reads the row
            // from the tag at click time.
            itemView.setOnClickListener(clickListener);
            ItemViewHolder viewHolder = new ItemViewHolder(itemView);
            return viewHolder;
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView tvLeft;
            public ImageView ivRight;
            public ImageView ivLeft;
            public View divider;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                ivLeft = itemView.findViewById(R.id.iv_cell_left);
                // The left icon is always hidden and the right icon is always the arrow, so bind
                // only has to set the title.
                ivLeft.setVisibility(View.GONE);
                ivRight = itemView.findViewById(R.id.iv_cell_right);
                tvLeft = itemView.findViewById(R.id.tv_cell_left);
                tvLeft.setVisibility(View.VISIBLE);
                ivRight.setImageResource(R.mipmap.cell_arrow_right);
                divider = itemView.findViewById(R.id.view_line_bottom);
            }

            public void bind(SimpleBean bean) {
                tvLeft.setText(bean.getTitle());
                tvLeft.setTextColor(tvLeft.getResources().getColor(R.color.color_333333));
            }
        }
    }

}
