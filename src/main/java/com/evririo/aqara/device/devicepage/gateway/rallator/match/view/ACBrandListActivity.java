/*
 * Shows a device's air-conditioner brand list in one of two forms: lettered sections navigated by
 * a side index, or a flat list of search hits sorted by name. Choosing a brand opens a manual
 * match screen for it. The device id arrives as the "did" extra and is handed to the presenter,
 * and brand data comes back through showBrands. showBrands rebuilds the shared items list that the
 * adapter renders and the scroll listener reads. Two scroll listeners work with scrollToIndex: one
 * keeps the index on the lowest section header on screen, and the other finishes jumps whose
 * target was below the visible window.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.match.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.bean.ACBrandsWrapEntity;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.view.picker.IndexPickerView;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.viewbinder.ACBrandListBinder;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;

import app.automation.listener.ActionCell;
import app.device.util2.FastClickHelper;
import app.device.util2.PageSkipUtils;
import app.device.util2.StatusBarHelper;
import app.device.common.BrandKeyTable;
import rallator.remote.AcMatchContract;
import rallator.remote.BrandMatchPresenterImpl;
import app.checkable.choice.ChoiceItem;
import app.ui.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.drakeet.multitype.Items;

/**
 * Acts as its own presenter view, search-key listener and click listener; createPresenter supplies
 * the presenter used below through the presenter field.
 */
public class ACBrandListActivity extends BaseActivity<AcMatchContract.BrandMatchPresenter> implements
        TextView.OnEditorActionListener, AcMatchContract.BrandMatchView, View.OnClickListener {

    /**
     * Single list shared with the adapter through setItems and indexed by adapter position in
     * scrollListener; it holds ACBrandItem rows plus the ActionCell cells used as headers and
     * footers.
     */
    public Items items = new Items();
    public RecyclerView recyclerView;
    public IndexPickerView indexPickerView;
    public LinearLayoutManager layoutManager;
    public BaseMultiTypeAdapter adapter;

    /**
     * Set when scrollToIndex could only bring its target onto the screen; the listener set in
     * bindListeners clears it on the next onScrolled and finishes the move to pendingIndex.
     */
    public boolean pendingScroll = false;
    public int pendingIndex;
    public TextView noResultView;
    public String currentTitle = "A";
    /**
     * Position the index view reported after the last header match, used to step the index back by
     * one when an upward scroll leaves no header on screen.
     */
    public int touchIndex = 0;
    /**
     * Gates that one-step decrement so it fires once per header leaving the view; an upward scroll
     * that finds a header again re-arms it.
     */
    public boolean scrollingDown = true;

    /**
     * Orders by getRealName with String.compareTo, which compares UTF-16 code units, so it is
     * case-sensitive ("Zeta" sorts before "alpha") and a null real name throws
     * NullPointerException.
     */
    public static class ACBrandRealNameComparator implements Comparator<ACBrandItem> {
        
        @Override
        public int compare(ACBrandItem first, ACBrandItem second) {
            return first.getRealName().compareTo(second.getRealName());
        }
    }

    /**
     * Sorts the given list in place and returns that same list, so the caller's list is reordered
     * too.
     */
    private List<ACBrandItem> sortBrands(List<ACBrandItem> brands) {
        Collections.sort(brands, new ACBrandRealNameComparator());
        return brands;
    }

    /**
     * getChildAt takes an index among attached children, so the adapter position is offset by the
     * first visible one: with positions 3 to 10 visible, target 7 is child 4, and scrolling by its
     * top pulls it to the top edge.
     */
    private void scrollToIndex(int destiIndex) {
        // 如果目标项已经显示在界面上，则调用RecyclerView的scrollBy方法让列表滚动到指定位置
        this.pendingIndex = destiIndex;
        // With nothing laid out both positions are RecyclerView.NO_POSITION (-1), so any target
        // falls through to the last branch.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        System.out.println(firstVisiblePosition + "  " + lastVisiblePosition);
        if (destiIndex <= firstVisiblePosition) {
            // 如果目标项位于第一个可见项之前，则马上使目标项滚动到顶端
            recyclerView.scrollToPosition(destiIndex);
        } else if (destiIndex <= lastVisiblePosition) {
            // 如果目标项在最后一个可见项之前，则使用scrollBy
            int top = recyclerView.getChildAt(destiIndex - firstVisiblePosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(destiIndex);
            // 如果目标项很大或未处理，则先直接使它滚动到recyclerView底部，然后设置标志，等待进一步处理
            pendingScroll = true;
        }
    }

    // 根据当前可见的分组标题同步右侧索引
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Walks visible positions from last to first and stops at the first ActionCell, so the
        // lowest header on screen picks the highlighted letter; a negative dy means the list moved
        // back toward earlier items.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            // The NO_POSITION checks keep the loop from running when nothing is laid out, so
            // items.get is never called with -1.
            for (int i = lastVisiblePosition; i >= firstVisiblePosition && firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION; i--) {
                if (dy >= 0) { // 手指向上滑动
                    Object item = items.get(i);
                    if (item instanceof ActionCell) {
                        ActionCell actionCell = (ActionCell) item;
                        // The header's title goes to the index view, and touchIndex reads back the
                        // position the index view resolved it to.
                        currentTitle = actionCell.getTitle().toString();
                        indexPickerView.setTouchIndex(currentTitle);
                        touchIndex =  indexPickerView.getTouchIndex();
                        return;
                    } else {
                        continue;
                    }
                } else { // 手指向下滑动
                    Object item = items.get(i);
                    if (item instanceof ActionCell) {
                        ActionCell actionCell = (ActionCell) item;
                        currentTitle = actionCell.getTitle().toString();
                        indexPickerView.setTouchIndex(currentTitle);
                        touchIndex =  indexPickerView.getTouchIndex();
                        if (!scrollingDown) {
                            scrollingDown = true;
                        }
                        return;
                    } else {
                        continue;
                    }
                }
            }

            // No header is on screen. On the first upward pass in this state, the header last
            // highlighted has just slid off the bottom, so the visible rows belong to the section
            // before it. For example, touchIndex 3 becomes 2. Later upward passes do nothing until
            // a header shows again.
            if (dy < 0 && scrollingDown) {
                scrollingDown = false;
                if (!scrollingDown){
                    indexPickerView.setTouchIndex(touchIndex - 1);
                }
            } else {
                scrollingDown = false;
            }
        }
    };

    public EditText searchEdit;
    public RelativeLayout searchBarLayout;
    public TextView cancelButton;
    public TitleBar titleBar;
    /**
     * Cached here so the title bar's right button can open the keyboard without another service
     * lookup.
     */
    public InputMethodManager inputMethodManager;

    public ACBrandListBinder brandBinder;
    /**
     * Built on first use and reused; its button handlers read selectedBrand, not a captured item,
     * so every showing acts on the latest brand.
     */
    public CustomAlertDialog tempDialog;
    public ACBrandItem selectedBrand;

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The layout must be set before showCopyDialog, which finds its views by id.
        this.setContentView(com.evririo.aqara.R.layout.activity_common_search_list);
        showCopyDialog();
    }

    /**
     * Finds and wires the views, and registers one binder for brand rows and one for ActionCell
     * cells. It passes the "did" extra to the presenter and shows the loading dialog that
     * showBrands dismisses. bindListeners runs last because it uses titleBar, adapter and
     * indexPickerView set here.
     */
    private void showCopyDialog() {
        noResultView = findViewById(com.evririo.aqara.R.id.tv_no_result);
        recyclerView = findViewById(com.aqara.module.access.R.id.recyclerview);
        recyclerView.addOnScrollListener(scrollListener);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        indexPickerView = findViewById(com.evririo.aqarahome.R.id.index_pick_view);

        searchBarLayout = findViewById(com.evririo.aqara.R.id.rl_search_bar_layout);
        cancelButton = findViewById(com.evririo.aqara.R.id.cancel_but);
        searchEdit = findViewById(com.evririo.aqara.R.id.et_search_edit);

        searchEdit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Taps that FastClickHelper judges too quick are dropped; otherwise the keyboard
                // is forced up.
                if(FastClickHelper.isFastClick(ACBrandListActivity.this)){
                    return;
                }
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            }
        });
        // Needs searchEdit, so it runs after the lookups above.
        initTitleBarPadding();
        inputMethodManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);

        adapter = new BaseMultiTypeAdapter(false);
        brandBinder = new ACBrandListBinder(this);
        adapter.register(ACBrandItem.class, brandBinder);
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        recyclerView.setAdapter(adapter);

        // Null when the intent lacks the extra; it is passed to initDevice as is.
        String did = getIntent().getStringExtra("did");

        presenter.initDevice(did);
        showLoadingDialog();
        bindListeners();
    }

    /**
     * Puts the search box below the status bar, centred in the title bar around a band as tall as
     * px30. With a title bar of 132 and px30 of 30, topPadding is (132 - 30) / 2 = 51, so under a
     * 60 status bar the top margin is 111. The search area becomes 60 + 132 = 192 tall.
     */
    private void initTitleBarPadding() {
        int height = getResources().getDimensionPixelSize(com.evririo.aqara.R.dimen.title_bar_height);
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);

        int topPadding = (height - getResources().getDimensionPixelSize(com.evririo.aqara.R.dimen.px30)) / 2 ;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchEdit.getLayoutParams();
        layoutParams.topMargin = statusBarHeight + topPadding;
        // Setting the same params object back makes the view lay itself out again with the new
        // margin.
        searchEdit.setLayoutParams(searchEdit.getLayoutParams());

        View searchBarView = findViewById(com.evririo.aqara.R.id.search_area);
        int sumPadding = statusBarHeight + height;
        ((RelativeLayout.LayoutParams)searchBarView.getLayoutParams()).height = sumPadding;
        searchBarView.setLayoutParams(searchBarView.getLayoutParams());
    }

    @Override
    public void onDestroy() {
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Uses the window token of whichever view has focus, does nothing when none is focused, and
     * prints and swallows any exception.
     */
    private void hideKeyboard() {
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager manager = (InputMethodManager)searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(ACBrandListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each text change and on cancel with null. An empty or null keyword clears the index
     * highlight with -1 and shows the indexed list; any other keyword shows search results. The
     * binder gets the keyword before the list is rebuilt, and the list returns to the top either
     * way.
     */
    private void searchBrands(String keyWord) {
        brandBinder.setKeyword(keyWord);
        if (TextUtils.isEmpty(keyWord)) {
            indexPickerView.setTouchIndex(-1);
            showBrands(presenter.searchBrands(keyWord), false);
        } else {
            showBrands(presenter.searchBrands(keyWord), true);
        }
        recyclerView.scrollToPosition(0);
    }

    private void bindListeners() {
        // Focus is requested before showSoftInput, which only opens the keyboard for the focused
        // view.
        titleBar.setOnRightClickListener(() -> {
            searchBarLayout.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();
            inputMethodManager.showSoftInput(searchEdit, 0);
        });

        // Cancel hides the bar and keyboard and brings back the indexed list through
        // searchBrands(null).
        cancelButton.setOnClickListener(view -> {
            searchBarLayout.setVisibility(View.GONE);
            hideKeyboard();
            searchBrands(null);
        });

        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While text is present the bar layout ignores taps, so only a tap with an empty
                // box closes the search, as the click listener below also checks.
                searchBrands(s.toString());
                if (s.length() > 0) {
                    searchBarLayout.setClickable(false);
                } else {
                    searchBarLayout.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchBarLayout.setOnClickListener(view -> {
            if (searchEdit.getText().length() <= 0) {
                searchBarLayout.setVisibility(View.GONE);
                hideKeyboard();
            }
        });

        // Finishes a deferred jump: n is the target's child index, e.g. target 15 with first
        // visible 9 gives n = 6. The range check skips the move if that child is not attached. The
        // flag is cleared first, so the scroll this triggers does not correct again.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (pendingScroll) {
                    pendingScroll = false;
                    int n = pendingIndex - layoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.scrollBy(0, top);
                    }
                }
            }
        });

        // Each ActionCell whose upper-cased title equals the tapped letter is passed to
        // scrollToIndex by its position in the adapter's list.
        indexPickerView.setIndexListener(letter -> {
            if (adapter.getItems() != null) {
                for (Object o : adapter.getItems()) {
                    if (o instanceof ActionCell) {
                        ActionCell actionCell = (ActionCell) o;
                        String outterLetter = "" + letter;
                        if (actionCell.getTitle().toString().toUpperCase().equals(outterLetter)) {
                            scrollToIndex(adapter.getItems().indexOf(o));
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread; only a ChoiceItem whose getSelected is true closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onACMatchEvent(ChoiceItem choiceItem) {
        if (choiceItem.getSelected()) {
            this.finish();
        }
    }

    /**
     * While the search bar is open, Back acts like the cancel button instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (searchBarLayout.getVisibility() == View.VISIBLE) {
            cancelButton.callOnClick();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns without starting anything when the context or device id is null.
     */
    public static void start(Context context, String did) {
        if (context == null || did == null) {
            return;
        }
        Intent intent = new Intent(context, ACBrandListActivity.class);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Records the brand first, since the reused dialog's handlers read selectedBrand when tapped.
     * The left button opens ACManualMatchNoTempActivity and the right opens ACManualMatchActivity,
     * each with the presenter's device as "entity" and the brand as "brand".
     */
    private void showTempVisibleDialog(ACBrandItem brandItem) {
        selectedBrand = brandItem;
        if (tempDialog == null) {
            tempDialog = new CustomAlertDialog.Builder(this)
                    .setTitle(getString(com.evririo.aqara.R.string.ac_dialog_brand_temp_visible_title))
                    .setLeftText(getString(com.evririo.aqara.R.string.ac_dialog_brand_temp_visible_no), view -> {
                        tempDialog.dismiss();
                        Intent intent = new Intent(this, ACManualMatchNoTempActivity.class);
                        intent.putExtra("entity", presenter.getDevice());
                        intent.putExtra("brand", selectedBrand);
                        startActivity(intent);
                    })
                    .setRightText(getString(com.evririo.aqara.R.string.ac_dialog_brand_temp_visible_yes), view -> {
                        tempDialog.dismiss();
                        Intent intent = new Intent(this, ACManualMatchActivity.class);
                        intent.putExtra("entity", presenter.getDevice());
                        intent.putExtra("brand", selectedBrand);
                        startActivity(intent);
                    })
                    .setCancelable(true)
                    .build();
        }
        tempDialog.show();
    }

    /**
     * The binder is built with this activity. A click shows the dialog for the binder's selected
     * item, skipping fast repeats and doing nothing when none is selected.
     */
    @Override
    public void onClick(View v) {
        if (FastClickHelper.isFastClick(this)) {
            return;
        }
        ACBrandItem brandItem = brandBinder.getSelectedItem();
        if (brandItem != null) {
            showTempVisibleDialog(brandItem);
        }
    }

    @Override
    public AcMatchContract.BrandMatchPresenter createPresenter() {
        return new BrandMatchPresenterImpl();
    }


    /**
     * Both modes refill the shared items list and refresh with notifyDataSetChanged, and both end
     * by dismissing the loading dialog.
     */
    @Override
    public void showBrands(ACBrandsWrapEntity entity, boolean isSearch) {
        // Index mode lays out the list in this order: an optional "recommended" section, an "all"
        // header, one header per letter in INITIALS order that has brands, and a trailing footer
        // cell. The first boolean of ActionCell is true for every header except the first of its
        // group.
        if (!isSearch) {
            adapter.setIndexMode(true);
            noResultView.setVisibility(View.GONE);
            boolean hasItem = false;
            List<String> indexs = new ArrayList<>();
            searchBarLayout.setBackgroundColor(0x40000000);
            items.clear();
            if (entity.getRecommend() != null && entity.getRecommend().size() > 0) {
                items.add(new ActionCell(false, true,
                        getString(com.evririo.aqara.R.string.ac_brand_list_tilte_recommand)));
                hasItem = true;
                items.addAll(entity.getRecommend());
            }
            items.add(new ActionCell(hasItem, false,
                    getString(com.evririo.aqara.R.string.ac_brand_list_tilte_all)));
            boolean hasLetterItem = false;
            for(int i = 0; i < BrandKeyTable.INITIALS.length; i++) {
                char index = BrandKeyTable.INITIALS[i];
                // A null or empty list for a letter gets no header and no index entry.
                List<ACBrandItem> currentList = entity.getBrandListByKey(index);
                if (currentList != null && currentList.size() > 0) {
                    indexs.add("" + index);
                    items.add(new ActionCell(hasLetterItem, true, "" + index));
                    items.addAll(currentList);
                    hasLetterItem = true;
                }
                // The footer is added on the last pass of the loop, so it appears even when no
                // letter has brands. If INITIALS were empty, it would not be added.
                if (i == BrandKeyTable.INITIALS.length - 1) {
                    items.add(new ActionCell(hasLetterItem,false));
                }
            }
            adapter.setItems(items);
            // The side index gets only letters with brands, in INITIALS order, and starts on the
            // first: brands only under B and K give ["B", "K"] with B highlighted.
            indexPickerView.setLetters(indexs);
            if (indexs.size() > 0) {
                indexPickerView.setTouchIndex(indexs.get(0));
            }
            indexPickerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setIndexMode(false);
            searchBarLayout.setBackgroundColor(Color.TRANSPARENT);
            items.clear();
            // Empty results show the no-result view and leave items empty; otherwise hits sit,
            // sorted by real name, between a search header and a footer.
            if (entity.getAll().size() <= 0) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
                items.add(new ActionCell(false, true,
                        getString(com.evririo.aqara.R.string.ac_brand_list_tilte_search)));
                items.addAll(sortBrands(entity.getAll()));
                items.add(new ActionCell(true, false));
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            // INVISIBLE keeps the index view's space in the layout, unlike GONE.
            indexPickerView.setVisibility(View.INVISIBLE);
        }
        dismissLoadingDialog();
    }

    /**
     * Handles only the keyboard's search key, closing the bar and showing results for the current
     * text. It returns true to mark the action handled, and any other action is left to default
     * handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            searchBarLayout.setVisibility(View.GONE);
            showBrands(presenter.searchBrands(searchEdit.getText().toString()), true);
            return true;
        }
        return false;
    }
}
