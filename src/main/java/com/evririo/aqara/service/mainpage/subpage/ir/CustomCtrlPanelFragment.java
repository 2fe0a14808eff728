package com.evririo.aqara.service.mainpage.subpage.ir;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.evririo.aqara.device.meldador.ctrl.CustomCtrlListBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The service panel of a custom IR remote: the keys the user has learned (keyInfos), listed as the
 * full-screen CustomCtrlFragment lists them; a tapped key is sent by its key id.
 */
public class CustomCtrlPanelFragment extends MeldaDorCtrlBasePanelFragment {
    public MultiTypeAdapter adapter;
    public Items items = new Items();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ctrl_custom_panel;
    }

    @Override
    public void refreshPanel() {
        if (adapter == null) {
            adapter = new MultiTypeAdapter(items);
            adapter.register(KeyInfo.class, new CustomCtrlListBinder(v -> sendStringCommand(((KeyInfo) v.getTag()).getKeyId())));
            ((RecyclerView) panelView.findViewById(R.id.rv_custom)).setAdapter(adapter);
        }
        items.clear();
        items.addAll(keyInfos);
        adapter.notifyDataSetChanged();
    }
}
