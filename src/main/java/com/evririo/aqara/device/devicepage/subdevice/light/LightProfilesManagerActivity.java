package com.evririo.aqara.device.devicepage.subdevice.light;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.evririo.aqara.R;
import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.colorpicker.ProfilesSettingFragment;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.configlightprofiles.ProfilesGridItemBean;
import com.evririo.aqara.device.lock.moresettingpage.ProfilesActivity;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;
import com.evririo.aqara.device.devicepage.subdevice.light.viewmodel.ProfilesViewModel;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import java.util.Arrays;
import java.util.List;

import app.device.util2.JsonUtils;
import app.device.util2.PageSkipUtils;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Host of a light's profile (scene mode) edit pages. The pages read their ProfilesManageParams
 * from the activity's ProfilesViewModel; mode 2 opens the list of the profiles of the page key's
 * kind (ProfileEditListFragment), else "profiles_dynamic_brightness" opens the dynamic profile
 * page, the curtain keys the curtain page, the colour and brightness keys the colour-plate page, any
 * other page key the static one.
 */
public class LightProfilesManagerActivity extends BaseActivity {
    public static final String EXTRA_PARAMS = "manage_params";
    /** The mode of the profile list (ProfileEditListFragment), beside ProfilesManageParams' add (0) and edit (1). */
    public static final int MODE_LIST = 2;
    public static final String PAGE_DYNAMIC_BRIGHTNESS = "profiles_dynamic_brightness";
    public static final List<String> PAGES_CURTAIN = Arrays.asList("profiles_curtain_percent", "profiles_add_curtain_percent");
    public static final List<String> PAGES_COLOR_PLATE = Arrays.asList("profiles_rgb_brightness", "profiles_temp_brightness",
            "profiles_brightness", "push_rgbw_add_rgb", "push_rgbw_add_temp");

    /**
     * @param mode the edit mode the page gets in ProfilesManageParams.mMode
     * @param nextPage the page key of the edit page
     * @param preBean the profile being edited, or null
     */
    public static void startProfileAction(Context context, String did, String model, int mode, String nextPage,
                                          ProfilesEntity.DefaultCustomActionsBean preBean) {
        ProfilesManageParams params = new ProfilesManageParams.Builder()
                .setDid(did)
                .setModel(model)
                .setMode(mode)
                .setNextPage(nextPage)
                .setPreBean(preBean)
                .build();
        Intent intent = new Intent(context, LightProfilesManagerActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens the list of the light's profiles for editing (the device's custom "scene_mode"
     * actions, ProfilesActivity's list page). pageParams is the edit button's next-page params;
     * its colorType says how the list draws the profiles: "3" by colour temperature, "0" to "2" by
     * colour.
     */
    public static void startProfileList(Context context, String did, String model, String pageParams,
                                        PelraRoEntity pelraRoEntity, int minTemp, int maxTemp) {
        String colorType = null;
        if (JsonUtils.isJsonObject(pageParams)) {
            colorType = JSON.parseObject(pageParams).getString(ProfilesManageParams.KEY_ATTR_COLOR_TYPE);
        }
        int settingType = -1;
        if (ProfilesManageParams.COLOR_TYPE_TEMP.equals(colorType)) {
            settingType = ProfilesSettingFragment.SETTING_COLOR_TEMP;
        } else if (ProfilesManageParams.COLOR_TYPE_XY.equals(colorType) || ProfilesManageParams.COLOR_TYPE_RGB.equals(colorType)
                || ProfilesManageParams.COLOR_TYPE_ARGB.equals(colorType)) {
            settingType = ProfilesSettingFragment.SETTING_COLOR;
        }
        ProfilesActivity.startEdit(context, did, model, settingType, minTemp, maxTemp);
    }

    /**
     * Opens the edit page of a profile tile: the add tile (no value) adds a profile, any other
     * tile edits the profile it shows. The page is the tile's next page; params are the next-page
     * params (attribute names and colour type).
     */
    public static void startProfileEdit(Context context, String did, String model, String params, PelraRoEntity pelraRoEntity,
                                        ProfilesGridItemBean gridItemBean, int minTemp, int maxTemp) {
        boolean add = gridItemBean.value == null || gridItemBean.value.trim().isEmpty();
        ProfilesEntity.DefaultCustomActionsBean preBean = null;
        if (!add) {
            preBean = new ProfilesEntity.DefaultCustomActionsBean();
            preBean.customActionId = gridItemBean.value;
            preBean.customName = gridItemBean.name;
            preBean.icon = gridItemBean.icon;
            preBean.value = gridItemBean.params;
            preBean.subType = gridItemBean.subType;
            preBean.deviceModel = model;
            preBean.userDeviceId = did;
        }
        ProfilesManageParams manageParams = new ProfilesManageParams.Builder()
                .setDid(did)
                .setModel(model)
                .setPelraRoEntity(pelraRoEntity)
                .setGridItemBean(gridItemBean)
                .setAttrs(params)
                .setNextPage(gridItemBean.nextPage == null ? "" : gridItemBean.nextPage)
                .setSceneMode(gridItemBean.sceneMode)
                .setSubType(gridItemBean.subType)
                .setMode(add ? ProfilesManageParams.MODE_ADD : ProfilesManageParams.MODE_EDIT)
                .setPreBean(preBean)
                .setMinTemp(minTemp)
                .setMaxTemp(maxTemp)
                .build();
        Intent intent = new Intent(context, LightProfilesManagerActivity.class);
        intent.putExtra(EXTRA_PARAMS, manageParams);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_profiles_manager);
        ProfilesManageParams params = getIntent().getParcelableExtra(EXTRA_PARAMS);
        ViewModelProviders.of(this).get(ProfilesViewModel.class).getManageParams().setValue(params);
        if (savedInstanceState == null) {
            if (params != null && params.mMode == MODE_LIST) {
                loadRootFragment(R.id.fl_container, ProfileEditListFragment.newInstance());
            } else {
                loadRootFragment(R.id.fl_container, newEditPage(params == null ? null : params.mNextPage));
            }
        }
    }

    /** The edit page of the page key nextPage (see the class comment). */
    static ISupportFragment newEditPage(String nextPage) {
        if (PAGE_DYNAMIC_BRIGHTNESS.equals(nextPage)) {
            return DynamicProfileEditFragment.newInstance();
        } else if (PAGES_CURTAIN.contains(nextPage)) {
            return CurtainProfileEditFragment.newInstance();
        } else if (PAGES_COLOR_PLATE.contains(nextPage)) {
            return ColorPlateProfileEditFragment.newInstance();
        }
        return StaticProfileEditFragment.newInstance();
    }
}
