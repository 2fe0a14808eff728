package com.evririo.aqara.service.mainpage.subpage;

/**
 * The service panel of an air conditioner run by the P3 air conditioner controller: its block
 * carries the same "ac_state" attribute, so it is the air conditioner panel.
 */
public class ACPanelWithP3Fragment extends AirConditionerPanelFragment {
}
