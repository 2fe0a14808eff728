/*
 * Edits a curtain's open percentage for a scene or automation action, using the action's first
 * param as both the source and the target. The curtain view measures progress the other way round,
 * so every value crossing between the param, the text and the view is converted as 100 minus the
 * value. onCreateView runs initViews before initData because initData writes to the title bar,
 * text and curtain view. Slides update the text through setProgress. saveAndReturn writes the
 * dragged position back, posts an ActionItemState and reopens the editing page.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.LeftRightCurtainView;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import app.core.common.base.context.AppContext;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.ifttt.actionbuild.ActionItemState;

public class CurtainOpenDegreeFragment extends BaseFragment {
    public View view;
    public TitleBar titleBar;
    public TextView progressText;
    public LeftRightCurtainView curtainView;
    public ActionEntity actionEntity;
    public int preIndex = -1;
    public int viewType = VIEW_TYPE_AUTOMATION;
    public static final int VIEW_TYPE_AUTOMATION = 100;
    public static final int VIEW_TYPE_SCENE = 101;
    /**
     * Reused for each send in updateOpenPercentage and cleared first, so it holds only
     * "curtain_open_percentage".
     */
    public HashMap<String, String> params = new HashMap<>();
    /**
     * The open percentage from the last slide made by the user, already converted as 100 minus the
     * view progress.
     */
    public int lastProgress;

    public static CurtainOpenDegreeFragment newAutomationInstance(ActionEntity actionEntity, int position) {
        CurtainOpenDegreeFragment curtainOpenDegreeFragment = new CurtainOpenDegreeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_AUTOMATION);
        bundle.putInt("preIndex", position);
        curtainOpenDegreeFragment.setArguments(bundle);
        return curtainOpenDegreeFragment;
    }

    public static CurtainOpenDegreeFragment newSceneInstance(ActionEntity actionEntity, int position) {
        CurtainOpenDegreeFragment curtainOpenDegreeFragment = new CurtainOpenDegreeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_SCENE);
        bundle.putInt("preIndex", position);
        curtainOpenDegreeFragment.setArguments(bundle);
        return curtainOpenDegreeFragment;
    }

    private void initData() {
        actionEntity = getArguments().getParcelable("data");
        preIndex = getArguments().getInt("preIndex", -1);
        viewType = getArguments().getInt("viewType");
        // With no action or no params, the title, text and curtain keep their layout defaults.
        if (actionEntity == null || actionEntity.getParams() == null || actionEntity.getParams().size() == 0)
            return;
        ActionParams actionParams = actionEntity.getParams().get(0);
        titleBar.setTextCenter(actionEntity.getActionName());

        int curValue;
        // When the origin value is a non-empty digit string, the current value comes from
        // getValue(); otherwise it comes from the default value. Integer.valueOf throws on a
        // non-numeric string.
        if (!TextUtils.isEmpty(actionParams.getOriginValue()) && TextUtils.isDigitsOnly(actionParams.getOriginValue())) {
            curValue = Integer.valueOf(actionParams.getValue());
        } else {
            curValue = Integer.valueOf(actionParams.getDefaultValue());
        }
        // The param limits are swapped and inverted for the view: the view minimum is 100 minus
        // the param maximum (100 if unparsable), and the view maximum is 100 minus the param
        // minimum. Example: min 10 and max 90 give a view range of 10 to 90; min 0 and max 80 give
        // 20 to 100.
        curtainView.setLimitMinProcess(100 - (int) FastClickHelper.parseFloatOrDefault(actionParams.getMaxValue(), 100.0F));
        curtainView.setLimitMaxProcess(100 - (int) FastClickHelper.parseFloat(actionParams.getMinValue()));
        progressText.setText(curValue + AppContext.get().getString(R.string.humidity_suffix));
        // Example: a current value of 30 shows "30" plus the suffix and places the curtain at view
        // progress 70.
        curtainView.setCurtainProgress(100 - curValue);
    }


    private void initViews() {
        titleBar = view.findViewById(R.id.title_bar);
        progressText = view.findViewById(R.id.tv_curtain_progress);
        curtainView = view.findViewById(R.id.curtain_view);
        curtainView.setDrawType(1);
        titleBar.setOnRightClickListener(this::saveAndReturn);
        // Every slide goes to setProgress with the view progress and whether the user made it.
        curtainView.setOnSlideListener(this::setProgress);
    }

    /**
     * Sends the percentage straight to the device under the action's subject id; both callbacks
     * are empty, so success and failure are ignored.
     */
    public void updateOpenPercentage(int progress) {
        params.clear();
        params.put("curtain_open_percentage", "" + progress);
        DeviceRepository.getInstance().sendDeviceProps(actionEntity.getSubjectId(), params, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {

            }

            @Override
            public void onFailedMain(int errorCode, String msg) {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_curtain_open_degress, container, false);
        initViews();
        initData();
        return view;
    }

    /**
     * Example: view progress 25 shows 75 as text. lastProgress changes only for slides made by the
     * user, while the view and text update for every call.
     */
    public void setProgress(int progress, boolean fromUser) {
        if (fromUser) {
            lastProgress = 100 - progress;
        }
        curtainView.setProgressImm(progress);
        progressText.setText(100 - progress + AppContext.get().getString(R.string.humidity_suffix));
    }

    public void saveAndReturn() {
        ActionParams actionParams = actionEntity.getParams().get(0);
        // The drag position is cast to int before it is inverted, so 39.7 becomes 39 and is saved
        // as "61".
        actionParams.setValue(String.valueOf(100 - (int) curtainView.getDragCurtainProgress()));
        ActionItemState itemState = new ActionItemState(actionEntity);
        itemState.setPosition(preIndex);
        EventBus.getDefault().post(itemState);
        // Returns as ACStatusActionFragment does: the page is chosen by viewType and activities
        // above it are cleared.
        Class<?> clazz = viewType == VIEW_TYPE_AUTOMATION ? AutomationEditPage.class : SceneEditActivity.class;
        Intent intent = new Intent(getActivity(), clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
