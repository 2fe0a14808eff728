/*
 * Shows the user experience plan setting screen: a switch cell whose starting state is read from
 * UserAccount.isOpenDebug and whose changes are saved with UserAccount.setAcceptUserExperiencePlan
 * and passed to AnalyticsManager, plus an underlined link that opens the plan's web page.
 * onCreateView inflates the layout, and onViewCreated binds the annotated fields through
 * ButterKnife before it uses them. A lazily built id-to-view map serves _$_findCachedViewById, and
 * onDestroyView clears it so no view from a destroyed hierarchy is returned.
 */
package com.evririo.aqara.user.minepage.setting.view.about;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evririo.aqara.R;
import app.analytics2.AnalyticsManager;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import app.account.UserAccount;
import app.api.requests.WebUrlBuilder;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import java.util.HashMap;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import me.yokeyword.fragmentation.ISupportFragment;

public final class UserExperiencePlanFragment extends BaseFragment<IBasePresenter<?>> {
    public static final Companion Companion = new Companion();
    @BindView(R.id.title_bar)
    public TitleBar titleBar;
    @BindView(R.id.cell_user_experience_plan)
    public CommonCell cellUserExperiencePlan;
    @BindView(R.id.tv_show_user_experience)
    public TextView tvShowUserExperience;
    /**
     * Maps view ids to views already found; stays null until the first lookup.
     */
    public HashMap viewCache;

    public UserExperiencePlanFragment() {
    }

    @NotNull
    public final CommonCell getCellUserExperiencePlan() {
        return cellUserExperiencePlan;
    }

    public final void setCellUserExperiencePlan(@NotNull CommonCell cellUserExperiencePlan) {
        this.cellUserExperiencePlan = cellUserExperiencePlan;
    }

    @NotNull
    public final TitleBar getTitleBar() {
        return titleBar;
    }

    public final void setTitleBar(@NotNull TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @NotNull
    public final TextView getTvShowUserExperience() {
        return tvShowUserExperience;
    }

    public final void setTvShowUserExperience(@NotNull TextView tvShowUserExperience) {
        this.tvShowUserExperience = tvShowUserExperience;
    }

    @OnClick({R.id.tv_show_user_experience})
    public final void onClicks(@NotNull View view) {
        // Only the link's id is handled, and any other view is ignored. The page type is used
        // twice, once to build the URL and once to tell the web activity which page it is showing.
        if (view.getId() == R.id.tv_show_user_experience) {
            SettingWebActivity.startWebUrlWithType(get_mActivity(), WebUrlBuilder.buildPageUrl(WebUrlBuilder.PageType.USER_EXPERIENCE_PLAN), WebUrlBuilder.PageType.USER_EXPERIENCE_PLAN);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_experience_plan, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills titleBar, cellUserExperiencePlan and tvShowUserExperience; every use below would
        // throw NullPointerException if it ran before this.
        ButterKnife.bind(this, view);
        // 设置下划线
        tvShowUserExperience.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces the whole flag set and so clears the anti-alias flag too, which is why
        // it has to be turned back on here.
        tvShowUserExperience.getPaint().setAntiAlias(true); // 抗锯齿
        boolean accepted = UserAccount.isOpenDebug(this.getContext());
        // The stored flag is pushed into the cell before the switch listener below is attached.
        cellUserExperiencePlan.setIvRightSelectedWithType(2, accepted);
        cellUserExperiencePlan.getRight();

        cellUserExperiencePlan.setOnSwitchClickListener((cellView, selected) -> {
            // Each toggle saves the new choice and turns analytics on or off to match, so the
            // stored flag and the analytics state change together.
            UserAccount.setAcceptUserExperiencePlan(UserExperiencePlanFragment.this.getContext(), selected);
            AnalyticsManager.Companion.getInstance().enableAnalytics(selected);
        });
    }

    @JvmStatic
    @NotNull
    public static final ISupportFragment newInstance() {
        return Companion.newInstance();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A miss, including an id cached earlier as null, falls through to a fresh findViewById on
        // the root view.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // With no root view, before onCreateView returns or after the view is destroyed,
                // null is returned and nothing is cached.
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so that views from the destroyed hierarchy are dropped and the next
        // lookup searches the new one.
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {

        public Companion() {
        }

        @JvmStatic
        @NotNull
        public final ISupportFragment newInstance() {
            return new UserExperiencePlanFragment();
        }
    }
}
