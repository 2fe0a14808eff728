/*
 * Holds the route name of the device info page and one shared INSTANCE.
 */
package app.rn.util;

import org.jetbrains.annotations.NotNull;

public final class PageRoutes {

      @NotNull

      public static final String DEVICE_INFO_PAGE = "DeviceInfoPage";
      public static final PageRoutes INSTANCE = new PageRoutes();
}
