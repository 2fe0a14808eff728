/*
 * Has no fields, so only its type carries meaning to a receiver.
 */
package com.evririo.aqara.device.event;

import androidx.annotation.Keep;

@Keep
public class WifiFinishEvent {

    public WifiFinishEvent() {
    }

}
