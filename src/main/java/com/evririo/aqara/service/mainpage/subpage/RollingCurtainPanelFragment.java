package com.evririo.aqara.service.mainpage.subpage;

/**
 * The rolling curtain's service panel (lumi.curtain.aq2 / lumi.curtain.vakr01): the same open
 * percentage control and range-setting prompt as the left/right curtain panel; the curtain pages
 * also use this class's simple name as the key of the rolling curtain's range setting.
 */
public class RollingCurtainPanelFragment extends LeftRightCurtainPanelFragment {
}
