package com.evririo.aqara.device.lock.hl;

import com.drabevan.arn.base.BaseWrapperReactActivity;

/**
 * The React Native more-settings page of the HL lock (lumi.lock.acn04). The settings page starts
 * it through the React Native load manager with the "entrance" extra "MoreSettings", which
 * BaseWrapperReactActivity hands to the page's bundle.
 */
public class RnHLMoreSettingsActivity extends BaseWrapperReactActivity {
}
