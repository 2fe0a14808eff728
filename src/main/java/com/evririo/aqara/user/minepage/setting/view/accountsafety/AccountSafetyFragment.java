/*
 * Shows the account safety settings as a list and routes taps on its rows. initView fills the base
 * fragment's item list with a spacer cell and two action rows, each tagged with an ACTION_
 * constant as its data, and onItemClickListener reads that data back to choose a destination. Rows
 * come from assembleCommonSettingItem$default, which fills omitted arguments from a bit mask and
 * then calls the private builder. View lookups go through an id-to-view cache that is created
 * lazily and emptied by onDestroyView.
 */
package com.evririo.aqara.user.minepage.setting.view.accountsafety;

import android.text.TextUtils;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.login.bean.UserInfo;
import com.evririo.aqara.user.minepage.usercenter.view.AccountStepActivity;

import java.util.HashMap;

import app.account.UserManager;
import app.ui.widget.item.ActionItemBean;
import app.automation.listener.ActionCell;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 *  account safety
 */
public final class AccountSafetyFragment extends BaseSingleLifeHelperListFragment {

    public static final AccountSafetyFragment.Companion companion = new AccountSafetyFragment.Companion((DefaultConstructorMarker)null);
    /**
     * Row tags stored as item data and matched in onItemClickListener; they must stay distinct or
     * two rows would open the same screen.
     */
    public static final int ACTION_CHANGE_PWD = 0;
    public static final int ACTION_LOGOUT = 1;
    public static final int ACTION_LOGIN_DEVICES = 2;
    public HashMap _$_findViewCache;

    /**
     * Routes by the row's data, not by the action string. The data is the tag stored by
     * assembleCommonSettingItem, and Intrinsics.areEqual compares with equals, so a boxed Integer
     * of the same value matches a constant; data matching none is ignored.
     */
    @Override
    public void onItemClickListener(@NotNull View view, @NotNull String action, @NotNull RecycleActionBean viewBean) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(viewBean, "viewBean");
        Object data = viewBean.getData();
        if (Intrinsics.areEqual(data, ACTION_CHANGE_PWD)) {
            UserManager userManager = UserManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(userManager, "UserInfoHelper.getInstance()");
            UserInfo userInfo = userManager.getUserInfo();
            Intrinsics.checkExpressionValueIsNotNull(userInfo, "UserInfoHelper.getInstance().userInfo");
            String account = userInfo.getPhoneNum();
            // TextUtils.isEmpty is true for both null and empty text, so a user with no phone
            // number gets the email passed as the account instead.
            if (TextUtils.isEmpty(account)) {
                userManager = UserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userManager, "UserInfoHelper.getInstance()");
                userInfo = userManager.getUserInfo();
                Intrinsics.checkExpressionValueIsNotNull(userInfo, "UserInfoHelper.getInstance().userInfo");
                account = userInfo.getEmail();
            }
            AccountStepActivity.launchChangePwd(getActivity(), account);
        } else if (Intrinsics.areEqual(data, ACTION_LOGOUT)) {
            this.start(AccountLogoutFragment.Companion.create());
        } else if (Intrinsics.areEqual(data, ACTION_LOGIN_DEVICES)) {
            this.start(LoginDeviceManagementFragment.companion.newInstance());
        }

    }

    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        Intrinsics.checkParameterIsNotNull(titleBar, "titleBar");
        titleBar.setTextCenter(this.getString(R.string.account_safety));
    }

    @Override
    public void initView(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.initView(view);

        // Clearing first keeps rows from doubling if initView runs again for a recreated view.
        this.getMShowItems().clear();
        this.getMShowItems().add(new ActionCell(true, true));
        // Mask 10 is 2 plus 8, so the passed false and null are replaced: the bottom-line flag
        // becomes true and the right text becomes empty.
        this.getMShowItems().add(assembleCommonSettingItem$default(this, ACTION_CHANGE_PWD, false, R.string.user_center_change_pwd, null, true, 10, null));
        // Mask 8 defaults only the right text, so this row keeps false for the bottom-line flag,
        // which the builder applies as its clickable state.
        this.getMShowItems().add(assembleCommonSettingItem$default(this, ACTION_LOGOUT, false, R.string.account_logout, null, true, 8, null));
        // Items were changed directly in the backing list, so the adapter has to be told to
        // redraw.
        this.getMAdapter().notifyDataSetChanged();
    }

    @Override
    public void onTitleBarRightBtnClick() {
        this.onBackPressedSupport();
    }

    @Override
    @NotNull
    public ActionCell createHeaderSpaceBean() {
        return new ActionCell(false, false);
    }

    @Override
    @NotNull
    public ActionCell createFooterSpaceBean() {
        return new ActionCell(false, false);
    }

    // Applies the default values for the parameters flagged in mask.
    public static ActionItemBean assembleCommonSettingItem$default(AccountSafetyFragment fragment, int tag, boolean isShowBottomLine, int leftMainInfoRes, String rightInfo, boolean isShowArrow, int mask, Object marker) {
        // Bit 2 marks the second parameter as omitted and bit 8 the fourth; every other parameter
        // keeps the value passed.
        if ((mask & 2) != 0) {
            isShowBottomLine = true;
        }

        if ((mask & 8) != 0) {
            rightInfo = "";
        }

        return fragment.assembleCommonSettingItem(tag, isShowBottomLine, leftMainInfoRes, rightInfo, isShowArrow);
    }

    /**
     * The arguments land on an action-type item: the string resource becomes the title, rightInfo
     * the caption, isShowArrow the toggle state and isShowBottomLine the clickable flag, with tag
     * kept as data for click routing.
     */
    private ActionItemBean assembleCommonSettingItem(int tag, boolean isShowBottomLine, int leftMainInfoRes, String rightInfo, boolean isShowArrow) {
        ActionItemBean action = new ActionItemBean();
        action.setActionType(ActionItemBean.TYPE_ACTION);
        action.setTitle(this.getString(leftMainInfoRes));
        action.setCaption(rightInfo);
        action.setToggleOn(isShowArrow);
        action.setClickable(isShowBottomLine);
        action.setData(tag);
        return action;
    }

    @Override
    public boolean openRefresh() {
        return false;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Returns null before the fragment has a root view. A miss caches whatever findViewById
     * returns, and a cached null counts as a miss, so an absent id is searched again on each call.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onItemRightClickListener(@NotNull View view, @NotNull String action, @NotNull RecycleActionBean viewBean) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(viewBean, "viewBean");
    }

    /**
     * Emptying the cache here drops views of the destroyed hierarchy so they are not handed out
     * after the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
