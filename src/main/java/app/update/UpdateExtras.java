/*
 * Intent extra keys for passing update package info and the show-dialog-if-no-tips flag between
 * components.
 */
package app.update;

import org.jetbrains.annotations.NotNull;

public final class UpdateExtras {
   @NotNull
   public static final String EXTRA_APP_PACKAGE_INFO = "extra_app_package_info";
   @NotNull
   public static final String EXTRA_SHOW_DIALOG_IF_NO_TIPS = "extra_is_show_dialog_if_no_tips";
}
