/*
 * Runs the in-app update flow. checkForUpdate queries the upgrade endpoint and stores the version,
 * URL, strategy, size and file name in instance fields. It then either opens the Play Store or
 * shows an update dialog. Accepting the update goes through an install-permission check on Android
 * O and above; launchUpdate then installs an APK already on disk or starts a download through the
 * DownloadManager library. When an AppUpdateService is connected, it reports progress and results
 * through the Handler, which updates notifications and the progress listener. Because these steps
 * share fields, checkForUpdate or startDownload must run before launchUpdate has a URL to use.
 */
package app.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;
import com.drabevan.external.utils.MetaDataUtils;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.user.minepage.setting.view.about.AppUpdateService;
import com.evririo.aqara.user.minepage.setting.view.about.bean.AppPackageConfig;
import com.evririo.aqara.user.minepage.setting.view.about.bean.AppPackageInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import app.api.requests.AppUpgradeRequests;
import app.arms.base.util.context.AppContextHolder;
import app.core.common.base.context.AppContext;
import app.device.util2.ActivityStack;
import app.device.util2.FilePathUtils;
import app.device.util2.InstallUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.device.util2.PrefsUtils;
import app.ui.dialog.CustomAlertDialog;
import app.ui.widget.event.DownloadEvent;

/**
 * Used as a process-wide singleton through getInstance, so the fields below keep their values
 * between checks, dialog clicks and Handler messages.
 */
public class AppUpdateManager {
   /**
    * Bundle keys that handleDownloadResult and updateProgressNotification read from service
    * messages; the preference keys match the literals used with the share_data store.
    */
   public static final String KEY_DOWNLOAD_RESULT = "downloadResult";
   public static final String KEY_FILE_NAME = "fileName";
   public static final String KEY_PERCENT = "percent";
   public static final String KEY_LOWEST_VERSION = "lowestVersion";
   public static final String KEY_LAST_VERSION_NAME = "last_version_name";
   public static final String KEY_IS_CHECK_NO_UPDATE_TIP = "is_check_no_update_tip";
   /**
    * Server strategy codes: checkForUpdate prompts for any value other than NONE and SILENT, and
    * showUpdateDialog treats FORCE as a mandatory update.
    */
   public static final int STRATEGY_NONE = 0;
   public static final int STRATEGY_NOTIFY = 1;
   public static final int STRATEGY_FORCE = 2;
   public static final int STRATEGY_SILENT = 3;
   /**
    * onActivityResult retries launchUpdate when it sees this request code and the install
    * permission is now granted.
    */
   public static final int REQUEST_CODE_INSTALL = 0x10;
   /**
    * Values of Message.what that the Handler dispatches.
    */
   public static final int MSG_PROGRESS = 0;
   public static final int MSG_DOWNLOAD_RESULT = 1;
   /**
    * Values of the downloadResult bundle entry, each handled by one case in handleDownloadResult.
    */
   public static final int DOWNLOAD_RESULT_COMPLETED = 0;
   public static final int DOWNLOAD_RESULT_CANCELED = -1;
   public static final int DOWNLOAD_RESULT_NO_STORAGE = 1;
   public static final int DOWNLOAD_RESULT_ERROR = 2;
   private Context appContext;
   private String fileName;
   /**
    * When true, a completed download is installed at once instead of waiting for the user to tap
    * the install notification.
    */
   private boolean installWhenDone = false;
   private int strategy;
   /**
    * Expected APK length in bytes; isApkDownloaded counts a file on disk as complete only when its
    * length equals this.
    */
   private long fileSize;
   private String appVersion = null;
   private String downloadUrl = null;
   /**
    * Set only by the connection callbacks; it guards unbindUpdateService, so unbinding twice does
    * nothing.
    */
   private boolean serviceBound = false;
   private AppUpdateService updateService = null;
   private ServiceConnection serviceConnection = null;
   private NotificationManager notificationManager = null;
   private NotificationCompat.Builder notificationBuilder = null;
   private Notification notification = null;
   /**
    * Both dialogs are reused while the same Context asks for them and rebuilt when the Context
    * changes.
    */
   private CustomAlertDialog updateDialog;
   private CustomAlertDialog permissionDialog;
   /**
    * Set by showUpdateDialog; launchUpdate and the permission dialog read it to decide whether
    * refusing exits the app.
    */
   private boolean forceUpdate;
   private AppUpdateManager.UpdateProgressListener progressListener;
   /**
    * Held weakly so the long-lived singleton does not keep an Activity alive; read when installing
    * after a download completes.
    */
   private WeakReference<Context> contextRef;
   private static AppUpdateManager instance;
   /**
    * Created in initServiceConnection; a no-argument Handler uses the looper of the thread that
    * constructs the manager.
    */
   private Handler handler;
   private CompositeDisposable disposables;

   public void onDestroy() {
      // Disposing the CompositeDisposable also disposes anything added to it afterwards.
      this.disposables.dispose();
      this.dismissUpdateDialog();
   }

   public AppUpdateManager.UpdateProgressListener getProgressListener() {
      return this.progressListener;
   }

   public String getAppVersion() {
      return this.appVersion;
   }

   /**
    * Stops the service as well as unbinding, because bindUpdateService also started it and a
    * started service keeps running after unbind.
    */
   public void unbindUpdateService() {
      Intent intent = new Intent(this.appContext, AppUpdateService.class);
      if (this.serviceBound) {
         this.appContext.unbindService(this.serviceConnection);
         this.appContext.stopService(intent);
         this.updateService = null;
         this.serviceBound = false;
      }
   }

   /**
    * Checks for a complete download. For example, a file of 52428800 bytes with fileSize 52428800
    * returns true; a shorter partial file returns false, so launchUpdate downloads again.
    */
   private boolean isApkDownloaded() {
      if (TextUtils.isEmpty(this.fileName)) {
         return false;
      } else {
         String path = FilePathUtils.getApkPath(this.appContext, this.fileName);
         File file = new File(path);
         boolean exists = file.exists() && file.length() == this.fileSize;
         Logs.d("app exist " + exists + " " + file.getPath() + " " + file.length() + " " + this.fileSize + " " + this.fileName);
         return exists;
      }
   }

   /**
    * Starting before binding keeps the service alive until unbindUpdateService stops it;
    * onServiceConnected then starts the download.
    */
   private void bindUpdateService() {
      Intent intent = new Intent(this.appContext, AppUpdateService.class);
      this.appContext.startService(intent);
      this.appContext.bindService(intent, this.serviceConnection, 1);
   }

   /**
    * Clears the stored "don't show again" choice and version so the next check can prompt again;
    * called just before an update is launched.
    */
   public static void resetUpdateTips() {
      PrefsUtils.removePref(AppContext.get(), "last_version_name", "share_data");
      PrefsUtils.removePref(AppContext.get(), "is_check_no_update_tip", "share_data");
   }

   /**
    * Finishes every tracked Activity before killing the process; used when the user refuses a
    * forced update.
    */
   public static void killApp() {
      ActivityStack.getInstance().finishAll();
      Process.killProcess(Process.myPid());
   }

   public AppUpdateManager(Context context) {
      // Keeping only the application context keeps the singleton from holding the caller's
      // Activity.
      this.appContext = context.getApplicationContext();
      // Base notification that showNotification later reuses and rebuilds with new ticker, title,
      // text and intent.
      this.notificationBuilder = new NotificationCompat.Builder(this.appContext, "aqara home");
      this.notificationBuilder.setSmallIcon(R.mipmap.aqara_home_logo);
      this.notificationBuilder.setTicker(context.getString(R.string.download_completed));
      this.notificationBuilder.setWhen(System.currentTimeMillis());
      this.notificationBuilder.setAutoCancel(true);
      this.notification = this.notificationBuilder.build();
      this.notificationManager = (NotificationManager)this.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
      // Android O and above drop notifications whose channel does not exist, so the channel is
      // created here under the same id that showDownloadNotification uses.
      if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationChannel channel = new NotificationChannel("aqara home", "aqara home", 2);
         channel.setName(this.appContext.getString(R.string.app_update_notification));
         this.notificationManager.createNotificationChannel(channel);
      }

      this.disposables = new CompositeDisposable();
      // The connection and Handler must exist before any bind or service message arrives.
      this.initServiceConnection();
   }

   private void initServiceConnection() {
      this.serviceConnection = new ServiceConnection() {
         // On connection the service gets the Handler and starts downloading the current
         // downloadUrl and appVersion, so both must be set before binding.
         public void onServiceConnected(ComponentName name, IBinder service) {
            AppUpdateService.LocalBinder binder = (AppUpdateService.LocalBinder)service;
            AppUpdateManager.this.updateService = binder.getService();
            AppUpdateManager.this.serviceBound = true;
            AppUpdateManager.this.updateService.setHandler(AppUpdateManager.this.handler);
            AppUpdateManager.this.updateService.startDownload(AppUpdateManager.this.downloadUrl, AppUpdateManager.this.appVersion);
         }

         public void onServiceDisconnected(ComponentName name) {
            AppUpdateManager.this.updateService = null;
            AppUpdateManager.this.serviceBound = false;
         }
      };
      this.handler = new Handler() {
         public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
            // Progress messages update the notification; result messages finish the download flow
            // and unbind.
            case MSG_PROGRESS:
               AppUpdateManager.this.updateProgressNotification(msg);
               break;
            case MSG_DOWNLOAD_RESULT:
               AppUpdateManager.this.handleDownloadResult(msg);
            }

         }
      };
   }

   private void openUnknownSourcesSettings() {
      // Opens the system page for installing from unknown sources; NEW_TASK is required because it
      // starts from the application context.
      Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      PageSkipUtils.startIntent(this.appContext, intent);
   }

   // The log holds a Chinese part and another-language part separated by "\n===\n"
   private String formatUpdateLog(String log) {
      // A null log gives an empty string, and a log without the separator is returned whole.
      if (log == null) {
         return "";
      } else if (!log.contains("\n===\n")) {
         return log;
      } else {
         // For example "A\n===\nB" splits into [A, B]. A log made only of the separator splits
         // into an empty array, because trailing empty strings are dropped, so it yields "".
         String[] parts = log.split("\n===\n");
         if (parts.length < 2) {
            return parts.length == 1 ? parts[0] : "";
         }
         // The first part is shown for a Chinese locale and the second for any other language.
         return "zh".equals(this.appContext.getResources().getConfiguration().locale.getLanguage()) ? parts[0] : parts[1];
      }
   }

   /**
    * Does nothing until the service is connected; otherwise it forwards the percent to the
    * listener and redraws the progress views.
    */
   private void updateProgressNotification(Message msg) {
      if (this.updateService != null) {
         Notification notification = this.updateService.getNotification();
         NotificationManager manager = this.updateService.getNotificationManager();
         int percent = msg.getData().getInt("percent");
         if (this.progressListener != null) {
            this.progressListener.onProgress(percent);
         }

         // Only a notification with a custom content view has the progress text and bar to update.
         if (notification != null && notification.contentView != null) {
            // For example, percent 42 becomes "42" followed by the suffix string.
            String text = percent + this.appContext.getString(R.string.humidity_suffix);
            notification.contentView.setTextViewText(R.id.notification_update_progress_text, text);
            notification.contentView.setProgressBar(R.id.notification_update_progress_bar, 100, percent, false);
            // Id 1000 matches the DownloadManager notifyId and showNotification, so every update
            // replaces the same notification.
            manager.notify(1000, notification);
         }

      }
   }

   public void launchUpdate(Context context) {
      if(context == null){
         return;
      }
      // On O and above this returns without doing anything while install permission is missing, so
      // callers must run showInstallPermissionDialog first.
      if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         if (!context.getPackageManager().canRequestPackageInstalls()) {
            return;
         }

         // A permission dialog left over from an earlier request is closed once permission exists.
         if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
         }
      }

      // An APK already on disk at the expected length is installed directly; otherwise a new
      // download starts.
      if (this.isApkDownloaded()) {
         this.installApkIfDownloaded(context, FilePathUtils.getApkPath(context, this.fileName));
      } else {
         this.showDownloadNotification(context, this.forceUpdate, this.downloadUrl);
      }

   }

   /**
    * Returns true only when the permission is missing on O and above, meaning the caller must stop
    * and wait; a null or finishing Context, an older release, or a granted permission returns
    * false.
    */
   public boolean showInstallPermissionDialog(Context context, boolean forceUpdate) {
      if (context == null || context instanceof Activity && ((Activity)context).isFinishing()){
         return false;
      }
      boolean needRequestPermission = false;
      if(VERSION.SDK_INT < Build.VERSION_CODES.O){
         return false;
      }

      boolean granted = true;

      // If the check throws, granted stays true and the flow continues as if permission were held.
      try {
         granted = context.getPackageManager().canRequestPackageInstalls();
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (granted) {
         return needRequestPermission;
      }
      // Reuses the dialog for the same Context; a new Context needs a new dialog bound to its
      // window.
      if(permissionDialog == null || context != permissionDialog.getContext()) {
         permissionDialog = (new CustomAlertDialog.Builder(context))
                 .setContent(context.getString(R.string.update_install_permission_hint))
                 .setLeftAndRightText(context.getString(R.string.update_install_exit), context.getString(R.string.location_goto_open)).build();
      }

      // Exit kills the app for a forced update but only closes the dialog otherwise; clearing the
      // field makes the next request build a fresh dialog.
      this.permissionDialog.setLeftCallback((dialog, left) -> {
         if(forceUpdate){
            permissionDialog.dismiss();
            killApp();
         }else{
            permissionDialog.dismiss();
         }
         permissionDialog = null;
      });
      // Opens the settings page for install permission.
      permissionDialog.setRightCallback((dialog, right) -> {
         if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            InstallUtils.openInstallPermissionSettings(context);
         }
      });
      // The dialog is shown only on a live AppCompatActivity, but the method still returns true,
      // so the caller stops either way.
      if (context instanceof AppCompatActivity && !((AppCompatActivity)context).isFinishing() && this.permissionDialog != null) {
         this.permissionDialog.show();
      }
      needRequestPermission = true;
      return needRequestPermission;
   }

   public void startDownload(Context context, String url) {
      // A running service means a download is already in progress, so the user only sees a hint.
      if (ActivityStack.isServiceRunning(context, AppUpdateService.class.getName())) {
         Toast.makeText(context, appContext.getString(R.string.updating_hint), Toast.LENGTH_SHORT).show();
      } else {
         // The version comes from the last path segment, for example ".../app-2.1.0.apk" gives
         // "app-2.1.0".
         String[] parts = url.split("/");
         this.appVersion = parts[parts.length - 1].replace(".apk", "");
         this.downloadUrl = url;
         // A file length is never negative, so this value never matches in isApkDownloaded and
         // launchUpdate always downloads.
         this.fileSize = -2147483648L;
         this.launchUpdate(context);
      }

   }

   /**
    * Hides the service's own notification while an immediate install is pending;
    * disableInstallWhenDone shows it again.
    */
   public void enableInstallWhenDone() {
      this.installWhenDone = true;
      if (this.updateService != null) {
         this.updateService.cancelNotification();
      }

   }

   /**
    * Returns true when the package's version is at or below its "lowestVersion" config value. A
    * missing or empty value returns false, and a non-numeric part throws and also returns false.
    */
   private boolean isBelowLowestVersion(AppPackageInfo version) {
      String currentVersion = version.getAppVersion();
      String lowestVersion = "";
      List<AppPackageConfig> configs = version.getConfigs();
      if (configs != null && configs.size() > 0) {
         Iterator<AppPackageConfig> iterator = configs.iterator();

         while(iterator.hasNext()) {
            AppPackageConfig config = iterator.next();
            if ("lowestVersion".equals(config.getKey())) {
               lowestVersion = config.getValue();
               break;
            }
         }
      }

      if (!TextUtils.isEmpty(lowestVersion) && !TextUtils.isEmpty(currentVersion)) {
         String[] arr1 = currentVersion.split("\\.");
         String[] arr2 = lowestVersion.split("\\.");
         // Each part is weighted by a power of ten over the longer list. For example, "1.2.3"
         // against "1.3" uses three places: 1*100+2*10+3 = 123 and 1*100+3*10 = 130, and 123 <=
         // 130 gives true.
         int maxSize = arr1.length > arr2.length ? arr1.length : arr2.length;
         int arr1Num = 0;
         int arr2Num = 0;

         try {
            for(int i = 0; i < maxSize; ++i) {
               if (i < arr1.length) {
                  arr1Num += Integer.valueOf(arr1[i]) * (int)Math.pow(10.0, (double)(maxSize - i - 1));
               }

               if (i < arr2.length) {
                  arr2Num += Integer.valueOf(arr2[i]) * (int)Math.pow(10.0, (double)(maxSize - i - 1));
               }
            }

            return arr1Num <= arr2Num;
         } catch (Exception e) {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Builds the install intent for the APK named from appVersion and wraps it in a notification,
    * so tapping the notification starts the installer.
    */
   public void installApk(String ticker, String text) {
      Intent intent = new Intent("android.intent.action.VIEW");
      File file = new File(FilePathUtils.getDownloadFilePath(this.appContext, FilePathUtils.getApkFileName(this.appVersion)));
      if (VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         Uri uri = FileProvider.getUriForFile(this.appContext, "com.evririo.aqarahome" + ".fileprovider", file);
         intent.setDataAndType(uri, "application/vnd.android.package-archive");
      } else {
         intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }


      this.showNotification(ticker, text, intent);
   }

   /**
    * Installs only when no permission dialog was needed; a null Context, for example after
    * contextRef is cleared, falls back to the application context.
    */
   private void installApkIfDownloaded(Context context, String path) {
      boolean showDialog = this.showInstallPermissionDialog(context, this.forceUpdate);
      if (!showDialog) {
         if (context == null) {
            context = this.appContext;
         }

         InstallUtils.installApkFile(context, path);
      }
   }

   private void showDownloadNotification(Context context, boolean isForce, String url) {
      // notifyId 1000 is the same id used by updateProgressNotification and showNotification, so
      // they all draw into one notification slot.
      UpdateConfiguration config = new UpdateConfiguration()
              .setEnableLog(false)
              .setShowNotification(true)
              .setJumpInstallPage(true)
              .setNotifyId(1000)
              .setForcedUpgrade(isForce);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationChannel channel = new NotificationChannel("aqara home", "aqara home", NotificationManager.IMPORTANCE_LOW);
         config.setNotificationChannel(channel);
      }

      // The custom layout starts at 0%, and updateProgressNotification later fills in the same
      // view ids.
      RemoteViews view = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.layout_update_notification);
      view.setTextViewText(R.id.notification_update_progress_text, "0%");
      view.setImageViewResource(R.id.notification_update_image, R.mipmap.aqara_home_logo);
      Intent intent = new Intent(context, MainActivity.class);
      // Tapping the download notification opens MainActivity; FLAG_UPDATE_CURRENT replaces extras
      // on any existing PendingIntent with the same request code.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

      DownloadManager.getInstance(context)
              .setSmallIcon(R.mipmap.aqara_home_logo)
              .setConfiguration(config)
              .setApkName(this.fileName)
              .setApkDescription("")
              .setRemoteViews(view)
              .setContentIntent(pendingIntent)
              .setApkUrl(url)
              .download();
   }

   public void checkForUpdate(Context context, boolean showToast) {
      // A running download service ends the check, because a second check could overwrite the URL
      // and version in use.
      if (context == null) {
         return;
      }
      if(ActivityStack.isServiceRunning(context, AppUpdateService.class.getName())){
         return;
      }
      if(this.appContext == null) {
         this.appContext = context.getApplicationContext();
      }
      // Stored so handleDownloadResult can install against this Context without keeping it alive.
      this.contextRef = new WeakReference<Context>(context);
      // The callback runs on the main thread, so it can show Toasts and dialogs directly;
      // showToast controls whether the user sees feedback.
      AppUpgradeRequests.queryAppUpgrade(this.appContext, new MainThreadCallback<List<AppPackageInfo>>() {
         @Override
         public void onFailedMain(int code, String error) {
            if (showToast) {
               Toast.makeText(appContext, error, Toast.LENGTH_SHORT).show();
            }
         }

         @Override
         public void onSuccessMain(List<AppPackageInfo> list) {
            if (list != null && list.size() > 0) {
               // Only the first returned package is considered.
               AppPackageInfo version = list.get(0);
               if (version != null && !TextUtils.isEmpty(version.getDownloadURL())) {
                  appVersion = version.getAppVersion();
                  downloadUrl = version.getDownloadURL();
                  strategy = version.getStrategy();
                  try {
                     // If the size does not parse, the exception also skips the file name step, so
                     // fileName keeps its earlier value.
                     fileSize = Long.valueOf(version.getFileSize());
                     if (!TextUtils.isEmpty(downloadUrl)) {
                        // The name is the URL's last path segment, for example ".../v/app_3.0.apk"
                        // gives "app_3.0.apk".
                        fileName = AppUpdateManager.this.downloadUrl.substring(AppUpdateManager.this.downloadUrl.lastIndexOf("/") + 1);
                     } else {
                        fileName = version.getAppName();
                        if (!fileName.endsWith(".apk")) {
                           fileName = fileName + ".apk";
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  // An exact string match between the installed version name and the server
                  // version counts as up to date.
                  if (InstallUtils.getVersionName(appContext).equals(appVersion)) {
                     if (showToast) {
                        Toast.makeText(appContext, appContext.getString(R.string.already_new_app), Toast.LENGTH_SHORT).show();
                     }
                  } else if (strategy != STRATEGY_NONE && strategy != STRATEGY_SILENT) {
                     AppUpdateManager.this.handleUpdateInfo(context, version, showToast);
                  }
               } else if (showToast) {
                  Toast.makeText(appContext, appContext.getString(R.string.already_new_app), Toast.LENGTH_SHORT).show();
               }
            } else if (showToast) {
               Toast.makeText(appContext, appContext.getString(R.string.already_new_app), Toast.LENGTH_SHORT).show();
            }
         }
      });
   }

   /**
    * Builds whose UMENG_CHANNEL meta-data is "google_play" go to the Play Store instead of
    * downloading in-app. showDialogIfNoTips overrides a stored "don't show again".
    */
   public void handleUpdateInfo(Context context, AppPackageInfo version, boolean showDialogIfNoTips) {
      String channel = MetaDataUtils.INSTANCE.getMetaDataInApp("UMENG_CHANNEL");
      if ("google_play".equals(channel)) {
         this.openPlayStore("com.evririo.aqarahome", "com.android.vending");
      } else {
         this.showUpdateDialog(context, version, showDialogIfNoTips);
      }

   }

   public void openPlayStore(String packName, String googleStorePackName) {
      if (!TextUtils.isEmpty(packName) && !TextUtils.isEmpty(googleStorePackName)) {
         Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packName);
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         // Limiting the intent to the store package keeps other apps from handling the link.
         intent.setPackage(googleStorePackName);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         // resolveActivity returns null when the store is not installed, so startActivity is never
         // called without a target.
         if (intent.resolveActivity(this.appContext.getPackageManager()) != null) {
            this.appContext.startActivity(intent);
         }

      }
   }

   /**
    * Shows nothing when the update is optional, the user opted out for this same version, and the
    * caller did not override the opt-out.
    */
   private void showUpdateDialog(Context context, AppPackageInfo version, Boolean showDialogIfNoTips) {
      if (context == null) {
         return;
      }
      String updateLog = version.getUpdateLog();
      // An opt-out applies only to the version stored alongside it, so a newer server version
      // prompts again.
      boolean hasCheckedNoTip = (boolean)PrefsUtils.getPref(AppContext.get(), "is_check_no_update_tip", false, "share_data");
      String lastVersionName = (String)PrefsUtils.getPref(context, "last_version_name","", "share_data");
      this.forceUpdate = version.getStrategy() == STRATEGY_FORCE;
      if (!forceUpdate && hasCheckedNoTip && lastVersionName.equals(version.getAppVersion()) && !showDialogIfNoTips) {
         return;
      }
      // The dialog is built only when missing or tied to another Context; otherwise the existing
      // dialog is shown again.
      if (this.updateDialog == null || context != this.updateDialog.getContext()) {
         CustomAlertDialog.Builder builder = null;
         if (forceUpdate) {
            builder = buildUpdateDialog(context, updateLog, version, true, hasCheckedNoTip);
         } else {
            // the user chose not to be reminded of this version again
            if (hasCheckedNoTip && lastVersionName.equals(version.getAppVersion()) && !showDialogIfNoTips) {
               return;
            }
            builder = buildUpdateDialog(context, updateLog, version, false, hasCheckedNoTip);
         }
         if (builder != null) {
            updateDialog = builder.build();
         }
      }
      // The dialog needs a live AppCompatActivity window; other Contexts get no dialog.
      if (context instanceof AppCompatActivity && !((AppCompatActivity)context).isFinishing() && this.updateDialog != null) {
         this.updateDialog.show();
      }
   }

   /**
    * Returns null for a null Context. A forced dialog offers exit or update; an optional one adds
    * a "don't show again" checkbox.
    */
   public CustomAlertDialog.Builder buildUpdateDialog(Context context, String updateLog, AppPackageInfo version, boolean forceUpdate, boolean hasCheckedNoTip) {
      CustomAlertDialog.Builder builder = null;
      if(context == null){
         return builder;
      }
      builder = (new CustomAlertDialog.Builder(context))
              .setTitle(context.getString(R.string.update_log_title))
              .setContent(this.formatUpdateLog(updateLog));

      if (forceUpdate) {
         // Refusing a forced update stops the update service and kills the app.
         builder.setLeftText(context.getString(R.string.app_upgrade_deny), view -> {
            AppUpdateManager.this.unbindUpdateService();
            killApp();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
         }).setRightText(context.getString(R.string.app_upgrade_now), view -> {
            // Stops here if the permission dialog was needed; otherwise it clears the opt-out and
            // starts the update.
            boolean showDialog = showInstallPermissionDialog(context, true);
            if(!showDialog){
               resetUpdateTips();
               launchUpdate(context);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
         });
      } else {
         builder.setCheckText(context.getString(R.string.home_alert_dont_show_again)).setCheckCallback(context.getString(R.string.app_upgrade_deny),(view, checked, dialog) -> {
            // The checkbox state and version are stored even when unchecked, so unchecking clears
            // an earlier opt-out.
            PrefsUtils.putPref(AppContext.get(), "is_check_no_update_tip", checked, "share_data");
            PrefsUtils.putPref(AppContext.get(), "last_version_name",version.getAppVersion(), "share_data");
            AppUpdateManager.this.updateDialog.dismiss();
         })
                 .setChecked(hasCheckedNoTip).setRightText(context.getString(R.string.app_upgrade_now), view -> {
            // The dialog is closed first so the permission dialog or download does not appear
            // beneath it.
            AppUpdateManager.this.updateDialog.dismiss();
            boolean showDialog = showInstallPermissionDialog(context, false);
            if(!showDialog){
               resetUpdateTips();
               AppUpdateManager.this.launchUpdate(context);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
         });
      }
      return builder;
   }

   /**
    * For a failed or cancelled download it posts a DownloadEvent and replaces the notification
    * with a message that opens MainActivity. For a completed download it posts the install
    * notification instead.
    */
   public void handleDownloadResult(Message msg) {
      String fileName = msg.getData().getString("fileName");
      int downloadResult = msg.getData().getInt("downloadResult");
      switch(downloadResult) {
      case DOWNLOAD_RESULT_CANCELED:
         EventBus.getDefault().post(new DownloadEvent(fileName, appContext.getString(com.azhon.appupdate.R.string.download_canceled)));
         this.showNotification(appContext.getString(com.azhon.appupdate.R.string.download_cancel), appContext.getString(com.azhon.appupdate.R.string.download_canceled), new Intent(appContext, MainActivity.class));
         break;
      case DOWNLOAD_RESULT_COMPLETED:
         this.installApk(appContext.getString(R.string.download_completed), appContext.getString(R.string.click_to_install));
         // Records the real length of the cached file, so a later isApkDownloaded call can match
         // it and skip downloading again.
         this.fileSize = (new File(FilePathUtils.getCachedApkPath(appContext, appVersion))).length();
         if (this.installWhenDone) {
            // contextRef.get() may return null once the Activity is collected;
            // installApkIfDownloaded then uses the application context.
            this.installApkIfDownloaded(contextRef.get(), FilePathUtils.getDownloadFilePath(this.appContext, fileName));
         }
         break;
      case DOWNLOAD_RESULT_NO_STORAGE:
         EventBus.getDefault().post(new DownloadEvent(fileName, appContext.getString(com.azhon.appupdate.R.string.no_enough_storage)));
         this.showNotification(this.appContext.getString(R.string.download_error), this.appContext.getString(com.azhon.appupdate.R.string.no_enough_storage), (new Intent(appContext, MainActivity.class)));
         break;
      case DOWNLOAD_RESULT_ERROR:
         EventBus.getDefault().post(new DownloadEvent(fileName, appContext.getString(com.azhon.appupdate.R.string.update_error_try_again)));
         this.showNotification(appContext.getString(com.azhon.appupdate.R.string.update_error), appContext.getString(com.azhon.appupdate.R.string.update_error_try_again), new Intent(this.appContext, MainActivity.class));
      }

      // The service is unbound and stopped after every result, so the next check is not blocked by
      // isServiceRunning.
      if (this.updateService != null) {
         this.unbindUpdateService();
      }

   }

   public void disableInstallWhenDone() {
      this.installWhenDone = false;
      if (this.updateService != null) {
         this.updateService.showNotification();
      }

   }

   public void showNotification(String ticker, String text, Intent target) {
      // Request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
      // target on each call.
      PendingIntent intent = PendingIntent.getActivity(appContext, 1000, target, PendingIntent.FLAG_UPDATE_CURRENT);
      this.updateNotification(ticker, ticker, text, intent);
      this.notificationManager.notify(1000, this.notification);
   }

   /**
    * Does nothing unless the constructor built the notification and builder.
    */
   private void updateNotification(String ticker, String title, String text, PendingIntent contentIntent) {
      if (this.notification != null && this.notificationBuilder != null) {
         this.notificationBuilder.setTicker(ticker);
         this.notificationBuilder.setContentTitle(title);
         this.notificationBuilder.setContentText(text);
         this.notificationBuilder.setAutoCancel(true);
         // Removing the custom progress layout lets the standard title and text show.
         this.notificationBuilder.setContent((RemoteViews)null);
         this.notificationBuilder.setContentIntent(contentIntent);
         this.notification = this.notificationBuilder.build();
      }

   }

   public void setProgressListener(AppUpdateManager.UpdateProgressListener listener) {
      this.progressListener = listener;
   }

   public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
      if (requestCode == REQUEST_CODE_INSTALL) {
         if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-checks the permission when the user returns; if it is still missing, nothing
            // happens.
            boolean granted = AppContextHolder.getContext().getPackageManager().canRequestPackageInstalls();
            if (granted) {
               AppUpdateManager.getInstance(context).launchUpdate(context);
            }
         }
      }

   }

   /**
    * Only the first caller's Context is used to build the manager; later Contexts passed here are
    * ignored.
    */
   public static AppUpdateManager getInstance(Context context) {
      if (instance == null) {
         synchronized(AppUpdateManager.class) {
            instance = new AppUpdateManager(context);
         }
      }

      return instance;
   }

   public void dismissUpdateDialog() {
      if (this.updateDialog != null && this.updateDialog.isShowing()) {
         this.updateDialog.dismiss();
      }
   }

   /**
    * Receives each percent from the service's progress messages, on the Handler's thread.
    */
   public interface UpdateProgressListener {
      void onProgress(int progress);
   }

}
