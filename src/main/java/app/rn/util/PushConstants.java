/*
 * Holds the tag and receiver method name used for push messages, plus one shared INSTANCE.
 */
package app.rn.util;

import org.jetbrains.annotations.NotNull;

public final class PushConstants {
       @NotNull
       public static final String PUSH_TAG = "AHPushModule";
       @NotNull
       public static final String PUSH_RECEIVER_METHOD = "onPushMessageReceiver";
       public static final PushConstants INSTANCE = new PushConstants();
}
