/*
 * Edits the open percentage of a rolling-curtain action. The factory methods store the action, its
 * list position and the view type as arguments, and onCreateView wires the title bar and curtain
 * view before initData reads those arguments. The param value is inverted (100 - value) when shown
 * on the curtain view and inverted back when displayed as text or saved. On save, the action is
 * posted as an ActionItemState with its position, and the automation or scene edit page is brought
 * back to the top, depending on the view type.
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
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.UpDownCurtainView;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;

import org.greenrobot.eventbus.EventBus;

import app.core.common.base.context.AppContext;
import app.device.util2.FastClickHelper;
import app.ifttt.actionbuild.ActionItemState;

/**
 * The open-percentage action page of a rolling (up-down) curtain, for automations and scenes: the
 * action's single param is the open percentage. The curtain view counts the other way, showing
 * 100 - value, as on the rolling curtain's device page.
 */
public class RollingCurtainBuildFragment extends BaseFragment {
    /**
     * The view type only selects which edit page saveAndReturn returns to.
     */
    public static final int VIEW_TYPE_AUTOMATION = 100;
    public static final int VIEW_TYPE_SCENE = 101;
    public View view;
    public TitleBar titleBar;
    public TextView progressText;
    public UpDownCurtainView curtainView;
    public ActionEntity actionEntity;
    /**
     * Posted unchanged as the state's position.
     */
    public int preIndex = -1;
    public int viewType = VIEW_TYPE_AUTOMATION;

    /**
     * The automation variant; the scene edit page uses newInstanceForEdit.
     */
    public static RollingCurtainBuildFragment newInstance(ActionEntity actionEntity, int position) {
        return newInstance(actionEntity, position, VIEW_TYPE_AUTOMATION);
    }

    public static RollingCurtainBuildFragment newInstanceForEdit(ActionEntity actionEntity, int position) {
        return newInstance(actionEntity, position, VIEW_TYPE_SCENE);
    }

    private static RollingCurtainBuildFragment newInstance(ActionEntity actionEntity, int position, int viewType) {
        RollingCurtainBuildFragment fragment = new RollingCurtainBuildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", actionEntity);
        bundle.putInt("viewType", viewType);
        bundle.putInt("preIndex", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rolling_curtain_build, container, false);
        titleBar = view.findViewById(R.id.title_bar);
        progressText = view.findViewById(R.id.tv_curtain_progress);
        curtainView = view.findViewById(R.id.curtain_view);
        // The listeners are set before initData, which reads the arguments and sets the initial
        // progress.
        titleBar.setOnRightClickListener(this::saveAndReturn);
        curtainView.setOnSlideListener(this::showProgress);
        initData();
        return view;
    }

    private void initData() {
        actionEntity = getArguments().getParcelable("data");
        preIndex = getArguments().getInt("preIndex", -1);
        viewType = getArguments().getInt("viewType");
        // With no action or no params, the page shows no title, range or progress, and
        // saveAndReturn returns without posting.
        if (actionEntity == null || actionEntity.getParams() == null || actionEntity.getParams().isEmpty()) {
            return;
        }
        ActionParams actionParams = actionEntity.getParams().get(0);
        titleBar.setTextCenter(actionEntity.getActionName());
        int curValue;
        // The value is used only when it is non-empty and all digits, e.g. "30" gives 30; "30.5"
        // or "-5" fall back to the default value, parsed as a float and truncated.
        if (!TextUtils.isEmpty(actionParams.getValue()) && TextUtils.isDigitsOnly(actionParams.getValue())) {
            curValue = Integer.parseInt(actionParams.getValue());
        } else {
            curValue = (int) FastClickHelper.parseFloat(actionParams.getDefaultValue());
        }
        // The param's limits are inverted with the progress: a max of 80 is a view minimum of 20.
        curtainView.setProgressRange(100 - (int) FastClickHelper.parseFloatOrDefault(actionParams.getMaxValue(), 100.0F),
                100 - (int) FastClickHelper.parseFloat(actionParams.getMinValue()));
        // The text shows the param's own percentage while the view receives its inverse, e.g. a
        // value of 30 puts the view's progress at 70.
        progressText.setText(curValue + AppContext.get().getString(R.string.humidity_suffix));
        curtainView.setCurtainProgress(100 - curValue);
    }

    private void showProgress(int progress, boolean isConfirmPos) {
        // Converts the view's progress back for display: a progress of 70 reads 30. When the slide
        // ends on a confirmed position, the view is told to settle.
        progressText.setText(100 - progress + AppContext.get().getString(R.string.humidity_suffix));
        if (isConfirmPos) {
            curtainView.settle();
        }
    }

    /**
     * Writes the dragged percentage into the action, posts it to the edit page and returns there.
     */
    public void saveAndReturn() {
        if (actionEntity == null || actionEntity.getParams() == null || actionEntity.getParams().isEmpty()) {
            return;
        }
        ActionParams actionParams = actionEntity.getParams().get(0);
        // The drag progress is truncated to an int before inverting, e.g. 64.8 becomes 64 and is
        // saved as "36".
        actionParams.setValue(String.valueOf(100 - (int) curtainView.getDragCurtainProgress()));
        ActionItemState itemState = new ActionItemState(actionEntity);
        itemState.setPosition(preIndex);
        EventBus.getDefault().post(itemState);
        // VIEW_TYPE_AUTOMATION returns to AutomationEditPage; any other view type returns to
        // SceneEditActivity.
        Class<?> clazz = viewType == VIEW_TYPE_AUTOMATION ? AutomationEditPage.class : SceneEditActivity.class;
        Intent intent = new Intent(getActivity(), clazz);
        // CLEAR_TOP closes the activities above an existing instance of the target page in the
        // task, so the user returns to that page rather than stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
