package com.evririo.aqara.device.devicepage.subdevice.light;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;
import com.evririo.aqara.device.devicepage.subdevice.light.viewmodel.ProfilesViewModel;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.api.requests.DeviceApi;
import app.camera.p2p.DeviceModelUtils;
import app.device.profile.DeviceContracts;
import app.device.profile.ProfilesPresenterImpl;
import app.device.util2.MainThreadCallback;
import app.model3.SceneConfig;
import app.profiles.adapter.ProfileEditAdapter;

import me.drakeet.multitype.Items;

/**
 * The list of a light's profiles of one kind for editing (LightProfilesManagerActivity, mode 2):
 * the page key of the activity's ProfilesManageParams names the kind (a dynamic page key the
 * dynamic profiles, any other the static "scene_mode" ones). The title bar's add opens the kind's
 * edit page to add a profile (mode 0), a tapped profile opens it for that profile (mode 1), and a
 * row's slide menu deletes its profile. The list loads again when an edit page saved or deleted a
 * profile (SceneConfig 100).
 */
public class ProfileEditListFragment extends BaseFragment implements DeviceContracts.ProfilesView {

    public TitleBar mTitleBar;
    public SlideRecyclerView mSlideRecyclerView;

    public ProfilesManageParams manageParams;
    public String sceneMode;
    public Items items = new Items();
    public BaseMultiTypeAdapter adapter;
    public DeviceContracts.ProfilesPresenter profilesPresenter;

    public static ProfileEditListFragment newInstance() {
        return new ProfileEditListFragment();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_profile_edit_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        manageParams = ViewModelProviders.of(getActivity()).get(ProfilesViewModel.class).getManageParams().getValue();
        boolean dynamic = manageParams.mNextPage.startsWith("profiles_dynamic");
        // the type the dynamic edit page saves under
        sceneMode = !dynamic ? "scene_mode"
                : DeviceModelUtils.isLightCbEicn(manageParams.mModel) ? "dynamic_scene_mode" : "new_dynamic_scene_mode";
        mTitleBar.setTextCenter(getString(dynamic ? R.string.device_dynamic : R.string.device_static));
        mTitleBar.setImageViewRight(R.drawable.title_bar_add_gray);
        mTitleBar.setOnRightClickListener(() -> openEditPage(ProfilesManageParams.MODE_ADD, null));

        adapter = new BaseMultiTypeAdapter(items);
        adapter.register(ProfilesEntity.DefaultCustomActionsBean.class,
                new ProfileEditAdapter(manageParams, itemClickListener, actionListener, ProfileEditAdapter.MODE_ARROW));
        mSlideRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSlideRecyclerView.setAdapter(adapter);

        profilesPresenter = new ProfilesPresenterImpl();
        profilesPresenter.attachView(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadProfiles();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (profilesPresenter != null) {
            profilesPresenter.detachView();
        }
        super.onDestroy();
    }

    private void loadProfiles() {
        profilesPresenter.loadProfiles(manageParams.mDid, manageParams.mModel, sceneMode,
                manageParams.getAttrByKey("channel"), 0, false);
    }

    @Override
    public void showProfiles(List<ProfilesEntity.DefaultCustomActionsBean> profiles) {
        items.clear();
        items.addAll(profiles);
        adapter.notifyDataSetChanged();
    }

    /** An edit page saved or deleted a profile. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneConfig(SceneConfig event) {
        if (event.getMode() == SceneConfig.MODE_100) {
            loadProfiles();
        }
    }

    /** The row's tag is its position (ProfileEditAdapter). */
    public View.OnClickListener itemClickListener = v -> {
        openEditPage(ProfilesManageParams.MODE_EDIT, (ProfilesEntity.DefaultCustomActionsBean) items.get((int) v.getTag()));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    public ProfileEditAdapter.ProfileActionListener actionListener = new ProfileEditAdapter.ProfileActionListener() {
        @Override
        public void onDelete(int pos) {
            ProfilesEntity.DefaultCustomActionsBean profile = (ProfilesEntity.DefaultCustomActionsBean) items.get(pos);
            DeviceApi.deleteCustomAction(profile.getCustomActionId(), new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String result) {
                    mSlideRecyclerView.closeMenu();
                    loadProfiles();
                }

                @Override
                public void onFailedMain(int code, String message) {
                    onError2(code, message);
                }
            });
        }

        @Override
        public void onCopy(int pos) {
        }
    };

    /**
     * Opens the kind's edit page over the list with the list's params in the given mode; after a
     * save the dynamic page's wait for the device comes back here (mSourceFragmentName).
     */
    private void openEditPage(int mode, ProfilesEntity.DefaultCustomActionsBean profile) {
        ProfilesManageParams params = new ProfilesManageParams.Builder()
                .setDid(manageParams.mDid)
                .setModel(manageParams.mModel)
                .setPelraRoEntity(manageParams.mPelraRoEntity)
                .setAttrs(manageParams.mAttrs)
                .setNextPage(manageParams.mNextPage)
                .setMode(mode)
                .setPreBean(profile)
                .setSourceFragmentName(ProfileEditListFragment.class.getName())
                .build();
        ViewModelProviders.of(getActivity()).get(ProfilesViewModel.class).getManageParams().setValue(params);
        start(LightProfilesManagerActivity.newEditPage(manageParams.mNextPage));
    }
}
