package com.evririo.aqara.service.mainpage.subpage.ir;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import app.device.control.command.ControlCommand;
import app.main.core.device.common.BaseEditPresenter;
import butterknife.BindView;

/**
 * The service panel of an IR remote with direction keys (TV, set-top box, projector ...): the
 * direction pad, the up/down pair (volume or channel) and the other half-screen keys its layout
 * holds, each enabled when the remote has the key.
 */
public class DirectionKeyCtrlPanelFragment extends MeldaDorCtrlBasePanelFragment {
    @BindView(R.id.viewstub_direction_key)
    public View mViewDirectionKey;
    @BindView(R.id.viewstub_vu)
    public ConstraintLayout mViewVu;
    @BindView(R.id.iv_updown)
    public ImageView mIvUpdown;

    public List<ControlCommand> panelItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ctrl_direction_key_panel;
    }

    @Override
    public void refreshPanel() {
        if (deviceModel == null) {
            return;
        }
        panelItems.clear();
        panelItems.addAll(BaseEditPresenter.buildHalfKeys(getActivity(), BaseEditPresenter.virtualTypeToIndex(deviceModel), false));
        for (ControlCommand cmd : panelItems) {
            View keyView = panelView.findViewById(cmd.getRange().first);
            if (keyView == null) {
                continue;
            }
            // The direction pad and the up/down pair are shown once one of their keys is bound.
            if (mViewDirectionKey != null && keyView.getParent() == mViewDirectionKey) {
                mViewDirectionKey.setVisibility(View.VISIBLE);
            }
            if (mViewVu != null && keyView.getParent() == mViewVu) {
                mViewVu.setVisibility(View.VISIBLE);
            }
            bindKeyView(panelView, cmd);
        }
    }
}
