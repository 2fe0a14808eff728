/*
 * Shows a dialog with two lists, homes and the rooms of one home, and switches the current
 * position when a room-list entry is tapped. initData subscribes to PositionManager's home list
 * and asks the manager to reload. Each non-null result runs refreshData, which rebuilds both lists
 * from the manager's state and marks the current selection. homeIndex, roomIndex and selectedHome
 * are shared by the click listeners and refreshData, and they point into homeItems and roomItems.
 * Scrolling either list to its end asks the manager for more homes or more rooms.
 */
package com.evririo.aqara.position;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evririo.aqara.R;
import com.evririo.aqara.position.favorite.FavoriteMangeActivity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.home.ui.HomeFilterItem;
import app.home.ui.FilterAdapter;
import app.home.ui.PositionManager;
import app.device.util2.NetworkUtils2;
import app.device.util2.DateUtils3;
import app.net.scene.ApiResult;

import io.reactivex.disposables.CompositeDisposable;

import me.drakeet.multitype.Items;

public class PositionChooseDialogFragment extends DialogFragment {

    /**
     * Stored under the "type" argument. Bundle.getInt returns 0 for a missing key, so a dialog
     * built without that key runs in MODE_HOME.
     */
    public static final int MODE_HOME = 0;
    public static final int MODE_ROOM = 1;


    /**
     * Holds the paging subscriptions made in handleListScroll and is disposed once in onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public TextView titleView;
    public RecyclerView homeRecyclerView;
    public RecyclerView roomRecyclerView;
    public TextView timeZoneView;

    /**
     * These backing lists are handed to the adapters by setItems, so the on-screen lists change by
     * mutating them and then calling the adapter's notify methods.
     */
    public Items homeItems = new Items();
    public MultiTypeAdapter homeAdapter;
    public Items roomItems = new Items();
    public MultiTypeAdapter roomAdapter;

    public PositionManager positionManager;


    // MODE_HOME hides favorite management and reloads the rooms of a picked home
    public int type = MODE_HOME;


    /**
     * Tapping the title, which shows the current position description, only closes the dialog.
     */
    public View.OnClickListener onTitleClick = v -> {
        dismiss();
    };
    /**
     * Each manage entry opens its own screen and then closes the dialog. A click with the
     * parent_layout id does nothing.
     */
    public View.OnClickListener onManageClick = v -> {
        int id = v.getId();
        if (id == R.id.parent_layout) {
            return;
        }
        if (id == R.id.tv_home_manage) {
            ARouter.getInstance().build("/position/PositionActivity").navigation();
            dismiss();
        } else if (id == R.id.tv_favorite_manage) {
            FavoriteMangeActivity.start(getActivity());
            dismiss();
        }
    };


    /**
     * Sets no "type" argument, so onCreate reads 0 and the fragment runs in MODE_HOME.
     */
    public static PositionChooseDialogFragment newInstance(ArrayList<HomeEntity> homeList,
                                                           String json) {

        PositionChooseDialogFragment fragment = new PositionChooseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", homeList);
        bundle.putString("title", json);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Only type goes into the arguments. onCreate reads it back before any view exists, so
     * initViews and the click listeners can rely on it.
     */
    public static PositionChooseDialogFragment newInstance(Context context, int type) {
        PositionChooseDialogFragment fragment = new PositionChooseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FullDialogStyle is the theme. onCreateDialog then stretches the
        // window to full width, pins it to the top and sizes its height to the content.
        setStyle(STYLE_NO_TITLE, R.style.FullDialogStyle);
        // Read here because initViews, which runs from onCreateView, already branches on type.
        Bundle b = getArguments();
        if (b != null) {
            type = b.getInt("type");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP;
        window.setWindowAnimations(R.style.anim_dialog);
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_position_choose_layout, container, false);
        initViews(view);
        // Tells the first refreshData after each view creation to scroll both lists to their
        // selected rows. Later refreshes leave the scroll positions alone.
        scrollPending = true;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing drops all items. homeIndex and roomIndex are reset only by initData and
        // refreshData.
        if (roomItems != null) {
            roomItems.clear();
        }
        if (homeItems != null) {
            homeItems.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the text on every resume so that it follows the manager's current position id.
        updateTimeZone();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the views exist, because refreshData writes into titleView,
        // timeZoneView and both adapters.
        initData();
    }


    private void initViews(View view) {
        if (type == MODE_HOME) {
            view.findViewById(R.id.tv_favorite_manage).setVisibility(View.GONE);
        }

        TextView tv_home_manage = view.findViewById(R.id.tv_home_manage);
        TextView tv_favorite_manage = view.findViewById(R.id.tv_favorite_manage);

        titleView = view.findViewById(R.id.tv_title);
        titleView.setOnClickListener(onTitleClick);
        timeZoneView = view.findViewById(R.id.tv_time_zone);
        homeRecyclerView = view.findViewById(R.id.rv_home_list);
        roomRecyclerView = view.findViewById(R.id.rv_room_list);

        tv_home_manage.setOnClickListener(onManageClick);
        tv_favorite_manage.setOnClickListener(onManageClick);


        homeAdapter = new MultiTypeAdapter();
        // The listeners cast the clicked view's tag to int and use it as the row position. Both
        // adapters render HomeFilterItem through FilterAdapter and differ only in which listener
        // they get.
        homeAdapter.register(HomeFilterItem.class, new FilterAdapter(onHomeClick));
        homeAdapter.setItems(homeItems);
        LinearLayoutManager homeLayoutManager = new LinearLayoutManager(view.getContext());
        homeRecyclerView.setLayoutManager(homeLayoutManager);
        homeRecyclerView.setAdapter(homeAdapter);

        roomAdapter = new MultiTypeAdapter();
        roomAdapter.register(HomeFilterItem.class, new FilterAdapter(onRoomClick));
        roomAdapter.setItems(roomItems);
        LinearLayoutManager roomLayoutManager = new LinearLayoutManager(view.getContext());
        roomRecyclerView.setLayoutManager(roomLayoutManager);
        roomRecyclerView.setAdapter(roomAdapter);


        // Both lists share handleListScroll. The boolean picks the list and the kind of data to
        // request.
        homeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handleListScroll(newState, true);
            }
        });
        roomRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handleListScroll(newState, false);
            }
        });

    }

    /**
     * Selection state shared by the click listeners and refreshData. -1 means nothing is selected,
     * and roomIndex 0 is the whole-home entry.
     */
    public HomeEntity selectedHome = null;
    public int homeIndex = -1;
    public int roomIndex = -1;


    public View.OnClickListener onRoomClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            // The old row is unmarked only while it is still in range, since roomItems may have
            // been rebuilt after roomIndex was stored.
            if (roomIndex >= 0 && roomIndex < roomItems.size()) {
                HomeFilterItem homeFilterItemOld = (HomeFilterItem) roomItems.get(roomIndex);
                homeFilterItemOld.setSelected(false);
                roomAdapter.notifyItemChanged(roomIndex);
            }
            HomeFilterItem homeFilterItem = (HomeFilterItem) roomItems.get(index);
            homeFilterItem.setSelected(true);
            roomAdapter.notifyItemChanged(index);
            roomIndex = index;
            // Only the whole-home and room entries switch position. Any other type just closes the
            // dialog.
            if (homeFilterItem.getType() == HomeFilterItem.TYPE_ROOM ||
                    homeFilterItem.getType() == HomeFilterItem.TYPE_ALL) {
                if (homeIndex >= homeItems.size()) {
                    return;
                }
                // For TYPE_ALL, roomEntity stays null, so switchPosition gets only the home.
                // Example: with rooms A, B, C, tapping row 3 passes C, because row 0 is the
                // whole-home entry.
                HomeEntity homeEntity = ((HomeFilterItem) homeItems.get(homeIndex)).getHomeEntity();
                RoomsEntity roomEntity = null;
                HomeFilterItem filterItem = (HomeFilterItem) roomItems.get(index);
                if (filterItem.getType() != HomeFilterItem.TYPE_ALL) {
                    roomEntity = filterItem.getRoomEntity();
                }
                positionManager.switchPosition(homeEntity, roomEntity, getContext().getApplicationContext());
            }
            // Reached by every tap that gets past the homeIndex check.
            dismiss();
        }
    };

    public View.OnClickListener onHomeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            // Tapping the home that is already selected does nothing, so the room list and its
            // selection are kept.
            if (index == homeIndex) {
                return;
            }
            // The room selection belonged to the previous home, so it is dropped before the lists
            // change.
            roomIndex = -1;
            if (homeIndex >= 0 && homeIndex < homeItems.size()) {
                HomeFilterItem homeFilterItemOld = (HomeFilterItem) homeItems.get(homeIndex);
                homeFilterItemOld.setSelected(false);
                homeAdapter.notifyItemChanged(homeIndex);
            }
            HomeFilterItem homeFilterItem = (HomeFilterItem) homeItems.get(index);
            homeFilterItem.setSelected(true);
            homeAdapter.notifyItemChanged(index);
            homeIndex = index;
            // In MODE_ROOM a home tap only moves the highlight. selectedHome and roomItems keep
            // the earlier home.
            if (type == MODE_HOME) {
                selectedHome = homeFilterItem.getHomeEntity();
                loadRoomItems(homeFilterItem);
            }

        }
    };

    public void initData() {
        positionManager = PositionManager.getDefault();
        // Resetting the indices makes the first refreshData take its selection from the manager
        // rather than from an old tap.
        roomIndex = -1;
        homeIndex = -1;
        // The observer is registered before reloadPositions so that the reload's result reaches
        // refreshData. LiveData also delivers any value it already holds once the fragment is
        // active.
        PositionManager.getDefault().getHomeListLiveData().observe(this, homeListObserver);
        PositionManager.getDefault().reloadPositions();

    }

    /**
     * The payload is not read here. Any non-null result triggers a full rebuild from the manager's
     * own lists.
     */
    public Observer<ApiResult<List<HomeEntity>>> homeListObserver = listApiResult -> {
        if (listApiResult == null) {
            return;
        }
        refreshData();
    };


    public void refreshData() {
        titleView.setText(positionManager.getPositionDescription());
        updateTimeZone();
        String value = PositionManager.getDefault().getCurrentPositionValue();
        selectedHome = null;
        roomIndex = -1;
        String selectedHomeId;
        int selectedType;
        // If a home tapped earlier is still in range, it stays selected across refreshes.
        // Otherwise the id to match comes from the manager.
        if (homeIndex >= 0 && homeIndex < PositionManager.getDefault().getHomeList().size()) {
            selectedHomeId = PositionManager.getDefault().getHomeList().get(homeIndex).getHomeId();
            selectedType = PositionManager.getDefault().getPositionStatus(PositionManager.getDefault().getCurrentPositionValue());
        } else {
            homeIndex = -1;
            selectedHomeId = PositionManager.getDefault().getWallpaperUrl();
            selectedType = PositionManager.getDefault().getPositionStatus(value);
        }
        homeItems.clear();
        List<HomeEntity> entityList = PositionManager.getDefault().getHomeList();
        for (int j = 0; j < entityList.size(); j++) {
            HomeEntity h = entityList.get(j);
            HomeFilterItem homeFilterItem = new HomeFilterItem(HomeFilterItem.TYPE_HOME);
            // A status of 0 or 1 allows a home to be marked, and only 1 allows a room to be marked
            // below. Any other status leaves selectedHome null and the room list empty.
            if (selectedType == 0
                    || selectedType == 1) {
                if (h.getHomeId().equals(selectedHomeId)) {
                    selectedHome = h;
                    homeFilterItem.setSelected(true);
                    homeIndex = j;
                }
            }
            homeFilterItem.setHomeEntity(h);
            homeItems.add(homeFilterItem);
        }
        // Row 0 is always the whole-home entry, so room i sits at row i + 1. If value equals the
        // third room's id, roomIndex becomes 3.
        roomItems.clear();
        if (selectedHome != null) {
            HomeFilterItem homeFilterItem = new HomeFilterItem(HomeFilterItem.TYPE_ALL);
            homeFilterItem.setHomeEntity(selectedHome);
            if (selectedHome.getHomeId().equals(value)) {
                homeFilterItem.setSelected(true);
                roomIndex = 0;
            }
            roomItems.add(homeFilterItem);
            if (selectedHome.getRooms() != null) {
                for (int i = 0; i < selectedHome.getRooms().size(); i++) {
                    RoomsEntity r = selectedHome.getRooms().get(i);
                    homeFilterItem = new HomeFilterItem(HomeFilterItem.TYPE_ROOM);
                    if (selectedType == 1) {
                        if (r.getRoomId().equals(value)) {
                            homeFilterItem.setSelected(true);
                            roomIndex = i + 1;
                        }
                    }
                    homeFilterItem.setRoomEntity(r);
                    roomItems.add(homeFilterItem);
                }
            }
        }
        // Full refreshes are used because both lists were rebuilt in place.
        homeAdapter.notifyDataSetChanged();
        roomAdapter.notifyDataSetChanged();
        if (scrollPending) {
            scrollPending = false;
            // The bounds checks skip scrolling when the index is still -1, meaning nothing is
            // selected.
            if (homeIndex >= 0 &&  homeIndex < homeItems.size()) {
                homeRecyclerView.scrollToPosition(homeIndex);
            }
            if (roomIndex >= 0 && roomIndex < roomItems.size()) {
                roomRecyclerView.scrollToPosition(roomIndex);
            }
        }
    }

    public boolean scrollPending;
    /**
     * Uses the same row layout as refreshData, with the whole-home entry at 0 and rooms from 1,
     * and marks the row whose id equals the current position value. An item of any type other than
     * TYPE_HOME leaves the list empty.
     */
    private void loadRoomItems(HomeFilterItem homeFilterItem) {
        roomItems.clear();
        if (homeFilterItem.getType() == HomeFilterItem.TYPE_HOME) {
            HomeFilterItem sd = new HomeFilterItem(HomeFilterItem.TYPE_ALL);
            sd.setHomeEntity(homeFilterItem.getHomeEntity());
            roomItems.add(sd);
            if (PositionManager.getDefault().getCurrentPositionValue().equals(homeFilterItem.getHomeEntity().getHomeId())) {
                roomIndex = 0;
                sd.setSelected(true);
            }
            List<RoomsEntity> dis = homeFilterItem.getHomeEntity().getRooms();
            // A null room list yields only the whole-home entry.
            for (int i = 0; dis != null && i < dis.size(); i++) {
                RoomsEntity d = dis.get(i);
                HomeFilterItem roomItem = new HomeFilterItem(HomeFilterItem.TYPE_ROOM);
                if (d.getRoomId().equals(positionManager.getCurrentPositionValue())) {
                    roomIndex = i + 1;
                    roomItem.setSelected(true);
                }
                roomItem.setRoomEntity(d);
                roomItems.add(roomItem);
            }
        }
        roomAdapter.notifyDataSetChanged();
    }

    private void handleListScroll(int newState, boolean isHomeRecyclerView) {
        RecyclerView targetRecyclerView = isHomeRecyclerView ? homeRecyclerView : roomRecyclerView;
        // Acts only when scrolling settles with the last row visible.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) targetRecyclerView.getLayoutManager();
            // 滚动到最后一个，判断是需要加载家庭列表还是房间列表
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            // For an empty list, getItemCount() - 1 is -1, and findLastVisibleItemPosition returns
            // NO_POSITION, which is -1. So an empty list that goes idle also requests more.
            if (lastPosition == targetRecyclerView.getLayoutManager().getItemCount() - 1) {
                if (isHomeRecyclerView) {
                    if (PositionManager.getDefault().hasHomeData()) {
                        // The page result is not read in this callback. The disposable is added so
                        // that onDestroy disposes it.
                        disposables.add(PositionManager.getDefault().getPositionPage()
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(homeEntities -> {

                                }));
                    }
                } else {
                    if (selectedHome != null){
                        // Passes the home id, the number of rooms already held and 100. Example:
                        // with getRoomCount 250 and 100 rooms held, the call is (id, 100, 100).
                        // Once 250 rooms are held, no call is made.
                        if (selectedHome.getRoomCount() > selectedHome.getRooms().size()){
                            disposables.add(PositionManager.getDefault().queryPositions(selectedHome.getHomeId(), selectedHome.getRooms().size(), 100)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(res -> {
                                        // Results of type 2 show their message as a toast. Other
                                        // results are not handled here.
                                        if (res.getType() == 2) {
                                            showErrorToast(res.getMessage());
                                        }
                                    }));
                        }
                    }
                }
            }
        }
    }

    private void showErrorToast(String message) {
        // The subscription can fire after the fragment detaches. getActivity is then null, and
        // getString would throw.
        if (getActivity() == null) {
            return;
        }
        // A message that parses to 20 is replaced by the empty_no_network string. Any other
        // message is shown as it is.
        if (DateUtils3.parseInt(message) == 20) {
            message = getString(R.string.empty_no_network);
        }
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void updateTimeZone() {
        String positionId = PositionManager.getDefault().getCurrentPositionId();
        // An empty or null id clears the text instead of formatting timezone_current.
        String timeZone = TextUtils.isEmpty(positionId) ? "" : String.format(getString(R.string.timezone_current), DateUtils3.getDisplayName(positionId));
        timeZoneView.setText(timeZone);
    }

}
