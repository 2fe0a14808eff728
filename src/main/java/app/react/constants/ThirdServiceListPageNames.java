/*
 * Holds "ThirdServiceListPage", the page name for the third-party service list, on a stateless
 * INSTANCE.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

/**
 * RTC页面名
 */
public final class ThirdServiceListPageNames {

    public static final ThirdServiceListPageNames INSTANCE = new ThirdServiceListPageNames();

    /**
     * thirdServiceListPageName: 第三方服务列表页
     */
    @NotNull
    public static final String thirdServiceListPageName = "ThirdServiceListPage";

}
