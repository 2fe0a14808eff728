/*
 * Shows a right-anchored, full-height dialog that lists the rooms of the current home as tappable
 * text labels inside a FlowLayout. When the view is created, it first renders the room list passed
 * in the arguments. It then asks PositionManager for fresh data and rebuilds the list from the
 * current home, with an extra "all" entry at the front whose id is the home id. Scrolling past
 * half the content asks for more through loadMoreRooms, which the hasMore and loading flags guard.
 * Room taps and every list rebuild are reported to the registered RoomSelectionListener.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.FlowLayout;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.PositionManager;
import app.device.util2.MainThreadCallback;

public class PositionShowDialog extends DialogFragment {

    public FrameLayout rootLayout;
    public ImageView closeButton;
    public NestedScrollView positionListView;
    public FlowLayout flowLayout;
    /**
     * Optional callback; set it before the view is created to receive the first onRoomsChanged,
     * because loadRooms populates the list straight away from the arguments.
     */
    public RoomSelectionListener roomListener;

    /**
     * Backing data for the labels; after any successful load, index 0 is the synthetic "all"
     * entry. Emptied on dismiss.
     */
    public List<RoomsEntity> rooms = new ArrayList<>();
    /**
     * Id of the highlighted entry, taken from the "positionId" argument; when that is null a load
     * sets it to the home id, which highlights the "all" entry.
     */
    public String positionId;

    /**
     * One TextView per entry of rooms, in the same order; populateRooms rebuilds it wholesale and
     * hands it to the FlowLayout.
     */
    public List<View> roomViews = new ArrayList<>();

    public int pageIndex = 0;
    /**
     * Becomes false once a load returns the whole room list; from then on loadMoreRooms returns at
     * once.
     */
    public boolean hasMore = true;
    /**
     * True while a loadMoreRooms request is in flight, so scroll events that arrive before the
     * reply do not start another request.
     */
    public boolean loading = false;

    /**
     * Must run before populateRooms, which needs flowLayout; it also makes both the close icon and
     * the area outside the list dismiss the dialog.
     */
    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        rootLayout = view.findViewById(R.id.fragment_root_layout);
        positionListView = view.findViewById(R.id.rv_position_list);
        flowLayout = view.findViewById(R.id.flow_layout);

        positionListView.setHorizontalFadingEdgeEnabled(false);

        closeButton.setOnClickListener(v -> {
            PositionShowDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.dismiss_click_area_view).setOnClickListener(v -> {
            PositionShowDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Load the next page once the list is scrolled past half of its content
        positionListView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {

            // Example: with flowLayout measured at 1200 px, more is requested once scrollY passes
            // 600; the listener fires on every scroll step, so loadMoreRooms relies on its flags
            // to drop repeats.
            if (scrollY > flowLayout.getMeasuredHeight() / 2) {
                loadMoreRooms();
            }

        });

    }

    /**
     * Receives a tapped room as the RoomsEntity stored in the label's tag, and receives the full
     * list each time the labels are rebuilt.
     */
    public static interface RoomSelectionListener {
        void onRoomSelected(RoomsEntity bean);

        void onRoomsChanged(List<RoomsEntity> rooms);
    }

    /**
     * Empties both lists before closing so that a reused instance starts without stale entries.
     */
    @Override
    public void dismiss() {
        if (rooms != null) {
            rooms.clear();
        }
        if (roomViews != null) {
            roomViews.clear();
        }
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-dim theme is applied here, while the window size and placement are set in
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialogStyleNoDim);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width comes from the px258 dimension and height fills the screen; RIGHT|TOP gravity pins
        // the panel to the right edge, matching the right-side window animation.
        params.width = getResources().getDimensionPixelOffset(R.dimen.px258);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        window.setWindowAnimations(R.style.anim_dialog_right); // 添加动画
        window.setAttributes(params);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ifttt_position, container, false);
        bindViews(view);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onCreateView has already run, so flowLayout is bound when loadRooms fills it.
        loadRooms();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Requests 20 entries starting at the current list size. The method is synchronized and also
     * checks the loading flag, so only one request is outstanding at a time.
     */
    private synchronized void loadMoreRooms() {
        if (!hasMore || loading) {
            return;
        }
        loading = true;

        // The string passed on is getWallpaperUrl(), or getCurrentPositionValue() when that is
        // null; loadRooms selects it the same way.
        String e = PositionManager.getDefault().getWallpaperUrl();
        if (e == null) {
            e = PositionManager.getDefault().getCurrentPositionValue();
        }

        PositionManager.getDefault().checkPositionExist(this.rooms.size(), 20, e, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                // Cleared before the attach checks, so a reply that arrives after the dialog has
                // gone still re-enables loading.
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccessMain(String s) {
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }


                // On success the list is rebuilt rather than appended to: the "all" entry first,
                // then every room of getCurrentHome().
                rooms.clear();
                int roomCount = PositionManager.getDefault().getCurrentHome().getRoomCount();
                RoomsEntity home = new RoomsEntity();
                home.setRoomName(getString(R.string.all));
                home.setRoomId(PositionManager.getDefault().getCurrentHome().getHomeId());
                rooms.add(home);
                rooms.addAll(PositionManager.getDefault().getCurrentHome().getRooms());
                if (positionId == null) {
                    positionId = PositionManager.getDefault().getCurrentHome().getHomeId();
                }
                // Example: roomCount 5 with 5 rooms returned gives rooms.size() 6, so 5 < 6 and
                // paging stops; the extra "all" entry makes a complete list one longer than
                // roomCount.
                if (roomCount < rooms.size()) {
                    hasMore = false;
                }
                populateRooms(rooms);

            }
        });
    }

    /**
     * Shows the argument list at once, then refreshes with one request for offset 0 and up to 300
     * entries; this request does not touch the loading flag. The arguments must hold "positionId"
     * and a parcelable list under "list"; a missing bundle or list makes this throw.
     */
    private void loadRooms() {
        rooms.clear();
        positionId = getArguments().getString("positionId");
        rooms.addAll(getArguments().getParcelableArrayList("list"));
        populateRooms(rooms);


        String e = PositionManager.getDefault().getWallpaperUrl();
        if (e == null) {
            e = PositionManager.getDefault().getCurrentPositionValue();
        }

        PositionManager.getDefault().checkPositionExist(0, 300, e, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                // The activity and isAdded checks skip the toast when the reply arrives after the
                // fragment has been detached.
                if (getActivity() == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccessMain(String s) {
                if (getActivity() == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }


                // Same rebuild as in loadMoreRooms, including the hasMore check.
                rooms.clear();
                int roomCount = PositionManager.getDefault().getCurrentHome().getRoomCount();
                RoomsEntity home = new RoomsEntity();
                home.setRoomName(getString(R.string.all));
                home.setRoomId(PositionManager.getDefault().getCurrentHome().getHomeId());
                rooms.add(home);
                rooms.addAll(PositionManager.getDefault().getCurrentHome().getRooms());
                if (positionId == null) {
                    positionId = PositionManager.getDefault().getCurrentHome().getHomeId();
                }
                if (roomCount < rooms.size()) {
                    hasMore = false;
                }
                populateRooms(rooms);

            }
        });


    }

    /**
     * Tells the listener first, then drops all old labels and creates one TextView per entry. Each
     * view stores its entity as the tag so that the shared click listener can hand it back.
     */
    private void populateRooms(List<RoomsEntity> list) {
        if (roomListener != null) {
            roomListener.onRoomsChanged(list);
        }
        roomViews.clear();
        flowLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView view = new TextView(getActivity());
            view.setTag(list.get(i));

            view.setText((list.get(i)).getRoomName());
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            // Right and bottom padding plus the px15 left margin space the labels apart inside the
            // flow.
            view.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.px25), getResources().getDimensionPixelOffset(R.dimen.px34));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.px15), 0, 0, 0);
            view.setLayoutParams(params);
            roomViews.add(view);

            // TextUtils.equals counts two nulls as equal, so an entry with a null id is
            // highlighted while positionId is also null.
            if (TextUtils.equals(list.get(i).getRoomId(), positionId)) {
                view.setTextColor(getResources().getColor(R.color.color_primary));
            } else {
                view.setTextColor(getResources().getColor(R.color.color_333333));
            }
            view.setOnClickListener(roomClickListener);
        }
        // The whole prepared list goes to the FlowLayout in one call instead of through addView.
        flowLayout.setChildViews(roomViews);
    }

    public void setRoomListener(RoomSelectionListener roomListener) {
        this.roomListener = roomListener;
    }

    /**
     * One instance shared by every label; it reads the RoomsEntity from the tag set in
     * populateRooms and does not dismiss the dialog.
     */
    public View.OnClickListener roomClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (roomListener != null) {
                roomListener.onRoomSelected((RoomsEntity) v.getTag());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
