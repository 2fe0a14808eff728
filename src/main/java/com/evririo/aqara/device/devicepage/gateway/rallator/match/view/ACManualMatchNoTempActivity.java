package com.evririo.aqara.device.devicepage.gateway.rallator.match.view;

/**
 * The next step after a brand is picked in ACBrandListActivity: the manual match of an AC whose remote shows no temperature.
 * It is opened with the same extras as ACManualMatchActivity; only its start is written here; its match steps are in no file.
 */
public class ACManualMatchNoTempActivity extends ACManualMatchActivity {
}
