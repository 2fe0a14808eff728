/*
 * Route strings for shared UI dialogs, each formed by appending a name to ROOT, so changing ROOT
 * moves every route; for example, LOADING_DIALOG_FRAGMENT is "/common_ui2/LoadingDialogFragment".
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class CommonUiRoutes {

    /**
     * 路由根
     */
    @NotNull public static final String ROOT = "/common_ui2/";

    /**
     * 公共ActionSheets弹窗
     */
    @NotNull public static final String ACTION_SHEETS_DIALOG = ROOT + "ActionSheetsDialog";

    /**
     * 公共加载弹窗
     */
    @NotNull public static final String LOADING_DIALOG_FRAGMENT = ROOT + "LoadingDialogFragment";

    @NotNull public static final String THREE_DIALOG_FRAGMENT = ROOT + "three_dialog_fragment";
}
