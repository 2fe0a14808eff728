/*
 * Reads an action's settings from its arguments and, on request, builds a new ActionEntity whose
 * single param holds a status value encoded from presetValue. The arguments are read once the view
 * exists. resetViewCreated then assembles the entity, posts it on the EventBus as an
 * ActionItemState with the stored index, and returns to SceneEditActivity. The hosting activity
 * calls resetViewCreated from its title bar, so it relies on the arguments having been read first.
 */
package com.evririo.aqara.ifttt.sceneeditpage.view.sp;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;

import app.rallator.codec.AcStatusCodec;
import app.ifttt.actionbuild.ActionItemState;

public class RallaTorWorkModeFragment extends BaseFragment {

    /**
     * Used as is when there is no incoming action or its first param value cannot be parsed.
     */
    public long presetValue = 0x11101911;
    /**
     * -1 when the arguments carry no index; that value is then sent as the event's position.
     */
    public int index;
    public String appId;
    public String appType;

    public String actionDefinitionId;
    public ActionEntity preActionEntity;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.layout_rallator_work_mode_fragment, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View mRootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mRootView, savedInstanceState);
        dismissLoadingDelayed();
    }

    private void dismissLoadingDelayed() {

        if (getArguments() != null) {
            ActionEntity actionEntity = getArguments().getParcelable("data");
            this.index = getArguments().getInt("index", -1);
            if (actionEntity != null && actionEntity.getParams() != null && actionEntity.getParams().size() > 0) {
                String value = actionEntity.getParams().get(0).getValue();
                try {
                    // A null or non-numeric value throws NumberFormatException, which is logged,
                    // and the previous presetValue is kept.
                    this.presetValue = Long.parseLong(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            appId = getArguments().getString("appID");
            appType = getArguments().getString("appType");
            actionDefinitionId = getArguments().getString("actionDefinitionID");

            // When present, its serial number and subject name are copied onto the built action.
            preActionEntity = getArguments().getParcelable("preActionEntity");

        }
    }

    public void resetViewCreated() {
        // The codec is always called with 20 as its temperature argument and the current
        // presetValue; its result becomes the param value.
        String value = AcStatusCodec.withTemperature(20, presetValue);
        ActionEntity actionEntity = new ActionEntity();
        actionEntity.setSubjectId(appId);
        actionEntity.setSubjectModel(appType);
        actionEntity.setActionName(getString(R.string.change_ac_status_to));
        actionEntity.setActionDefinitionId(actionDefinitionId);
        if (preActionEntity != null){
            actionEntity.setSerialNum(preActionEntity.getSerialNum());
            actionEntity.setSubjectName(preActionEntity.getSubjectName());
        }

        ActionParams actionParams = new ActionParams();
        actionParams.setParamId("PD.status");
        actionParams.setBusinessType("rallator");
        actionParams.setParamName("");
        actionParams.setParamType("0");
        actionParams.setValue(value);
        actionEntity.getParams().add(actionParams);

        ActionItemState actionItemState = new ActionItemState(actionEntity);
        actionItemState.setPosition(index);
        EventBus.getDefault().post(actionItemState);
        // If SceneEditActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP brings it to the
        // front and finishes the activities above it, this page included.
        Intent intent = new Intent(getActivity(), SceneEditActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
