/*
 * Shows a list of options from the page entity's value list, lets the user check them, and submits
 * one value through the base setting fragment. initView builds one ActionItemBean per JSON option.
 * It uses each bean's divider flag as its check mark and pre-checks the option whose value equals
 * the current widget value for mProp. The title bar's right button and the overlay button both
 * call changeProp with the first checked value. The overridden setting callbacks then move mState
 * between SELECTING, SETTING, SUCCESS and FAIL, and updateLoadingState redraws either the result
 * overlay or the plain loading dialog for the new state.
 */
package com.evririo.aqara.device.settingpage.view;

import android.util.ArrayMap;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.device.util2.TextParseUtils;
import app.ui.widget.item.ActionItemBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

public final class MultiChooseFragment extends BaseMoreSettingFragment implements View.OnClickListener, TitleBar.OnRightClickListener {

    /**
     * When true, results are shown in the page's overlay; when false, the base class's loading
     * dialog is used instead. initView sets this to false, and the setter can switch it back
     * afterwards.
     */
    public boolean showLoadingPage = true;

    /**
     * Filled in initView from the UI element's next-page action, or empty when there is none.
     */
    public String nextPage = "";
    public String mTitle = "";
    public ConstraintLayout layoutLoadState;
    public ActionItemBean currentItemViewBean;
    @NotNull
    public ImageView ivResultTip;
    @NotNull
    public ImageView ivChecking;
    @NotNull
    public TextView tvResultTip;
    @NotNull
    public TextView tvSubTip;
    @NotNull
    public TextView tvBtn;

    /**
     * The item that matched the device's current value when the list was built; onSettingFail
     * re-checks it. If several items match, the last one is kept.
     */
    public ActionItemBean preViewBean;
    /**
     * Starts in SELECTING and changes only through setMState, which the setting callbacks call.
     */
    @NotNull
    public State mState = State.SELECTING;
    /**
     * The last write error; onWriteFail keeps the earlier message when it is given null.
     */
    @NotNull
    public String mErrorMsg = "";
    /**
     * One submission runs SELECTING until save, SETTING while writing, then SUCCESS or FAIL.
     */
    public enum State {
        SELECTING, SETTING, SUCCESS, FAIL
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
    /**
     * A map from view id to view, created on first lookup and emptied in onDestroyView so views
     * from a destroyed layout are not reused.
     */
    public HashMap _$_findViewCache ;

    @Override
    public void onSettingFinish() {
        super.onSettingFinish();
        setMState(State.SUCCESS);
        updateLoadingState();
    }

    @Override
    public void onWriteSuccess() {
        super.onWriteSuccess();
    }

    @Override
    public void onWriteFail(@Nullable String errorMsg) {
        super.onWriteFail(errorMsg);
        // A null message leaves the previous error text in place.
        if (errorMsg != null) {
            this.mErrorMsg = errorMsg;
        }
        setMState(State.FAIL);
        updateLoadingState();
    }

    @Override
    public void onSettingFail() {
        super.onSettingFail();
        // Mark the originally selected item as checked again
        if (preViewBean != null) {
            preViewBean.setShowDivider(true);
        }
        // Redraws the list so the restored mark appears; other items keep whatever marks the user
        // set.
        getMAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSettingStart() {
        super.onSettingStart();
        setMState(State.SETTING);
        updateLoadingState();
    }

    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        // Takes the title from the UI element's title value, passing null to parseText when the
        // entity or element is missing; initView separately sets the entity's plain title.
        titleBar.setTextCenter(TextParseUtils.parseText( getPageEntity() != null && getPageEntity().mUIElement != null ? getPageEntity().mUIElement.getTitleValue() : null));
    }

    /**
     * Returns the data of the first item whose divider flag is set, as a string, or "" when none
     * is set. Example: A unchecked, B with data "2" checked, C checked gives "2"; later checked
     * items are not sent.
     */
    private String getCheckedValue () {
        for (Object o : getMShowItems()) {
            if (o instanceof ActionItemBean) {
                ActionItemBean actionItem = (ActionItemBean) o;
                if(actionItem.isShowDivider()) {
                    return String.valueOf(actionItem.getData());
                }
            }
        }
        return "";
    }

    /**
     * Shows or hides the result icon, result text and sub text as one group; callers handle the
     * spinner and button separately.
     */
    private void stateUiVisibility(int visibility) {
        ivResultTip.setVisibility(visibility);
        tvResultTip.setVisibility(visibility);
        tvSubTip.setVisibility(visibility);
    }

    private void startCheckingAnim() {
        // Spins one full turn per second, at constant speed, without end. The pivot is px24 pixels
        // right of and below the view's top-left corner.
        RotateAnimation  animation = new RotateAnimation (0,359,
                getResources().getDimensionPixelSize(R.dimen.px24),
                getResources().getDimensionPixelSize(R.dimen.px24));
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(RotateAnimation.INFINITE);
        animation.setDuration(1000);
        ivChecking.setAnimation(animation);
        ivChecking.startAnimation(animation);
    }

    private void startFinishCountdown() {
        // The IntRef lets the anonymous consumer change the count between ticks.
        final Ref.IntRef countdown = new Ref.IntRef();
        countdown.element = 3;
        // The first tick fires at once and then one per second. The sub text shows 3, 2, 1, 0, and
        // on the fifth tick, about 4 s in, the count is -1 and pop is called. The subscription is
        // added to disposableHelper so it can be disposed together with the page.
        disposableHelper.addDisposable(
                Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).onTerminateDetach()
                        .subscribe((new Consumer<Long>() {
                            @Override
                            public final void accept(Long it) {
                                if (countdown.element >= 0) {
                                    TextView textView = tvSubTip;
                                    String format = getString(R.string.common_count_down_auto_back);
                                    Object[] args = new Object[1];
                                    args[0] = countdown.element;
                                    String text = String.format(format, Arrays.copyOf(args, args.length));
                                    textView.setText((CharSequence)text);
                                } else {
                                    pop();
                                }

                                --countdown.element;
                            }
                        }))
        );
    }

    /**
     * Redraws the page for mState, so call it after each setMState. Each state has two branches:
     * the overlay branch when showLoadingPage is true, and the dialog branch otherwise.
     */
    private void updateLoadingState() {
        switch (getMState()) {
            case SELECTING:
                layoutLoadState.setVisibility(View.GONE);
                getTitleBar().setTextViewRight(getString(R.string.save));
                break;
            case SETTING:
                if (showLoadingPage) {
                    layoutLoadState.setVisibility(View.VISIBLE);
                    getTitleBar().setTextViewRight(getString(R.string.confirm));
                    // INVISIBLE keeps the result views' layout space while only the spinner shows.
                    stateUiVisibility(View.INVISIBLE);
                    ivChecking.setVisibility(View.VISIBLE);
                    tvBtn.setVisibility(View.GONE);
                    startCheckingAnim();
                } else {
                    // Dialog mode shows the base class's loading dialog instead of the overlay.
                    showLoading4(false);
                }
                break;
            case SUCCESS:
                if (showLoadingPage) {
                    layoutLoadState.setVisibility(View.VISIBLE);
                    getTitleBar().setTextViewRight(getString(R.string.confirm));
                    stateUiVisibility(View.VISIBLE);
                    // Stops the endless spin started in SETTING before the spinner is hidden.
                    ivChecking.clearAnimation();
                    ivChecking.setVisibility(View.GONE);
                    ivResultTip.setImageResource(R.mipmap.general_succ);
                    tvResultTip.setText(getString(R.string.configure_success));
                    tvBtn.setVisibility(View.VISIBLE);
                    tvBtn.setText(getString(R.string.confirm));
                    // Returns automatically after the countdown; the button or the title bar's
                    // right button can pop earlier.
                    startFinishCountdown();
                } else {
                    // In dialog mode a success closes the dialog and leaves the page at once, with
                    // no result screen.
                    dismissLoading();
                    pop();
                }
                break;
            case FAIL:
                if (showLoadingPage) {
                    layoutLoadState.setVisibility(View.VISIBLE);
                    getTitleBar().setTextViewRight(getString(R.string.confirm));
                    stateUiVisibility(View.VISIBLE);
                    ivChecking.clearAnimation();
                    ivChecking.setVisibility(View.GONE);
                    ivResultTip.setImageResource(R.mipmap.general_fail);
                    tvBtn.setVisibility(View.VISIBLE);
                    // The retry button goes through onClick, which sends the current first checked
                    // value again.
                    tvBtn.setText(getString(R.string.retry));
                } else {
                    dismissLoading();
                    resetState();
                }
                break;
                default:
        }
    }

    private void resetState() {

    }

    @Override
    public void onRightClick() {
        // Only SELECTING submits and only SUCCESS pops; taps in SETTING or FAIL do nothing, so the
        // title bar cannot start a second write while one is running.
        switch (getMState()) {
            case SELECTING:
                // The second argument is the inverse of showLoadingPage, so it is true in dialog
                // mode.
                changeProp(getCheckedValue(), !showLoadingPage);
                break;
            case SUCCESS:
                 pop();
                break;
            default:
        }
    }

    @Override
    public void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull RecycleActionBean viewBean) {
        if (viewBean instanceof  ActionItemBean) {
            ActionItemBean actionItem = (ActionItemBean) viewBean;
            // Toggles the item instead of clearing the others, so several items can be checked at
            // once; getCheckedValue still submits only the first of them.
            actionItem.setShowDivider(!actionItem.isShowDivider());
            getMAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRightClickListener(@NotNull View v, @NotNull String action, @NotNull RecycleActionBean viewBean) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_multi_choose;
    }

    @Override
    public void initView(@NotNull View view) {
        super.initView(view);
         layoutLoadState = view.findViewById(R.id.layout_load_state);
         ivResultTip = view.findViewById(R.id.iv_tip);
         ivChecking = view.findViewById(R.id.iv_checking);
         tvResultTip = view.findViewById(R.id.tv_result_tip);
         tvSubTip = view.findViewById(R.id.tv_sub_tip);
         // The button id comes from the R class of another package.
         tvBtn =  view.findViewById(com.evririo.aqarahome.R.id.tv_ok);
         tvBtn.setOnClickListener(this);
        showLoadingPage = false;
        String nextAction = null;
        SettingUIElement uiElement;
        SingleChooseEntity entity = this.getPageEntity();
        // The assignment inside the condition reads mUIElement once and reuses it below.
        if (entity != null && (uiElement = entity.mUIElement) != null) {
            nextAction = uiElement.getNextPageAction();
        }
        if (nextAction == null) {
            nextAction = "";
        }
        nextPage = nextAction;
        getTitleBar().setTextCenter(getPageEntity() != null && getPageEntity().title != null ? getPageEntity().title : "");
        getTitleBar().setOnRightClickListener(this);
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.white));
        getRecyclerView().addItemDecoration(new CommonItemDecoration(getContext(), true));
        entity = this.getPageEntity();
        Iterable valueList = null;
        if (entity != null && (uiElement = entity.mUIElement) != null) {
            valueList = uiElement.getValueList();
        }

        // Each option must be a JSONObject with "name" as the display text and "value" as the item
        // data; any other entry is skipped.
        if (valueList != null) {
            for (Object item : valueList) {
                if (!(item instanceof JSONObject)) {
                    continue;
                }
                JSONObject it = (JSONObject) item;
                String nameText = TextParseUtils.parseText(it.getString("name"));

                ActionItemBean actionItem = new ActionItemBean();
                actionItem.setActionType(104);
                actionItem.setTitle(TextParseUtils.parseText(nameText));
                actionItem.setData(it.getString("value"));
                Object itemData = actionItem.getData();
                // The current value is looked up for each item from entity.valueList, keyed by
                // mProp; a missing entity, map or entry gives null.
                entity = this.getPageEntity();
                String currentValue;
                if (entity != null) {
                    ArrayMap<String, WidgetData> values = entity.valueList;
                    if (values != null) {
                        WidgetData widgetData = values.get(this.getMProp());
                        if (widgetData != null) {
                            currentValue = widgetData.getValue();
                        } else {
                            currentValue = null;
                        }
                    } else {
                        currentValue = null;
                    }
                } else {
                    currentValue = null;
                }

                // Objects.equals treats two nulls as equal, so an option without "value" is
                // checked when there is no current value. Example: option "1" against current "1"
                // is checked.
                boolean isItemSelected = Objects.equals(itemData, currentValue);
                actionItem.setShowDivider(isItemSelected);
                if (actionItem.isShowDivider()) {
                    preViewBean = actionItem;

                    // The base class records this as the previous value; a null item data becomes
                    // the text "null" here.
                    setMPreValue(String.valueOf((String) actionItem.getData()));
                }
                getMShowItems().add(actionItem);
            }
        }

        // The list is redrawn after all items are added, and the page is then drawn for the
        // starting SELECTING state.
        getMAdapter().notifyDataSetChanged();
        updateLoadingState();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if(cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views together with the destroyed view hierarchy.
        this._$_clearFindViewByIdCache();
    }

    @NotNull
    public final State getMState() {
        return this.mState;
    }

    /**
     * Stores the state only; the UI changes when updateLoadingState runs.
     */
    public final void setMState(@NotNull State state) {
        this.mState = state;
    }

    @NotNull
    public final String getMErrorMsg() {
        return this.mErrorMsg;
    }

    public final void setMErrorMsg(@NotNull String errorMsg) {
        this.mErrorMsg = errorMsg;
    }

    /**
     * Returns null while the fragment has no view. A view that is not found is searched for again
     * on the next call, because a null entry never counts as a cache hit.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View cachedView = (View)this._$_findViewCache.get(id);
        if(cachedView == null) {
            View rootView = this.getView();
            if(rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            this._$_findViewCache.put(id, cachedView);
        }

        return cachedView;
    }

    @NotNull
    public final ImageView getIvChecking() {
        return this.ivChecking;
    }

    public final void setIvChecking(@NotNull ImageView imageView) {
        this.ivChecking = imageView;
    }

    @NotNull
    public final ImageView getIvResultTip() {
        return this.ivResultTip;
    }

    public final void setIvResultTip(@NotNull ImageView imageView) {
        this.ivResultTip = imageView;
    }

    @NotNull
    public final TextView getTvBtn() {
        return this.tvBtn;
    }

    public final void setTvBtn(@NotNull TextView textView) {
        this.tvBtn = textView;
    }

    @NotNull
    public final TextView getTvResultTip() {
        return this.tvResultTip;
    }

    public final void setTvResultTip(@NotNull TextView textView) {
        this.tvResultTip = textView;
    }

    @NotNull
    public final TextView getTvSubTip() {
        return this.tvSubTip;
    }

    public final void setTvSubTip(@NotNull TextView textView) {
        this.tvSubTip = textView;
    }

    public final boolean getShowLoadingPage() {
        return this.showLoadingPage;
    }

    public final void setShowLoadingPage(boolean showLoadingPage) {
        this.showLoadingPage = showLoadingPage;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@Nullable View v) {
        // A null view gives a null id and so skips the switch.
        Integer viewId = v != null? v.getId(): null;
        // The switch runs only for the tv_ok button. In SUCCESS it pops before the countdown ends;
        // in FAIL it retries with the first checked value; in other states it does nothing.
        if ((viewId == null || viewId.intValue() != com.evririo.aqarahome.R.id.tv_ok));
        else
        switch (getMState()) {

            case SUCCESS:
                this.pop();
                break;
            case FAIL:
                changeProp(getCheckedValue(), !showLoadingPage);
        }

        // Every click, including ignored ones, is passed to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
