/*
 * Holds no data. @Keep stops shrinking from removing or renaming it.
 */
package com.evririo.aqara.device.devicepage.scenepanel.view;

import androidx.annotation.Keep;

@Keep
public final class SceneEmptyEntity {
}
