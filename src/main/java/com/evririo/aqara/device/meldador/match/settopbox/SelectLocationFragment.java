/*
 * Lets the user pick a region one level at a time for a set-top box match, showing the areas of
 * the current level as an alphabetically indexed list with a side letter picker and an optional
 * keyword search. initViews wires the views, then initData reads the arguments and loadLocations
 * asks IftttRepository.queryAreas for the areas under the given id. The result fills listAll, map
 * and letters, from which showLocations builds the shared itemList rows. Confirming a selection in
 * onClick either opens a new instance for the next level or, at the last level, posts a NamePair
 * and finishes. Two scroll listeners keep the letter picker in step with the list and complete
 * jumps that need a second scroll.
 */
package com.evririo.aqara.device.meldador.match.settopbox;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.view.picker.IndexPickerView;
import com.evririo.aqara.device.meldador.bean.LocationInfo;
import com.evririo.aqara.device.meldador.match.MatchBaseFragment;
import com.evririo.aqara.device.meldador.match.binder.LocationBinder;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.MainHandler;
import app.api.requests.IftttRepository;
import app.ui.dialog.CustomAlertDialog;
import app.device.util2.ResultCallback;
import app.device.util2.StatusBarHelper;
import app.meldador.model.NamePair;
import app.device.common.BrandKeyTable;
import app.main.core.device.common.BaseEditPresenter;
import app.automation.listener.ActionCell;

import me.drakeet.multitype.Items;

/**
 * onEditorAction only handles the keyboard search key, while onClick is the confirm action that
 * reads the selection held by locationBinder.
 */
public class SelectLocationFragment extends MatchBaseFragment implements TextView.OnEditorActionListener, View.OnClickListener {
    public IndexPickerView indexPickerView;
    public RelativeLayout searchBarLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public EditText searchEdit;
    public TextView cancelButton;
    public InputMethodManager imm;
    public TitleBar titleBar;
    public BaseMultiTypeAdapter adapter;
    /**
     * Flat row list of ActionCell headers and footers mixed with LocationInfo entries; the adapter
     * shows this same list, so indexScrollListener can index it by adapter position.
     */
    public Items itemList = new Items();
    /**
     * Set by scrollToItem when the target lies below the last visible row, and consumed once by
     * the onScrolled listener in setListeners.
     */
    public boolean scrollPending = false; //列表滚动状态
    public int targetPosition; //手指滑动右侧列表定位的位置
    /**
     * Filled in onSuccess by groupByFirstLetter and replaced by an empty map if grouping throws;
     * showLocations reads it for each letter in letters.
     */
    public Map<Character, List<LocationInfo>> map; // letter相同地区集合
    public List<LocationInfo> listAll = new ArrayList<>();
    public LocationInfoComparator comp = new LocationInfoComparator();
    /**
     * Keys of map, sorted by CharacterComparator so '#' comes last; they set the order of sections
     * and picker letters.
     */
    public List<Character> letters = new ArrayList<>();
    public CustomAlertDialog helper;
    public TextView noResultView; // 搜索无结果
    /**
     * 当前字母
     */
    public String currLetter = "A";
    /**
     * 当前字母的位置
     */
    public int currLetterPosition = 0;
    /**
     * 向上滑动时可见区域内是否有字母标题
     */
    public boolean scrollFlag = true;
    public LocationBinder locationBinder;
    /**
     * Level code "0", "1" or "2", passed to queryAreas and used by onClick to choose the next
     * step.
     */
    public String type;
    /**
     * Display name built so far, extended by each level's selected name.
     */
    public String areaName;
    public String areaId;

    /**
     * The three values are read back in initData; areaId is the parent whose child areas this
     * instance loads.
     */
    public static SelectLocationFragment newInstance(String type, String areaName, String areaId) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("areaId", areaId);
        args.putString("areaName", areaName);
        SelectLocationFragment fragment = new SelectLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Back handling: an open search bar is closed by running the cancel button's listener, which
     * also restores the full list; otherwise the base class handles it. Returns true in both
     * cases.
     */
    @Override
    public boolean resetViewCreated() {
        if (searchBarLayout.getVisibility() == View.VISIBLE) {
            cancelButton.callOnClick();
            return true;
        }
        super.resetViewCreated();
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Nothing but the tracking call happens when no item is selected.
        LocationInfo locationPair = locationBinder.getSelectedItem();
        MatchBaseFragment matchBaseFragment = null;
        if (locationPair != null) {
            boolean finish = false;
            String driverName = areaName;
            // The selected name is appended without a separator and only when it differs from
            // areaName, e.g. "Guangdong" plus "Shenzhen" gives "GuangdongShenzhen", while
            // "Beijing" plus "Beijing" stays "Beijing".
            if (locationPair.getName() != null && !locationPair.getName().equals(areaName)) {
                driverName += locationPair.getName();
            }
            String areaId = locationPair.getId();

            // Level "0" opens level "1" and "1" opens "2"; "2" finishes; any other value keeps
            // currentType "0".
            String currentType = "0";
            switch (type) {
                case "0":
                    currentType = "1";
                    break;
                case "1":
                    currentType = "2";
                    break;
                case "2":
                    finish = true;
                    break;
            }

            if (finish) {
                // The pair carries this fragment's own areaId field, the parent id it was created
                // with, not the id of the selected item.
                NamePair pair = new NamePair(driverName, this.areaId);
                EventBus.getDefault().post(pair);
                finishWithResult(SetTopBoxOperatorFragment.class.getName());
            } else {
                // The next instance gets the selected item's id as its parent, so its query loads
                // that item's children.
                matchBaseFragment = newInstance(currentType, driverName, areaId);
                notifyActivityFragment(matchBaseFragment, false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_search_list, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        noResultView = view.findViewById(R.id.tv_no_result);
        recyclerView = view.findViewById(com.aqara.module.access.R.id.recyclerview);
        // This listener is added to the RecyclerView's listener list; setListeners later installs
        // a second one through setOnScrollListener, and both run on each scroll.
        recyclerView.addOnScrollListener(indexScrollListener);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        indexPickerView = view.findViewById(com.evririo.aqarahome.R.id.index_pick_view);
        searchBarLayout = view.findViewById(R.id.rl_search_bar_layout);
        cancelButton = view.findViewById(R.id.cancel_but);
        searchEdit = view.findViewById(R.id.et_search_edit);
        searchEdit.setOnClickListener(v -> {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        // Must run after searchEdit is found, since it edits that view's layout params.
        adjustSearchBarLayout(view);
        imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.select_region));
        adapter = new BaseMultiTypeAdapter(false);
        locationBinder = new LocationBinder(this);
        adapter.register(LocationInfo.class, locationBinder);
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        recyclerView.setAdapter(adapter);
        // The query in initData is asynchronous, so its result always arrives after setListeners
        // has run.
        initData();
        setListeners();
    }

    /**
     * Offsets the search field by the status bar height plus half the gap between title bar height
     * and px30; e.g. title 132, px30 30, status bar 66 gives topMargin 51 + 66 = 117 and a search
     * area height of 198.
     */
    private void adjustSearchBarLayout(View rootView) {
        int titleHeight = getResources().getDimensionPixelSize(com.evririo.aqara.R.dimen.title_bar_height);
        int statusBar = StatusBarHelper.getStatusBarHeight(getActivity());
        int searchPadding = (titleHeight - getResources().getDimensionPixelSize(com.evririo.aqara.R.dimen.px30)) / 2;
        int top = searchPadding + statusBar;
        RelativeLayout.LayoutParams searchLayoutParams = (RelativeLayout.LayoutParams) searchEdit.getLayoutParams();
        searchLayoutParams.topMargin = top; // 设置searchBar的间距
        // The params object was changed in place, so passing it back makes the view apply the new
        // margin.
        searchEdit.setLayoutParams(searchEdit.getLayoutParams());

        View searchArea = rootView.findViewById(R.id.search_area);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchArea.getLayoutParams(); // 设置搜索区域的高度
        layoutParams.height = titleHeight + statusBar;
        searchArea.setLayoutParams(searchArea.getLayoutParams());
    }

    /**
     * With no arguments nothing is loaded and no loading indicator is shown.
     */
    private void initData() {
        if (getArguments() != null) {
            showLoading4(false);
            if (getArguments() != null) {
                type = getArguments().getString("type");
                areaId = getArguments().getString("areaId");
                areaName = getArguments().getString("areaName");
            }
            loadLocations(areaId);
        }
    }

    /**
     * Both callbacks return early once the fragment is detached, so no view is touched after it
     * leaves its activity.
     */
    private void loadLocations(String areaId) {
        IftttRepository.queryAreas(type, areaId, new ResultCallback<String>() {
            @Override
            public void onFailed(final int error_code, final String msg) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // The UI work is posted to MainHandler so it runs on the main thread.
                MainHandler.post(() -> {
                    dismissLoading();
                    showError(error_code, msg);
                });
            }

            @Override
            public void onSuccess(String s) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                List<LocationInfo> list = JSON.parseArray(s, LocationInfo.class);
                listAll.clear();
                listAll.addAll(list);
                // Only listAll is sorted; the unsorted list goes to grouping and to showLocations,
                // which ignores it in index mode.
                Collections.sort(listAll, comp);
                try {
                    // If grouping fails, letters ends up empty and the index view shows no rows at
                    // all.
                    map = BrandKeyTable.groupByFirstLetter(list);
                } catch (Exception e) {
                    map = new HashMap<>();
                }

                letters.clear();
                letters.addAll(map.keySet());
                Collections.sort(letters, new CharacterComparator());
                // Display is delayed by 200 ms after the data is stored.
                MainHandler.postDelayed(() -> {
                    dismissLoading();
                    showLocations(list, false);
                }, 200L);
            }
        });
    }


    /**
     * Hides the keyboard only when the activity has a focused view whose window token can be used.
     */
    private void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager tmpInputMethodManager =
                    (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            tmpInputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setListeners() {
        titleBar.setOnLeftClickListener(() -> resetViewCreated());
        // Shows the search bar and gives the field focus before asking for the keyboard.
        titleBar.setOnRightClickListener(() -> {
            searchBarLayout.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();
            imm.showSoftInput(searchEdit, 0);
        });
        // Passing null to filterLocations switches back to the full indexed list.
        cancelButton.setOnClickListener(v -> {
            searchBarLayout.setVisibility(View.GONE);
            hideKeyboard();
            filterLocations(null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke; the overlay stays clickable only while the
                // text is empty, matching the check in its click listener below.
                SelectLocationFragment.this.filterLocations(s.toString());
                if (s.length() <= 0) {
                    searchBarLayout.setClickable(true);
                } else {
                    searchBarLayout.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBarLayout.setOnClickListener(v -> {
            if (searchEdit.getText().length() <= 0) {
                searchBarLayout.setVisibility(View.GONE);
                hideKeyboard();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Second step of a jump to a row below the screen: after scrollToPosition has brought the
        // target into view, its child offset is n = target − first visible, e.g. target 40 and
        // first 30 gives child 10, and scrolling by its top aligns it to the top.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollPending) {
                    scrollPending = false;
                    int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                    if (n >= 0 && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.scrollBy(0, top);
                    }
                }
            }
        });

        // Looks for header cells whose upper-cased title equals the touched letter and scrolls to
        // the first list position of that cell.
        indexPickerView.setIndexListener(index -> {
            List<?> list = adapter.getItems();
            if (list == null) {
                return;
            }
            for (Object obj : list) {
                if (obj instanceof ActionCell && ((ActionCell) obj).getTitle().toString().toUpperCase().equals(index + "")) {
                    scrollToItem(list.indexOf(obj));
                }
            }
        });
    }

    /**
     * Scans the visible rows from bottom to top and takes the first header found, i.e. the lowest
     * visible one; e.g. rows 5 to 12 with headers at 6 and 11 select row 11's letter. It then
     * stops early.
     */
    public RecyclerView.OnScrollListener indexScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            for (int i = last; i >= first && first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION; i--) {
                if (dy >= 0) {
                    if (itemList.get(i) instanceof ActionCell) {
                        ActionCell actionCell = (ActionCell) itemList.get(i);
                        currLetter = actionCell.getTitle().toString();
                        indexPickerView.setTouchIndex(currLetter);
                        currLetterPosition = indexPickerView.getTouchIndex();
                        return;
                    }
                } else {
                    if (itemList.get(i) instanceof ActionCell) {
                        ActionCell actionCell = (ActionCell) itemList.get(i);
                        currLetter = actionCell.getTitle().toString();
                        indexPickerView.setTouchIndex(currLetter);
                        currLetterPosition = indexPickerView.getTouchIndex();
                        // While scrolling up, seeing a header re-arms the single step back below.
                        scrollFlag = true;
                        return;
                    }
                }
            }

            // Scrolling up with no header on screen moves the picker back one letter, once, until
            // a header is seen again while scrolling up.
            if (dy < 0 && scrollFlag) {
                scrollFlag = false;
                if (!scrollFlag) {
                    indexPickerView.setTouchIndex(currLetterPosition - 1);
                }
            }

            scrollFlag = false;
        }
    };

    /**
     * With first 10 and last 20: position 5 jumps directly, 15 scrolls by the top of child 5, and
     * 30 jumps and then relies on scrollPending for the final alignment.
     */
    private void scrollToItem(int position) {
        targetPosition = position;
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        System.out.println(firstItem + "  " + lastItem);
        if (position <= firstItem) {
            //如果跳转位置在firstItem之前(滑出屏幕的情况)，用scrollToPosition直接跳转
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            //跳转位置在firstItem之后，lastItem之间（显示在当前屏幕），
            int movePosition = position - firstItem;
            int top = recyclerView.getChildAt(movePosition).getTop();
            //scrollToPosition 不会有效果，此时调用scrollBy来滑动到指定位置
            recyclerView.scrollBy(0, top);
        } else {
            //如果要跳转的位置在lastItem之后，则先调用scrollToPosition将要跳转的位置滚动到可见位置
            //再在滚动监听onScrolled中调用scrollBy，滑动到指定位置。
            recyclerView.scrollToPosition(position);
            //这里这个变量是用在RecyclerView滚动监听里面的
            scrollPending = true;
        }
    }


    /**
     * Filtering already happened on each text change, so the search key only hides the keyboard;
     * other actions are left to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 先隐藏键盘
            hideKeyboard();
        } else {
            return false;
        }
        return true;
    }

    /**
     * An empty or null keyword restores index mode and clears the picker highlight; the list
     * filtered in that branch is ignored by showLocations. Either way the list returns to the top.
     */
    private void filterLocations(String keyword) {
        locationBinder.setKeyword(keyword);
        boolean isSearchMode = !TextUtils.isEmpty(keyword);
        if (!isSearchMode) {
            indexPickerView.setTouchIndex(-1);
            List<LocationInfo> list = BaseEditPresenter.filterLocations(listAll, keyword);
            showLocations(list, false);
        } else {
            List<LocationInfo> locationInfos = BaseEditPresenter.filterLocations(listAll, keyword);
            showLocations(locationInfos, true);
        }
        recyclerView.scrollToPosition(0);
    }

    /**
     * Index mode builds rows from letters and map, not from the list argument; the first header's
     * flag is false and later ones true, e.g. letters [B, S, #] give header B, its entries, header
     * S, its entries, header #, its entries, then a footer cell after the last letter.
     */
    public void showLocations(List<LocationInfo> list, boolean isSearchMode) {
        if (!isSearchMode) {
            adapter.setIndexMode(true);
            noResultView.setVisibility(View.GONE);
            List<String> titles = new ArrayList<>();
            // A translucent dark overlay in index mode, against the transparent one used in search
            // mode.
            searchBarLayout.setBackgroundColor(0x40000000);
            itemList.clear();
            boolean flag = false;
            int i = 0;
            for (Character letter : letters) {
                List<LocationInfo> branches = map.get(letter);
                if (branches != null && branches.size() > 0) {
                    titles.add(letter + "");
                    itemList.add(new ActionCell(flag, true, letter + ""));
                    itemList.addAll(branches);
                    flag = true;
                }

                if (i == letters.size() - 1) {
                    itemList.add(new ActionCell(flag, false));
                }
                i++;
            }
            adapter.setItems(itemList);
            indexPickerView.setLetters(titles);
            if (titles.size() > 0) {
                indexPickerView.setTouchIndex(titles.get(0));
            }
            indexPickerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setIndexMode(false);
            searchBarLayout.setBackgroundColor(Color.TRANSPARENT);
            itemList.clear();
            // No matches shows only the no-result view and leaves the list empty.
            if (list.size() <= 0) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
                itemList.add(new ActionCell(false, true, getString(R.string.ac_brand_list_tilte_search)));
                // Matches are sorted in place under a single search header and followed by a
                // footer cell.
                itemList.addAll(sortLocations(list));
                itemList.add(new ActionCell(true, false));
            }
            adapter.setItems(itemList);
            adapter.notifyDataSetChanged();
            indexPickerView.setVisibility(View.INVISIBLE);
        }
        dismissLoading();
    }

    // 返回排序后的列表
    private List<LocationInfo> sortLocations(List<LocationInfo> list) {
        // 排序
        Collections.sort(list, comp);
        // The same list is returned, already sorted in place by name.
        return list;
    }

    /**
     * Empties the grouped lists, the rows and listAll before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (map != null) {
            for (Map.Entry<Character, List<LocationInfo>> entry : map.entrySet()) {
                List<LocationInfo> value = entry.getValue();
                if (value == null) {
                    continue;
                }
                value.clear();
            }
            map.clear();
        }
        if (itemList != null) {
            itemList.clear();
        }
        if (listAll != null) {
            listAll.clear();
        }
        super.onDestroy();
    }

    /**
     * Orders by name with String.compareTo, so comparison is case-sensitive.
     */
    public static class LocationInfoComparator implements Comparator<LocationInfo> {
        @Override
        public int compare(LocationInfo o1, LocationInfo o2) {
            return o1.getName().compareTo(o2.getName());
        }
    }

    /**
     * 首字母排序比较器
     */
    public class CharacterComparator implements Comparator<Character> {

        /**
         * Puts '#' after every other character; all other characters keep their natural order.
         */
        @Override
        public int compare(Character o1, Character o2) {
            if (o1 != '#' && o2 != '#') {
                return o1.compareTo(o2);
            } else {
                return o1 == '#' ? 1 : -1;
            }
        }
    }
}
