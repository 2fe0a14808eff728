/*
 * Shows the Sonos groups and players that are bound to the account as a refreshable list, and lets
 * the user remove the Sonos authorization. loadData picks the data source: a SonosBindBean handed
 * to the page, or a repository query when a refresh is forced. createShowItems turns that bean
 * into list rows, and the observer either shows those rows or an empty view. The title bar's right
 * icon opens a one-item action sheet, which leads to a confirm dialog and then sonosLogout. After
 * a successful logout the page opens the authorization page and finishes its own activity. The two
 * dialogs are kept in fields so that their click listeners can dismiss them.
 */
package com.evririo.aqara.device.adddevicepage.thirdpartydevice;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import com.evririo.aqara.R;
import com.evririo.aqara.application.repository.command.BindRepository;
import com.evririo.aqara.application.util.ActivityUtils;
import com.evririo.aqara.application.utils.CollectionUtils;
import com.drabevan.commonui.dialog.ActionSheetsDialog;
import app.ui.dialog.CustomAlertDialog;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.lifehelper.DefaultSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemFactory;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.bean.SonosBindBean;
import com.evririo.aqara.device.event.SonosAuthorizedEvent;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import com.evririo.aqara.network.callback.CommonObserver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List page for Sonos on top of DefaultSingleLifeHelperListFragment, with pull-to-refresh turned
 * on and no header spacer.
 */
public final class SonosListFragment extends DefaultSingleLifeHelperListFragment {
    /**
     * Cache of found views, keyed by view id, created on first lookup and cleared in
     * onDestroyView.
     */
    private HashMap _$_findViewCache;
    // Tag value of the "deauthorize" entry in the menu sheet
    private final String CANCEL_AUTHORIZATION = "CANCEL_AUTHORIZATION";
    /**
     * Replaced with a new sheet each time the menu opens; the sheet's listeners read it back
     * through getMenuDialog to dismiss it.
     */
    public ActionSheetsDialog menuDialog;
    /**
     * Assigned in showConfirmView just before show(), so it is set by the time either button's
     * listener calls getConfirmDialog().dismiss().
     */
    public CustomAlertDialog confirmDialog;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * A cache miss searches the fragment's root view and stores the result, even a null one; with
     * no root view it returns null and stores nothing.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final String getCANCEL_AUTHORIZATION() {
        return this.CANCEL_AUTHORIZATION;
    }

    public final ActionSheetsDialog getMenuDialog() {
        ActionSheetsDialog actionSheetsDialog = this.menuDialog;
        return actionSheetsDialog;
    }

    public final void setMenuDialog(ActionSheetsDialog actionSheetsDialog) {
        this.menuDialog = actionSheetsDialog;
    }

    public final CustomAlertDialog getConfirmDialog() {
        CustomAlertDialog customAlertDialog = this.confirmDialog;
        return customAlertDialog;
    }

    public final void setConfirmDialog(CustomAlertDialog customAlertDialog) {
        this.confirmDialog = customAlertDialog;
    }

    @Override
    protected void configTitleBar(TitleBar titleBar) {
        super.configTitleBar(titleBar);
        // Centre title plus a right "more" icon whose click opens the deauthorize menu.
        titleBar.setTextCenter(getString(R.string.device_sonos_voice_services));
        titleBar.setImageViewRight(R.mipmap.more);
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public final void onRightClick() {
                SonosListFragment.this.showMenuListView();
            }
        });
    }

    /**
     * A pull-to-refresh always passes true, so it skips any handed-over bean and queries the
     * repository again.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(true);
    }

    /**
     * Groups are added first, then players, each with a bottom divider, and each item gets its
     * entry's id. A null bean, null sonos or null list adds nothing. For example, 2 groups and 3
     * players give 5 items, with the groups at positions 0 and 1.
     */
    private final List<LifeHelperItemViewBean> createShowItems(SonosBindBean sonosBindBean) {
        List<LifeHelperItemViewBean> arrayList = new ArrayList<>();
        if (sonosBindBean != null) {
            SonosBindBean.SonosBean sonos = sonosBindBean.getSonos();
            if (sonos != null) {
                List<SonosBindBean.SonosBean.GroupsBean> groups = sonos.getGroups();
                if (groups != null) {
                    for (SonosBindBean.SonosBean.GroupsBean groupsBean : groups) {
                        LifeHelperItemViewBean groupItem = LifeHelperItemFactory.createItem(groupsBean.getName(), R.drawable.device_sonos_group, groupsBean.getId());
                        groupItem.setShowBottomLine(true);
                        arrayList.add(groupItem);
                    }
                }
            }
        }
        // The checks are repeated for the players, so missing groups do not stop players from
        // being listed.
        if (sonosBindBean != null) {
            SonosBindBean.SonosBean sonos = sonosBindBean.getSonos();
            if (sonos != null) {
                List<SonosBindBean.SonosBean.PlayersBean> players = sonos.getPlayers();
                if (players != null) {
                    for (SonosBindBean.SonosBean.PlayersBean playersBean : players) {
                        LifeHelperItemViewBean playerItem = LifeHelperItemFactory.createItem(playersBean.getName(), R.drawable.device_sonos, playersBean.getId());
                        playerItem.setShowBottomLine(true);
                        arrayList.add(playerItem);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public void initData() {
        super.initData();
        // Mask 1 selects the default refresh=false, so the first load uses the handed-over bean
        // when there is one.
        loadData$default(this, false, 1, null);
    }

    @Override
    protected CommonRvSpaceBean createHeaderSpaceBean() {
        // Returning null leaves out the header spacer item.
        return null;
    }

    /**
     * Default-argument helper: when bit 0 of mask is set, refresh is forced to false whatever was
     * passed. For example, mask 1 with refresh true still loads with false.
     */
    public static /* synthetic */ void loadData$default(SonosListFragment sonosListFragment, boolean refresh, int mask, Object unused) {
        if ((mask & 1) != 0) {
            refresh = false;
        }
        sonosListFragment.loadData(refresh);
    }

    // Uses the data handed over to this page unless a refresh is requested
    private final Single<SonosBindBean> managerQuerySonosData(boolean refresh) {
        // A handed-over bean is wrapped in Single.just only when no refresh is asked for.
        // Otherwise, or when there is no bean, the data comes from
        // BindRepository.managerSonosQuery().
        SonosBindBean sonosData = ActivityUtils.getIntentData(this, SonosBindBean.class);
        if (sonosData != null && !refresh) {
            Single<SonosBindBean> cached = Single.just(sonosData);
            return cached;
        }
        Single<SonosBindBean> query = BindRepository.managerSonosQuery();
        return query;
    }

    /**
     * Builds the Single for the chosen source, attaches an Action through y that clears the
     * refresh indicator, and subscribes an observer that shows the result.
     */
    public final void loadData(boolean refresh) {
        managerQuerySonosData(refresh).y(new Action() {
            @Override
            public final void run() {
                SonosListFragment.this.setRefreshing(false);
            }
        }).subscribe(new CommonObserver() {
            @Override
            public void onError(int code, String errorMessage) {
                // On a failed load the error is passed to handleError and the page shows the "no
                // data" empty view rather than keeping old rows.
                SonosListFragment.this.handleError(code, errorMessage);
                SonosListFragment.this.getStatusHelper().showEmptyView(SonosListFragment.this.getContext(),
                        SonosListFragment.this.getString(R.string.common_no_data), null);
            }

            @Override
            public void onResult(Object obj) {
                // The result is cast to SonosBindBean, which is the type the Single was declared
                // with.
                handleBindData((SonosBindBean) obj);
            }

            public void handleBindData(SonosBindBean sonosBindBean) {
                List<LifeHelperItemViewBean> showItems = SonosListFragment.this.createShowItems(sonosBindBean);
                // When there are no groups and no players, setItems is not called and the empty
                // view is shown instead.
                if (CollectionUtils.isEmpty(showItems)) {
                    SonosListFragment.this.getStatusHelper().showEmptyView(SonosListFragment.this.getContext(),
                            SonosListFragment.this.getString(R.string.common_no_data), null);
                    return;
                }
                SonosListFragment.this.setItems(showItems);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Each subscription is handed to the fragment's disposables container through h.
                SonosListFragment.this.disposables.h(disposable);
            }
        });
    }

    private final void showMenuListView() {
        // The sheet has a single entry. Its value is CANCEL_AUTHORIZATION, and the click listener
        // compares against that value to tell it apart.
        List<ActionSheetsDialog.SheetItem> arrayList = new ArrayList<>();
        arrayList.add(new ActionSheetsDialog.SheetItem(getString(R.string.device_deauthorize), this.CANCEL_AUTHORIZATION, R.color.color_333333));
        ActionSheetsDialog dialog = new ActionSheetsDialog.Builder(getActivity()).setCancelButton(getString(R.string.cancel), R.color.color_666666, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActionSheetsDialog sheetDialog = SonosListFragment.this.getMenuDialog();
                if (sheetDialog != null) {
                    sheetDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).setSheetItems(arrayList, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener reads the clicked view's tag as a SheetItem. A null or different
                // tag, or a different value, skips the confirm step, and the sheet is dismissed in
                // every case.
                Object tag = view.getTag();
                ActionSheetsDialog.SheetItem item = tag instanceof ActionSheetsDialog.SheetItem ? (ActionSheetsDialog.SheetItem) tag : null;
                // Intrinsics.areEqual compares the values with null handling, so a SheetItem with
                // a null value does not throw.
                if (item != null && Intrinsics.areEqual(item.getValue(), SonosListFragment.this.getCANCEL_AUTHORIZATION())) {
                    SonosListFragment.this.showConfirmView();
                }
                ActionSheetsDialog sheetDialog = SonosListFragment.this.getMenuDialog();
                if (sheetDialog != null) {
                    sheetDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).build();
        // Stored before show() so that the cancel and item listeners can find and dismiss this
        // sheet.
        this.menuDialog = dialog;
        ActionSheetsDialog actionSheetsDialog = this.menuDialog;
        actionSheetsDialog.show();
    }

    private final void showConfirmView() {
        // "Think again" only closes the dialog. "Confirm release" closes it and then calls
        // sonosLogout, so the logout request starts only after the user confirms.
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(getActivity()).setMessage(getString(R.string.device_deauthorization_sonos_tips)).setNegativeButton(getString(R.string.device_think_again), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SonosListFragment.this.getConfirmDialog().dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).setPositiveButton(getString(R.string.device_confirm_release), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SonosListFragment.this.getConfirmDialog().dismiss();
                SonosListFragment.this.sonosLogout();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).build();
        this.confirmDialog = dialog;
        CustomAlertDialog customAlertDialog = this.confirmDialog;
        customAlertDialog.show();
    }

    /**
     * Sends the logout request. On an error it only calls handleError and the page stays open; on
     * success it leaves for the authorization page.
     */
    private final void sonosLogout() {
        BindRepository.managerSonosLogout().subscribe(new CommonObserver() {
            @Override
            public void onResult(Object obj) {
                onSuccess((String) obj);
            }

            @Override
            public void onError(int code, String message) {
                SonosListFragment.this.handleError(code, message);
            }

            public void onSuccess(String result) {
                // A SonosAuthorizedEvent built from null and false is passed through the default
                // EventBus before the page changes.
                EventBus.getDefault().oa(new SonosAuthorizedEvent(null, false));
                CommonLifeHelperListActivity.Companion companion = CommonLifeHelperListActivity.Companion;
                FragmentActivity activity = SonosListFragment.this.getActivity();
                // If the fragment is no longer attached to an activity when the result arrives,
                // this throws instead of opening the next page.
                if (activity == null) {
                    throw new NullPointerException();
                }
                // Go back to the authorization page and close this one
                companion.start(activity, SonosAuthorizationFragment.class);
                FragmentActivity currentActivity = SonosListFragment.this.getActivity();
                if (currentActivity != null) {
                    currentActivity.finish();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                SonosListFragment.this.disposables.h(disposable);
            }
        });
    }

    @Override
    protected boolean openRefresh() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sonos_list_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is destroyed stops lookups from returning views that
        // belong to the old view hierarchy.
        _$_clearFindViewByIdCache();
    }
}
