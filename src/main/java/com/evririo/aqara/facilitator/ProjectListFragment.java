/*
 * Shows the user's projects in a refreshable list, where a row tap switches the current project
 * and the row's caption action starts a transfer. The view is built in onViewCreated, with
 * initData before initViews. loadProjects runs on each onResume, on pull-to-refresh and after a
 * successful transfer event, and rebuilds items and currentPosition from the project id held by
 * ProjectManager. selectProject fetches a token, moves the highlight, stores the token in the user
 * info and clears scene data through clearLoginData; in choose or after-login mode it then
 * restarts MainActivity. Transfer requests and close requests reach the host through callback, and
 * RxJava subscriptions are kept in disposables.
 */
package com.evririo.aqara.facilitator;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperViewBinder;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.facilitator.bean.ProjectEntity;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.login.bean.UserInfo;
import com.drabevan.module.login.ui.activity.LoginWrapperActivity;
import com.evririo.aqara.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.home.ui.PositionManager;
import app.core.common.base.context.AppContext;
import app.account.UserAccount;
import app.account.UserManager;
import app.net.error.ApiException2;
import app.device.util2.FastClickHelper;
import app.ui.widget.item.ActionItemBean;
import app.ui.dialog.CustomAlertDialog;
import app.lang.ProjectUtil;
import app.lang.ProjectManager;
import app.lang.ProjectTransferEvent;
import app.home.core.ifttt.data.dao.IftttRepository;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import app.login.model.StatusFlag;
import app.ifttt.cache.LocalUserInfoRepository;
import app.mainpage.diagnostic.Checkable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ProjectListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, TitleBar.OnLeftClickListener, Checkable {

    /**
     * Read from the "mode" argument. MODE_CHOOSE and MODE_AFTER_LOGIN give the title bar a logout
     * action and make a selection restart the main screen, while MODE_MANAGE shows a back icon and
     * keeps the fragment open.
     */
    public static final int MODE_CHOOSE = 0;
    public static final int MODE_MANAGE = 1;
    public static final int MODE_AFTER_LOGIN = 2;

    public TitleBar titleBar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BaseMultiTypeAdapter adapter;
    /**
     * Backs the adapter, and index 0 is always a spacer bean after a non-empty load, so project i
     * sits at index i + 1.
     */
    public Items items;

    /**
     * Kept so that a later showProjectNotExistDialog call can dismiss a dialog that is still on
     * screen.
     */
    public CustomAlertDialog projectNotExistDialog;

    /**
     * Stays 0 (MODE_CHOOSE) when there are no arguments, and loadProjects can switch it to
     * MODE_CHOOSE when the stored project is missing from the list.
     */
    public int mode;

    /**
     * Index in items of the highlighted current project, or -1 when none; -1 also makes back show
     * the logout dialog instead of closing.
     */
    public int currentPosition = -1;
    /**
     * Written by the row click listener and read once, at the start of selectProject.
     */
    public int selectedIndex;

    /**
     * The mode is put in the arguments bundle so that it survives fragment recreation, and
     * initData reads it back.
     */
    public static ProjectListFragment newInstance(int mode) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The row view's tag is its ActionItemBean. Tapping the row that is already highlighted sends
     * no request. Example: with the current project at index 2, tapping index 3 sets selectedIndex
     * to 3 and requests that project.
     */
    public View.OnClickListener itemClickListener = v -> {
        ActionItemBean clickItem = (ActionItemBean) v.getTag();
        int position = items.indexOf(clickItem);
        if (position != currentPosition) {
            selectedIndex = position;
            selectProject((ProjectEntity) clickItem.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * Requests the project's info, then moves the highlight from currentPosition to selectedIndex.
     * It stores the returned token and restarts the main screen. The token is checked before the
     * highlight and current project change, so an empty token leaves the selection as it was.
     */
    private void selectProject(final ProjectEntity clickProject) {
        final int index = selectedIndex;
        disposables.add(
                ProjectManager.getInstance().requestProjectInfo(clickProject.getProjectId())
                        .toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response ->{
                                    // Runs before parsing, so the loading state clears on the
                                    // empty-token path as well.
                                    dismissLoading();
                                    // getString throws if the response has no "token" key. That
                                    // throw goes to the error branch below before any state
                                    // changes.
                                    String token = new JSONObject(response).getString("token");
                                    if (TextUtils.isEmpty(token)) {
                                        showToast("Can't get project's token");
                                        return;
                                    }
                                    // The token is saved only after the empty check.
                                    ProjectManager.saveToken(token);
                                    // index is the row captured when the click happened, so each
                                    // response highlights its own row.
                                    ActionItemBean selectedItem = (ActionItemBean) items.get(index);
                                    selectedItem.setShowDivider(true);//select showDivider
                                    selectedItem.setTextColor(R.color.color_primary);
                                    ProjectManager.getInstance().setCurrentProject((ProjectEntity) selectedItem.getData());
                                    adapter.notifyItemChanged(index);
                                    // When nothing was highlighted before, only the new row is
                                    // redrawn.
                                    if(currentPosition != -1) {
                                        ActionItemBean lastItemBean = (ActionItemBean) items.get(currentPosition);
                                        lastItemBean.setShowDivider(false);//unselect showDivider
                                        lastItemBean.setTextColor(R.color.color_333333);
                                        adapter.notifyItemChanged(currentPosition);
                                    }

                                    currentPosition = index;

                                    //get project token need to update local
                                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                                    // The token is also written into the cached UserInfo and
                                    // persisted locally, so the stored user info carries the new
                                    // project token.
                                    userInfo.setProjectToken(token);
                                    LocalUserInfoRepository.getInstance(AppContext.get()).saveUserInfo(userInfo);


                                    //need clean UI data
                                    clearLoginData();
                                    // initViews in MODE_AFTER_LOGIN shows the project-not-exist
                                    // dialog while this flag is false.
                                    ProjectManager.initialized = false;

                                    // In MODE_MANAGE the fragment stays open with the new
                                    // highlight.
                                    resetViewCreated();
                                },
                                e -> {
                                    dismissLoading();
                                    // API failures go to onError2 with their code, and any other
                                    // failure gets the generic toast.
                                    if (e instanceof ApiException2) {
                                        onError2(((ApiException2) e).getCode(), e.getMessage());
                                    } else {
                                        showToast("Can't get project's token");
                                    }
                                }
                        )
        );
    }

    /**
     * Starts MainActivity and finishes the host only in choose and after-login modes; in manage
     * mode it does nothing.
     */
    private void resetViewCreated() {
        if (mode == MODE_CHOOSE || mode == MODE_AFTER_LOGIN) {
            MainActivity.start(getActivity());
            getActivity().finish();
        }
    }

    /**
     * Marks the project as pending in ProjectManager before asking the host to open the transfer
     * screen. The tag bean is passed as the data, and the host reads its ProjectEntity. With no
     * callback set, the click is only tracked.
     */
    public View.OnClickListener transferClickListener = v -> {
        if (callback != null) {
            ActionItemBean clickItem = (ActionItemBean) v.getTag();
            ProjectManager.getInstance().setPendingProject((ProjectEntity) clickItem.getData());
            callback.onCallback(ProjectManageActivity.ACTION_TRANSFER_PROJECT, v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * Sets the title bar for the current mode. loadProjects calls it again after a non-empty load,
     * because it may have just switched the mode to MODE_CHOOSE.
     */
    private void dismissLoadingDelayed() {
        if (mode == MODE_CHOOSE || mode == MODE_AFTER_LOGIN) {
            titleBar.setTextCenter(getString(R.string.choose_project));
            titleBar.getTvLeft().setTextColor(getResources().getColor(R.color.color_f34545));
            titleBar.setTextViewLeft(getString(R.string.user_center_logout));

        } else {
            titleBar.setTextCenter(getString(R.string.title_project_manage));
            titleBar.setImageViewLeft(R.mipmap.nav_back);
        }
    }

    /**
     * Built lazily on the first back press with no project highlighted, and reused after that.
     */
    public CustomAlertDialog logoutDialog;

    /**
     * Returns true when it consumes back by showing the logout dialog, which happens only while no
     * row is highlighted. Otherwise it asks the host to close through action 0 and returns false.
     */
    private boolean handleBack() {
        if (currentPosition == -1) {
            if (logoutDialog == null) {
                logoutDialog = new CustomAlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.logout_confirm))
                        .setLeftText(getString(R.string.cancel), v -> {
                            logoutDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }).setRightText(getString(R.string.confirm), v -> {
                            // Logout runs only on confirm. On success the dialog closes, the
                            // fast-click state resets and the login screen is started with
                            // CLEAR_TOP and SINGLE_TOP, then a StatusFlag event is posted. Only
                            // ApiException2 failures are reported.
                            disposables.add(UserAccount.logout().subscribe(loginInfoBean -> {
                                logoutDialog.dismiss();
                                FastClickHelper.reset(getActivity().getApplicationContext());
                                Intent intent = new Intent(getActivity(), LoginWrapperActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                EventBus.getDefault().post(new StatusFlag());
                            }, e -> {
                                if (e instanceof ApiException2) {
                                    onError2(((ApiException2) e).getCode(), e.getMessage());
                                }
                            }));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }).build();
            }

            logoutDialog.show();
            return true;

        } else {
            if (callback != null) {
                callback.onCallback(0, null);
            }
        }

        return false;
    }

    /**
     * Runs on each onViewCreated, so a recreated view gets a fresh item list and adapter. Without
     * arguments, mode keeps its current value.
     */
    private void initData() {
        if (getArguments() != null) {
            mode = getArguments().getInt("mode", MODE_MANAGE);
        }
        items = new Items();
        adapter = new BaseMultiTypeAdapter(items);
    }

    /**
     * Empties the list and shows the refresh spinner before the request, so rows from the previous
     * load are gone while it runs.
     */
    private void loadProjects() {
        items.clear();
        refreshLayout.setRefreshing(true);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        disposables.add(
                ProjectManager.getInstance()
                .fetchProjectList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(projectEntities -> {
                    dismissLoading();
                    items.clear();
                    refreshLayout.setRefreshing(false);
                    // Reset before rebuilding, so a project that is no longer in the list cannot
                    // stay highlighted.
                    currentPosition = -1;

                    if (projectEntities != null && projectEntities.size() != 0) {
                        // project count must not equal to 0 when reach here
                        items.add(new CommonRvSpaceBean(false, false));
                        for (int i = 0; i < projectEntities.size(); i++) {
                            ProjectEntity entity = projectEntities.get(i);
                            ActionItemBean itemBean = new ActionItemBean.ActionItemBuilder()
                                    .title(entity.getName())
                                    .textColor(R.color.color_333333)
                                    .caption(getString(R.string.transfer))
                                    .backgroundColor(R.color.selector_blue_text_click)
                                    .showArrow(true)
                                    .toggleOn(true)
                                    .data(entity)
                                    .build();
                            // The highlighted row is the entity whose id equals ProjectManager's
                            // stored id, and that entity becomes the current project. Example: a
                            // match at i = 2 gives currentPosition 3, because of the spacer at 0.
                            String id = ProjectManager.getInstance().getProjectId();
                            if (!TextUtils.isEmpty(id) && id.equals(entity.getProjectId())) {
                                itemBean.setShowDivider(true);
                                currentPosition = i + 1;
                                ProjectManager.getInstance().setCurrentProject(entity);
                            }
                            items.add(itemBean);
                        }
                        // No match means the stored project is not in the list. The current
                        // project is cleared and the mode is forced to MODE_CHOOSE, so the title
                        // offers logout and a selection restarts the main screen.
                        if (currentPosition == -1) {
                            ProjectManager.getInstance().setCurrentProject(null);
                            mode = MODE_CHOOSE;
                        }
                        dismissLoadingDelayed();
                        adapter.notifyDataSetChanged();

                    } else {
                        // For a null or empty list, scene data is cleared and the empty view is
                        // shown with logout as the left action. currentPosition stays -1, so back
                        // asks to log out.
                        clearLoginData();
                        adapter.showEmptyView(getString(R.string.tip_no_project), null, null);
                        titleBar.getTvLeft().setTextColor(getResources().getColor(R.color.color_f34545));
                        titleBar.setTextViewLeft(getString(R.string.user_center_logout));
                    }

                }, error -> {
                    // On failure the title offers logout and the spinner stops. A retry view
                    // appears only for ApiException2, and tapping it calls loadProjects again.
                    titleBar.getTvLeft().setTextColor(getResources().getColor(R.color.color_f34545));
                    titleBar.setTextViewLeft(getString(R.string.user_center_logout));
                    refreshLayout.setRefreshing(false);
                    if (error instanceof ApiException2) {
                        adapter.showErrorView(getContext(), ((ApiException2) error).getCode(), v -> loadProjects());
                    }
                }));
    }

    /**
     * Reinitialises the position repository, then wipes scene data and caches. It posts a
     * ProjectUtil event so listeners reset. The mapping function passes its input through.
     */
    private void clearLoginData() {

        // The clearing and the ProjectUtil post run inside map, so they happen only after
        // initPositionRepository emits, once per emitted item.
        disposables.add(PositionManager.getDefault().initPositionRepository(getActivity().getApplicationContext())
                .map((Function<Object, Object>) o -> {
                    IftttRepository.getInstance(AppContext.get()).clearSceneData();
                    IftttRepository.getInstance(AppContext.get()).clearAutomationData();

                    EventBus.getDefault().post(new ProjectUtil());
                    return o;
                }).subscribe());

    }

    /**
     * The old dialog is dismissed before its reference is replaced, so only one stays on screen.
     */
    private void showProjectNotExistDialog() {
        if (projectNotExistDialog != null && projectNotExistDialog.isShowing()) {
            projectNotExistDialog.dismiss();
        }

        projectNotExistDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.current_project_not_exist))
                .setOkText(getString(R.string.confirm), v -> {
                    projectNotExistDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        projectNotExistDialog.show();
    }

    /**
     * The host's back handling calls this. It returns false when the fragment is not attached;
     * otherwise handleBack's result, where true means back was consumed.
     */
    @Override
    public boolean isChecked() {
        if (!isAdded()) {
            return false;
        }
        return handleBack();
    }

    /**
     * The title-bar left action does the same as back, and the result is ignored.
     */
    @Override
    public void onLeftClick() {
        handleBack();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unregistered only in onDestroy, so a view recreated without recreating the fragment
        // finds it already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData must come first, because initViews registers binders on the adapter it creates.
        initData();
        initViews(view);
    }

    @Override
    public void onDestroy() {
        if (items != null) {
            items.clear();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initViews(View view) {
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setOnLeftClickListener(this);

        refreshLayout = view.findViewById(com.drabevan.commonui.R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.rv_project);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Two row types are registered: the spacer, and ActionItemBean rows whose binder gets the
        // row click and the caption action.
        adapter.register(CommonRvSpaceBean.class, new CommonRvSpaceBeanViewBinder());

        LifeHelperViewBinder life = new LifeHelperViewBinder(itemClickListener);
        life.setActionClickListener(transferClickListener);
        life.setRightBackgroundResource(R.drawable.pure_blue_corner_15_selector);
        life.setPoleVisible(false);
        adapter.register(ActionItemBean.class, life);

        recyclerView.setAdapter(adapter);


        // After login, any earlier project choice and its token are cleared and persisted, and the
        // project cache is dropped, so the user must pick again.
        if (mode == MODE_AFTER_LOGIN) {

            ProjectManager.getInstance().setCurrentProject(null);

            //need clean UI data
            UserManager.getInstance().getUserInfo().setProjectToken(null);
            LocalUserInfoRepository.getInstance(AppContext.get())
                    .saveUserInfo(UserManager.getInstance().getUserInfo());
            ProjectManager.getInstance().clearProjectCache();

            if (!ProjectManager.initialized) {
                showProjectNotExistDialog();
            }

        }

        // Sets the title bar before the first load, which happens in onResume.
        dismissLoadingDelayed();

    }

    @Override
    public void onRefresh() {
        loadProjects();
    }

    /**
     * Delivered on the main thread, and only result 0 does anything. If the transferred project is
     * the current one, the current project and the saved token are cleared before the list
     * reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void projectTransferResultEvent(ProjectTransferEvent event) {
        if (event.result == 0) {
            // refresh project list
            ProjectEntity current = ProjectManager.getInstance().getCurrentProject();
            if (current != null && event.projectId.equals(current.getProjectId())) {
                ProjectManager.getInstance().setCurrentProject(null);
                UserManager.getInstance().getUserInfo().setProjectToken(null);
                LocalUserInfoRepository.getInstance(AppContext.get())
                        .saveUserInfo(UserManager.getInstance().getUserInfo());
            }

            loadProjects();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host also calls onResume directly after back-stack changes, so returning from the
        // transfer screen reloads the list.
        loadProjects();
    }
}
