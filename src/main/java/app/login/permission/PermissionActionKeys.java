/*
 * Holds four string keys for actions: two cancel actions (login page, go to login), a plain
 * confirm, and a confirm that returns to the code page.
 */
package app.login.permission;

import org.jetbrains.annotations.NotNull;

public final class PermissionActionKeys {
    @NotNull
    public static final String actionCancelLoginPage = "action_cancel_login_page";
    @NotNull
    public static final String actionCancelGoLogin = "action_cancel_go_login";
    @NotNull
    public static final String actionConfirm = "action_confirm";
    @NotNull
    public static final String actionConfirmBackToCodePage = "action_confirm_back_to_code_page";
}
