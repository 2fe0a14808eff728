package com.evririo.aqara.device.devicewidgets.topimgbottombut;

import androidx.annotation.Keep;

/**
 * One entry of the value list of a "top image, bottom button" card, read from its JSON.
 */
@Keep
public class TopImageBottomButtonValue {
}
