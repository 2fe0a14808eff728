/*
 * Declares an event-emitter type that adds nothing to RCTDeviceEventEmitter.
 */
package com.drabevan.arn.modules;

import com.facebook.react.modules.core.DeviceEventManagerModule;

public interface LHRNEventEmitter extends DeviceEventManagerModule.RCTDeviceEventEmitter {

}
