package com.evririo.aqara.service.mainpage.subpage;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

/**
 * The panel of an RGB light (lumi.ctrl_rgb.*, lumi.dimmer.rgbegl01): the colour picker with the
 * brightness ring, the switch and the profiles, as CorridorLightPanelFragment shows them for these
 * models (same arguments).
 */
public class RGBPanelFragment extends CorridorLightPanelFragment {

    public static RGBPanelFragment newInstanceByDid(String did, String model, boolean fullScreen) {
        RGBPanelFragment fragment = new RGBPanelFragment();
        fragment.setArguments(CorridorLightPanelFragment.newInstanceByDid(did, model, fullScreen).getArguments());
        return fragment;
    }

    public static RGBPanelFragment newInstanceByEntity(BlockDetailEntity blockDetailEntity, boolean fullScreen) {
        RGBPanelFragment fragment = new RGBPanelFragment();
        fragment.setArguments(CorridorLightPanelFragment.newInstanceByEntity(blockDetailEntity, fullScreen).getArguments());
        return fragment;
    }
}
