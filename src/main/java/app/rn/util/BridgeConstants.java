/*
 * Collects constants shared across the bridge: a service name, two action names, three int state
 * codes, HTTP method names and a parameters key. The class is final and exposes one shared
 * INSTANCE.
 */
package app.rn.util;

import org.jetbrains.annotations.NotNull;

public final class BridgeConstants {
      @NotNull
      public static final String SERVICE_NAME = "Service";
      @NotNull
      public static final String EXIT_ACTION = "exit";
      @NotNull
      public static final String LOAD_FINISH_ACTION = "loadFinish";
      public static final int STATE_IDLE = 0;
      public static final int STATE_ACTIVE = 1;
      public static final int STATE_LOADED = 2;
      @NotNull
      public static final String METHOD_GET = "GET";
      @NotNull
      public static final String METHOD_POST = "POST";


      @NotNull
      public static final String PARAMS_JSON_KEY = "params_json";

      public static final BridgeConstants INSTANCE = new BridgeConstants();
}
