package com.evririo.aqara.device.lock.hl;

import com.drabevan.arn.base.BaseWrapperReactActivity;

/**
 * The React Native device page of the HL lock (lumi.lock.acn04), as LockPageLauncher opens it; the
 * React Native load managers start it with the page's "react_params" (the bundle to run) and the
 * device's "deviceId", "name" and "model" extras, which BaseWrapperReactActivity hands to the page.
 */
public class RnPageActivity extends BaseWrapperReactActivity {
}
