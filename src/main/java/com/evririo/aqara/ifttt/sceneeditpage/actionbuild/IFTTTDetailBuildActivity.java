/*
 * Hosts the detail page that edits one scene or automation action or trigger. The static starters
 * put the entity under "data" together with "viewType", "preIndex" and, depending on the starter,
 * "isScene" or "isFromHomeAlert". onCreate sets the layout, then dismissLoadingDelayed reads these
 * extras and places the fragment for the view type into ll_container. Most pages are added with a
 * replace tagged TAG and commitAllowingStateLoss, while the two list pages use loadRootFragment.
 * For most pages isScene decides whether the scene or the automation variant of the fragment is
 * built.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.ifttt.actionlistpage.CommonActionListPage;
import com.evririo.aqara.ifttt.actionlistpage.PresetPositionFragment;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.triggerlistpage.CommonTriggerListPage;

import app.device.util2.PageSkipUtils;
import me.yokeyword.fragmentation.ISupportFragment;
import app.camera.p2p.DeviceModelUtils;

public class IFTTTDetailBuildActivity extends BaseActivity {

    public FragmentManager fragmentManager;

    /**
     * Used as the tag of every fragment added with replace here.
     */
    public static final String TAG = "IFTTTDetailBuildActivity";

    /**
     * Fallback when no "viewType" extra is present; it opens the humiture trigger page.
     */
    public static final int VIEW_TYPE_DEFAULT = 1000;
    //进入夜灯设置界面
    public static final int VIEW_TYPE_NIGHT_LIGHT = 10001;
    /**
     * Curtain page; the fragment class depends on the curtain model as well as on isScene.
     */
    public static final int VIEW_TYPE_CURTAIN = 10002;
    /**
     * Opens ACStatusActionFragment with the scene or automation factory chosen by isScene.
     */
    public static final int VIEW_TYPE_AC_STATUS = 10003;
    /**
     * Opens ACStatusActionFragmentPro, whose factory takes a flag instead of separate scene and
     * automation factories.
     */
    public static final int VIEW_TYPE_AC_STATUS_PRO_LEGACY = 100031;
    public static final int VIEW_TYPE_COLOR_TEMPERATURE = 10004;
    /**
     * Opens the same color-temperature fragment as VIEW_TYPE_COLOR_TEMPERATURE but passes 1001
     * instead of 1000 as the from value.
     */
    public static final int VIEW_TYPE_COLOR_TEMPERATURE_SCENE = 100041;

    /**
     * Dimmer RGB page; the data may be an action or a trigger.
     */
    public static final int VIEW_TYPE_MULTI_ENTITY = 10005;

    //灯公里相关页面
    public static final int VIEW_TYPE_LIGHT_SCENARIO = 10006;

    /**
     * Opens IrKeyActionFragment; the next type opens IrAcKeyActionFragment.
     */
    public static final int VIEW_TYPE_AC_PRO_PAGE = 10007;
    public static final int VIEW_TYPE_IR_AC_KEY = 10008;

    //触发项
    public static final int VIEW_TYPE_TRIGGER_ENUM = 10009;
    /**
     * Preset position page; its factory takes isScene directly, and it is committed with commit().
     */
    public static final int VIEW_TYPE_PRESET_POSITION = 10010;
    /**
     * The switch has no case for this value, so it leaves the container empty.
     */
    public static final int VIEW_TYPE_RESERVED = 10011;
    /**
     * List pages: triggers go to CommonTriggerListPage and actions to CommonActionListPage.
     */
    public static final int VIEW_TYPE_TRIGGER_LIST = 10012;
    //设备action
    public static final int VIEW_TYPE_ACTION_LIST = 10013;

    /**
     * Only this starter sets "isScene"; the trigger starters leave it absent, so it reads as false
     * and the automation variants are used.
     */
    public static void startForAction(Context context, ActionEntity actionEntity, int viewType, boolean isScene, int preIndex) {
        Intent intent = new Intent(context, IFTTTDetailBuildActivity.class);
        intent.putExtra("data", actionEntity);
        intent.putExtra("viewType", viewType);
        intent.putExtra("isScene", isScene);
        intent.putExtra("preIndex", preIndex);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startForTrigger(Context context, TriggerEntity triggerEntity, int viewType, int preIndex) {
        Intent intent = new Intent(context, IFTTTDetailBuildActivity.class);
        intent.putExtra("data", triggerEntity);
        intent.putExtra("viewType", viewType);
        intent.putExtra("preIndex", preIndex);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Same extras as startForTrigger plus "isFromHomeAlert", which only the trigger list page
     * receives.
     */
    public static void startForTriggerFromAlert(Context context, TriggerEntity triggerEntity, int viewType, int preIndex) {
        Intent intent = new Intent(context, IFTTTDetailBuildActivity.class);
        intent.putExtra("data", triggerEntity);
        intent.putExtra("viewType", viewType);
        intent.putExtra("preIndex", preIndex);
        intent.putExtra("isFromHomeAlert",true);
        PageSkipUtils.startIntent(context, intent);
    }

    public int viewType = VIEW_TYPE_DEFAULT;

    public boolean isScene;

    /**
     * Set to -1 when the extra is missing, and passed to each page except the humiture trigger
     * page.
     */
    public int preIndex ; //前一个 item 位置

    public boolean isFromHomeAlert;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before dismissLoadingDelayed, which looks up and fills
        // ll_container.
        setContentView(R.layout.layout_action_more_detail_build);
        dismissLoadingDelayed();
    }

    // Reads the intent extras and shows the page matching the view type
    private void dismissLoadingDelayed() {
        // The extras are read before the restore check, so these fields hold valid values even
        // when a restored fragment is kept.
        fragmentManager = getSupportFragmentManager();
        viewType = getIntent().getIntExtra("viewType", VIEW_TYPE_DEFAULT);
        isScene = getIntent().getBooleanExtra("isScene", false);
        preIndex = getIntent().getIntExtra("preIndex", -1);
        isFromHomeAlert = getIntent().getBooleanExtra("isFromHomeAlert",false);
        if (fragmentManager.findFragmentById(R.id.ll_container) != null) {
            // A page restored by the system is already in ll_container; keep it.
            return;
        }
        // Each case reads "data" as the type its page expects, so the extra must hold that type. A
        // null entity is passed on as is; only the curtain page checks for null here.
        switch (viewType) {
            case VIEW_TYPE_NIGHT_LIGHT:
                ActionEntity actionEntity = getIntent().getParcelableExtra("data");
                showNightLightFragment(actionEntity);
                break;
            case VIEW_TYPE_CURTAIN:
                ActionEntity curtainAction = getIntent().getParcelableExtra("data");
                showCurtainFragment(curtainAction);
                break;
            case VIEW_TYPE_AC_STATUS:
                ActionEntity acStatusAction = getIntent().getParcelableExtra("data");
                showAcStatusFragment(acStatusAction);
                break;
            case VIEW_TYPE_AC_STATUS_PRO_LEGACY:
                ActionEntity acStatusProAction = getIntent().getParcelableExtra("data");
                showAcStatusProFragment(acStatusProAction);
                break;
            case VIEW_TYPE_COLOR_TEMPERATURE:
                Parcelable parcelableExtra = getIntent().getParcelableExtra("data");
                // Color temperature accepts an action or a trigger; any other data, including
                // none, leaves the container empty.
                if (parcelableExtra instanceof ActionEntity) {
                    // 1000 marks a start through VIEW_TYPE_COLOR_TEMPERATURE; the scene view type
                    // below passes 1001.
                    showColorTemperatureActionFragment((ActionEntity) parcelableExtra, 1000);
                } else if (parcelableExtra instanceof TriggerEntity) {
                    showColorTemperatureTriggerFragment((TriggerEntity) parcelableExtra, 1000);
                }
                break;
            case VIEW_TYPE_COLOR_TEMPERATURE_SCENE:
                Parcelable colorTemperatureSceneData = getIntent().getParcelableExtra("data");
                if (colorTemperatureSceneData instanceof ActionEntity) {
                    showColorTemperatureActionFragment((ActionEntity) colorTemperatureSceneData, 1001);
                } else if (colorTemperatureSceneData instanceof TriggerEntity) {
                    showColorTemperatureTriggerFragment((TriggerEntity) colorTemperatureSceneData, 1001);
                }
                break;
            case VIEW_TYPE_MULTI_ENTITY:
                Parcelable dimmerRgbData = getIntent().getParcelableExtra("data");
                if (dimmerRgbData instanceof ActionEntity) {
                    showDimmerRgbActionFragment((ActionEntity) dimmerRgbData);
                } else if (dimmerRgbData instanceof TriggerEntity) {
                    showDimmerRgbFragment((TriggerEntity) dimmerRgbData);
                }
                break;
            case VIEW_TYPE_LIGHT_SCENARIO:
                Parcelable lightScenarioData = getIntent().getParcelableExtra("data");
                if (lightScenarioData instanceof ActionEntity) {
                    showLightScenarioActionFragment((ActionEntity) lightScenarioData);
                } else if (lightScenarioData instanceof TriggerEntity) {
                    showLightScenarioFragment((TriggerEntity) lightScenarioData);
                }
                break;
            case VIEW_TYPE_AC_PRO_PAGE:
                ActionEntity irKeyAction = getIntent().getParcelableExtra("data");
                showIrKeyFragment(irKeyAction);
                break;
            case VIEW_TYPE_IR_AC_KEY:
                ActionEntity irAcKeyAction = getIntent().getParcelableExtra("data");
                showIrAcKeyFragment(irAcKeyAction);
                break;
            case VIEW_TYPE_TRIGGER_ENUM:
                TriggerEntity enumTrigger = getIntent().getParcelableExtra("data");
                showTriggerEnumFragment(enumTrigger);
                break;
            case VIEW_TYPE_ACTION_LIST:
                ActionEntity listAction = getIntent().getParcelableExtra("data");
                // viewType here is always VIEW_TYPE_ACTION_LIST and is forwarded to the list page.
                showActionListPage(listAction, viewType);
                break;
            case VIEW_TYPE_TRIGGER_LIST:
                TriggerEntity listTrigger = getIntent().getParcelableExtra("data");
                showTriggerListPage(listTrigger);
                break;
            case VIEW_TYPE_PRESET_POSITION:
                ActionEntity presetPositionAction = getIntent().getParcelableExtra("data");
                showPresetPositionFragment(presetPositionAction);
                break;
            case VIEW_TYPE_DEFAULT:
                // The default view type treats the data as a trigger and shows the humiture page.
                TriggerEntity humitureTrigger = getIntent().getParcelableExtra("data");
                showHumitureTriggerFragment(humitureTrigger);
                break;
            // Any other view type adds no fragment.
            default:
        }
    }

    private void showNightLightFragment(ActionEntity actionEntity) {
        GatewayNightLightColorFragment gatewayNightLightColorFragment;
        // An automation start gets the automation instance and a scene start the scene instance;
        // that choice sets where the fragment returns after saving.
        if (!isScene) {
            gatewayNightLightColorFragment = GatewayNightLightColorFragment.newAutomationInstance(actionEntity, preIndex);
        } else {
            gatewayNightLightColorFragment = GatewayNightLightColorFragment.newSceneInstance(actionEntity, preIndex);
        }
        // replace removes whatever fragment is in ll_container. commitAllowingStateLoss lets the
        // commit go through even after the state has been saved, at the cost that the change may
        // be lost on restore.
        fragmentManager.beginTransaction().replace(R.id.ll_container, gatewayNightLightColorFragment, TAG).commitAllowingStateLoss();
    }

    private void showCurtainFragment(ActionEntity actionEntity) {
        // A missing curtain action shows nothing, because the model check below needs the entity.
        if (actionEntity == null) {
            return;
        }
        BaseFragment baseFragment;
        if (!isScene) {
            // Models that isCurtainVagroup accepts get RollingCurtainBuildFragment; all others get
            // CurtainOpenDegreeFragment.
            if (DeviceModelUtils.isCurtainVagroup(actionEntity.getSubjectModel())) {
                baseFragment = RollingCurtainBuildFragment.newInstance(actionEntity, preIndex);
            } else {
                baseFragment = CurtainOpenDegreeFragment.newAutomationInstance(actionEntity, preIndex);
            }
        } else {
            if (DeviceModelUtils.isCurtainVagroup(actionEntity.getSubjectModel())) {
                baseFragment = RollingCurtainBuildFragment.newInstanceForEdit(actionEntity, preIndex);
            } else {
                baseFragment = CurtainOpenDegreeFragment.newSceneInstance(actionEntity, preIndex);
            }
        }
        fragmentManager.beginTransaction().replace(R.id.ll_container, baseFragment, TAG).commitAllowingStateLoss();
    }

    private void showAcStatusFragment(ActionEntity actionEntity) {
        ACStatusActionFragment acStatusActionFragment;
        if (!isScene) {
            acStatusActionFragment = ACStatusActionFragment.newAutomationInstance(actionEntity, preIndex);
        } else {
            acStatusActionFragment = ACStatusActionFragment.newSceneInstance(actionEntity, preIndex);
        }
        fragmentManager.beginTransaction().replace(R.id.ll_container, acStatusActionFragment, TAG).commitAllowingStateLoss();
    }

    private void showAcStatusProFragment(ActionEntity actionEntity) {
        // The third argument is the negation of isScene, true for automation starts.
        ACStatusActionFragmentPro acStatusActionFragmentPro = ACStatusActionFragmentPro.Companion.newInstance(actionEntity, preIndex, !isScene);
        fragmentManager.beginTransaction().replace(R.id.ll_container, acStatusActionFragmentPro, TAG).commitAllowingStateLoss();
    }

    private void showTriggerListPage(TriggerEntity triggerEntity) {
        // The trigger list page is the only one that receives isFromHomeAlert.
        ISupportFragment fragment = CommonTriggerListPage.Companion.newInstance(triggerEntity, preIndex,isFromHomeAlert);
        // List pages are added through loadRootFragment rather than a replace tagged with TAG.
        loadRootFragment(R.id.ll_container, fragment);
    }

    private void showActionListPage(ActionEntity actionEntity, int viewType) {
        ISupportFragment fragment = CommonActionListPage.Companion.newInstance(actionEntity, preIndex, viewType);
        loadRootFragment(R.id.ll_container, fragment);
    }
    private void showLightScenarioFragment(TriggerEntity actionEntity) {
        // Trigger and action variants share LightScenarioFragment and differ only in the factory
        // used; isScene is passed through.
        LightScenarioFragment lightScenarioFragment = LightScenarioFragment.Companion.newTriggerInstance(actionEntity, preIndex, isScene);
        fragmentManager.beginTransaction().replace(R.id.ll_container, lightScenarioFragment, TAG).commitAllowingStateLoss();
    }

    private void showLightScenarioActionFragment(ActionEntity actionEntity) {
        LightScenarioFragment lightScenarioFragment = LightScenarioFragment.Companion.newActionInstance(actionEntity, preIndex, isScene);
        fragmentManager.beginTransaction().replace(R.id.ll_container, lightScenarioFragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Automation starts use the automation trigger factory and scene starts the scene one; the
     * action variant below follows the same rule.
     */
    private void showDimmerRgbFragment(TriggerEntity actionEntity) {
        DimmerRGBBuildFragment dimmerRGBBuildFragment;
        if (!isScene) {
            dimmerRGBBuildFragment = DimmerRGBBuildFragment.newAutomationTriggerFragment(actionEntity, preIndex);
        } else {
            dimmerRGBBuildFragment = DimmerRGBBuildFragment.newSceneTriggerFragment(actionEntity, preIndex);
        }
        fragmentManager.beginTransaction().replace(R.id.ll_container, dimmerRGBBuildFragment, TAG).commitAllowingStateLoss();
    }

    private void showDimmerRgbActionFragment(ActionEntity actionEntity) {
        DimmerRGBBuildFragment dimmerRGBBuildFragment;
        if (!isScene) {
            dimmerRGBBuildFragment = DimmerRGBBuildFragment.newAutomationActionFragment(actionEntity, preIndex);
        } else {
            dimmerRGBBuildFragment = DimmerRGBBuildFragment.newSceneActionFragment(actionEntity, preIndex);
        }
        fragmentManager.beginTransaction().replace(R.id.ll_container, dimmerRGBBuildFragment, TAG).commitAllowingStateLoss();
    }

    private void showPresetPositionFragment(ActionEntity action) {
        BaseFragment baseFragment = PresetPositionFragment.newInstance(action, preIndex, isScene);
        // Unlike the other pages, this uses commit(), which throws IllegalStateException if it
        // runs after the activity has saved its state.
        fragmentManager.beginTransaction().replace(R.id.ll_container, baseFragment, TAG).commit();
    }

    /**
     * IR key pages pick newAutomationFragment or newSceneFragment by isScene.
     */
    private void showIrKeyFragment(ActionEntity actionEntity) {
        IrKeyActionFragment irKeyActionFragment;
        if (!isScene) {
            irKeyActionFragment = IrKeyActionFragment.newAutomationFragment(actionEntity, preIndex);
        } else {
            irKeyActionFragment = IrKeyActionFragment.newSceneFragment(actionEntity, preIndex);
        }
        fragmentManager.beginTransaction().replace(R.id.ll_container, irKeyActionFragment, TAG).commitAllowingStateLoss();
    }

    private void showIrAcKeyFragment(ActionEntity actionEntity) {
        IrAcKeyActionFragment irAcKeyActionFragment;
        if (!isScene) {
            irAcKeyActionFragment = IrAcKeyActionFragment.newAutomationFragment(actionEntity, preIndex);
        } else {
            irAcKeyActionFragment = IrAcKeyActionFragment.newSceneFragment(actionEntity, preIndex);
        }
        fragmentManager.beginTransaction().replace(R.id.ll_container, irAcKeyActionFragment, TAG).commitAllowingStateLoss();
    }
    private void showTriggerEnumFragment(TriggerEntity actionEntity) {
        // The enum trigger page takes isScene as an argument instead of using separate factories.
        TriggerEnumFragment triggerEnumFragment = TriggerEnumFragment.Companion.newInstance(actionEntity, preIndex, isScene);
        fragmentManager.beginTransaction().replace(R.id.ll_container, triggerEnumFragment, TAG).commitAllowingStateLoss();
    }


    /**
     * The from value, 1000 or 1001 from the switch, is forwarded unchanged to the fragment's
     * factory.
     */
    private void showColorTemperatureTriggerFragment(TriggerEntity actionEntity, int from) {
        DimmerColorTemperatureBuildFragment colorTemperatureBuildFragment;
        if (!isScene) {
            colorTemperatureBuildFragment = DimmerColorTemperatureBuildFragment.newAutomationTriggerFragment(actionEntity, preIndex, from);
        } else {
            colorTemperatureBuildFragment = DimmerColorTemperatureBuildFragment.newSceneTriggerFragment(actionEntity, preIndex, from);
        }
        fragmentManager.beginTransaction().replace(R.id.ll_container, colorTemperatureBuildFragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Mirror of the trigger version above for an ActionEntity, with the same handling of the from
     * value.
     */
    private void showColorTemperatureActionFragment(ActionEntity actionEntity, int from) {
        DimmerColorTemperatureBuildFragment colorTemperatureBuildFragment;
        if (!isScene) {
            colorTemperatureBuildFragment = DimmerColorTemperatureBuildFragment.newAutomationActionFragment(actionEntity, preIndex, from);
        } else {
            colorTemperatureBuildFragment = DimmerColorTemperatureBuildFragment.newSceneActionFragment(actionEntity, preIndex, from);
        }
        fragmentManager.beginTransaction().replace(R.id.ll_container, colorTemperatureBuildFragment, TAG).commitAllowingStateLoss();
    }

    private void showHumitureTriggerFragment(TriggerEntity actionEntity) {
        // This page is built with the activity as context and without preIndex or isScene.
        HumitureTriggerDetailFragment fragment = HumitureTriggerDetailFragment.newInstance(this, actionEntity);
        fragmentManager.beginTransaction().replace(R.id.ll_container, fragment, TAG).commitAllowingStateLoss();
    }
}
