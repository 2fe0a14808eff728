// Stand-in for com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented of the SensorsData
// Android SDK, which no package registry serves. A marker the SDK's build plugin puts on
// instrumented click handlers; it carries nothing.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface SensorsDataInstrumented {
}
