/*
 * Mutable holder that pairs nullable update package info with a flag saying whether the update
 * dialog should be shown; the no-argument constructor starts with no info and no dialog.
 */
package app.update;

import com.evririo.aqara.user.minepage.setting.view.about.bean.AppPackageInfo;

import org.jetbrains.annotations.Nullable;

/**
 * The fields are public and also have accessors, so both routes read and change the same state.
 */
public final class AppUpdateState {
   public boolean showDialog;
   @Nullable
   public AppPackageInfo appPackageInfo;

   public AppUpdateState(@Nullable AppPackageInfo appPackageInfo, boolean showDialog) {
      this.appPackageInfo = appPackageInfo;
      this.showDialog = showDialog;
   }

   @Nullable
   public final AppPackageInfo getAppPackageInfo() {
      return this.appPackageInfo;
   }

   public final boolean isShowDialog() {
      return this.showDialog;
   }

   public AppUpdateState() {
      this((AppPackageInfo)null, false);
   }

   public final void setShowDialog(boolean showDialog) {
      this.showDialog = showDialog;
   }

   public final void setAppPackageInfo(@Nullable AppPackageInfo appPackageInfo) {
      this.appPackageInfo = appPackageInfo;
   }
}
