package com.evririo.aqara.device.devicepage.gateway.rallator.match.view;

/**
 * The next step after a brand is picked in ACBrandListActivity: the manual match of an AC whose remote shows no
 * temperature. It is opened with the same extras as ACManualMatchActivity and matches the same way (the remote
 * tried decides whether its state or its power command is sent).
 */
public class ACManualMatchNoTempActivity extends ACManualMatchActivity {
}
