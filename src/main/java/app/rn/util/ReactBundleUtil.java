package app.rn.util;

import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.drabevan.arn.bean.PathEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.arn.bridge.ArnBridge;
import app.arn.rn.host.HostPackage;
import app.arn.rn.modules.BasicModulesPackage;
import app.arn.rn.modules.DeviceModulesPackage;
import app.arn.rn.modules.DialogModulesPackage;
import app.arn.rn.modules.EventModulesPackage;
import app.arn.rn.modules.LocaleModulesPackage;
import app.arn.rn.modules.MediaModulesPackage;
import app.arn.rn.modules.NavigationModulesPackage;
import app.arn.rn.modules.NetworkModulesPackage;
import app.arn.rn.modules.StorageModulesPackage;
import app.arn.rn.modules.SystemModulesPackage;
import app.arn.rn.modules.common.CommonModulesPackage;
import app.arn.rn.modules.layout.LayoutExtrasPackage;
import app.arn.rn.modules.layout.LayoutPackage;
import app.arn.rn.modules.layout.custom.CustomLayoutPackage;
import app.arn.rn.modules.misc.MiscModulesPackage;
import app.arn.rn.views.BasicViewsPackage;
import app.arn.rn.views.CustomViewsPackage;
import app.arn.rn.views.ExtraViewsPackage;
import app.arn.rn.views.ViewsPackage;
import app.arn.rn.views.list.ListViewPackage;
import app.arn.rn.views.media.MediaViewPackage;
import app.webview.RNCWebViewPackage;
import app.plugin.core.PluginPackage;
import app.support.react.SupportPackage;
import app.thirdparty.common.CommonPackage;
import app.thirdparty.core.shared.SharedPackage;
import app.thirdparty.extra.ExtraPackage;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0013\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 /2\u00020\u0001:\u0002/0B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u0004J\u001e\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\u001e0\u001d2\u0010\b\u0002\u0010\u001f\u001a\n\u0012\u0004\u0012\u00020\u0004\u0018\u00010 J\u000e\u0010!\u001a\u00020\u001a2\u0006\u0010\"\u001a\u00020\u0004J&\u0010#\u001a\u00020$2\u0006\u0010%\u001a\u00020\u00042\u0006\u0010&\u001a\u00020'2\u0006\u0010(\u001a\u00020\u00042\u0006\u0010)\u001a\u00020\u001aJ$\u0010*\u001a\u00020$2\b\u0010+\u001a\u0004\u0018\u00010,2\b\u0010-\u001a\u0004\u0018\u00010\u00042\b\u0010.\u001a\u0004\u0018\u00010\u0001R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006R\u001a\u0010\t\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\fR\u001a\u0010\r\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u0006\"\u0004\b\u000f\u0010\fR\u001a\u0010\u0010\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0006\"\u0004\b\u0012\u0010\fR\u0014\u0010\u0013\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0006R\u0014\u0010\u0015\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0006\u00a8\u00061",
   d2 = {"Lcom/drabevan/arn/utils/ReactUtil;", "", "()V", "BASE_FILE_NAME", "", "getBASE_FILE_NAME", "()Ljava/lang/String;", "BASE_VALUE", "getBASE_VALUE", "BUNDLE_BASE_DIR", "getBUNDLE_BASE_DIR", "setBUNDLE_BASE_DIR", "(Ljava/lang/String;)V", "BUNDLE_BUSINESS_DIR", "getBUNDLE_BUSINESS_DIR", "setBUNDLE_BUSINESS_DIR", "BUNDLE_ROOT_DIR", "getBUNDLE_ROOT_DIR", "setBUNDLE_ROOT_DIR", "BUSINESS_FILE_NAME", "getBUSINESS_FILE_NAME", "PROJECT_JSON", "getPROJECT_JSON", "getDefaultReactParams", "Lcom/drabevan/arn/bean/PathEntity;", "isDev", "", "deviceName", "getDefaultRnPackages", "", "Lcom/facebook/react/ReactPackage;", "filterPackageNames", "Ljava/util/ArrayList;", "hasCache", "did", "loadScriptFromFile", "", "fileName", "instance", "Lcom/facebook/react/bridge/CatalystInstance;", "sourceUrl", "loadSynchronously", "sendMessage", "reactContext", "Lcom/facebook/react/bridge/ReactContext;", "eventName", "data", "Companion", "ReactUtilsHodler", "Arn_release"},
   k = 1,
   mv = {1, 1, 16}
)
public final class ReactBundleUtil {
   @NotNull
   public String bundleDir ;
   @NotNull
   public String businessDir;
   @NotNull
   public String baseDir;
   @NotNull
   public final String baseFileName;
   @NotNull
   public final String businessFileName;
   @NotNull
   public final String projectJsonName;
   @NotNull
   public final String baseValue;
   public static final ReactBundleUtil.Companion Companion = new ReactBundleUtil.Companion((DefaultConstructorMarker)null);
   @NotNull
   public static final ReactBundleUtil instance;

   @NotNull
   public final String getBaseFileName() {
      return this.baseFileName;
   }

   public final void setBaseDir(@NotNull String baseDir) {
      this.baseDir = baseDir;
   }

   public final void setBusinessDir(@NotNull String businessDir) {
      this.businessDir = businessDir;
   }

   public final void setBundleDir(@NotNull String bundleDir) {
      this.bundleDir = bundleDir;
   }

   @NotNull
   public final String getBundleDir() {
      return this.bundleDir;
   }

   @NotNull
   public final String getBusinessFileName() {
      return this.businessFileName;
   }

   @NotNull
   public final String getProjectJsonName() {
      return this.projectJsonName;
   }

   @NotNull
   public final PathEntity getDefaultReactParams(boolean isDev, @NotNull String deviceName) {
      File filesDir = ArnBridge.getInstance().getApplication().getFilesDir();
      StringBuilder basePathBuilder = new StringBuilder();
      basePathBuilder.append(filesDir.getAbsolutePath());
      basePathBuilder.append(File.separator);
      basePathBuilder.append(this.bundleDir);
      basePathBuilder.append(File.separator);
      String basePath = basePathBuilder.toString();
      ArrayList<String> businessPaths = new ArrayList<>();
      StringBuilder businessPath = new StringBuilder();
      businessPath.append(basePath);
      businessPath.append(deviceName);
      businessPath.append("/android_business/");
      businessPath.append("index.business.android.bundle");
      businessPaths.add(businessPath.toString());
      String moduleName = "index";
      StringBuilder sb = new StringBuilder();
      sb.append(basePath);
      sb.append(deviceName);
      sb.append("/android_base/");
      sb.append("index.base.android.bundle");
      String baseBundlePath = sb.toString();
      String projectName = "rn_demo_0614";
      return new PathEntity(isDev, moduleName, baseBundlePath, projectName, businessPaths, false);
   }

   @NotNull
   public final String getBaseValue() {
      return this.baseValue;
   }

   @NotNull
   public final String getBaseDir() {
      return this.baseDir;
   }

   @NotNull
   public final String getBusinessDir() {
      return this.businessDir;
   }

   public final boolean hasCache(@NotNull String did) {
      boolean isEmpty;
      try {
         StringBuilder sb = new StringBuilder();
         File filesDir = ArnBridge.getInstance().getApplication().getFilesDir();
         sb.append(filesDir.getAbsolutePath());
         sb.append(File.separator);
         sb.append("bundle");
         sb.append("/");
         sb.append(did);
         sb.append("/");
         sb.append("android_base");
         sb.append("/");
         File baseDirFile = new File(sb.toString());
         StringBuilder businessPath = new StringBuilder();
         filesDir = ArnBridge.getInstance().getApplication().getFilesDir();
         businessPath.append(filesDir.getAbsolutePath());
         businessPath.append(File.separator);
         businessPath.append("bundle");
         businessPath.append("/");
         businessPath.append(did);
         businessPath.append("/");
         businessPath.append("android_business");
         businessPath.append("/");
         File businessDirFile = new File(businessPath.toString());
         if (baseDirFile.isDirectory() && baseDirFile.list() != null) {
            String[] baseFiles = baseDirFile.list();

            if (baseFiles.length != 0) {
               isEmpty = false;
            } else {
               isEmpty = true;
            }

            // Both the base and the business directory must hold files
            businessCheck: {
               if (isEmpty ^ true) {
                  if (businessDirFile.isDirectory() && businessDirFile.list() != null) {
                     String[] businessFiles = businessDirFile.list();

                     if (businessFiles.length != 0) {
                        isEmpty = false;
                     } else {
                        isEmpty = true;
                     }

                     if (!(isEmpty ^ true)) {
                        break businessCheck;
                     }

                     return true;
                  }

                  return false;
               }

               return false;
            }
         } else {
            return false;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }

      return false;
   }

   public final void loadScriptFromFile(@NotNull String fileName, @NotNull CatalystInstance instance, @NotNull String sourceUrl, boolean loadSynchronously) {
      if (!TextUtils.isEmpty(sourceUrl) && sourceUrl.startsWith("assets://") ) {
         instance.loadScriptFromAssets(ArnBridge.getInstance().getApplication().getAssets(), sourceUrl, loadSynchronously);
      } else {
         instance.loadScriptFromFile(fileName, sourceUrl, loadSynchronously);
      }

   }

   // Default-argument helper: bit 0 of the mask means no filter was passed
   public static List getDefaultRnPackages$default(ReactBundleUtil util, ArrayList filterPackageNames, int mask, Object marker) {
      if ((mask & 1) != 0) {
         filterPackageNames = null;
      }

      return util.getDefaultRnPackages(filterPackageNames);
   }

   @NotNull
   public final List<ReactPackage> getDefaultRnPackages(@Nullable ArrayList<String> filterPackageNames) {
      ArrayList<ReactPackage> packages = new ArrayList<>();
      packages.add(new SharedPackage());
      packages.add(new ExtraPackage());
      packages.add(new CommonPackage());
      packages.add(new PluginPackage());
      packages.add(new BasicModulesPackage());
      packages.add(new SystemModulesPackage());
      packages.add(new ViewsPackage());
      packages.add(new LayoutPackage());
      packages.add(new HostPackage());
      packages.add(new DeviceModulesPackage());
      packages.add(new BasicViewsPackage());
      packages.add(new LayoutExtrasPackage());
      packages.add(new CustomViewsPackage());
      packages.add(new ListViewPackage());
      packages.add(new ExtraViewsPackage());
      packages.add(new RNCWebViewPackage());
      packages.add(new EventModulesPackage());
      packages.add(new StorageModulesPackage());
      packages.add(new NetworkModulesPackage());
      packages.add(new MediaModulesPackage());
      packages.add(new DialogModulesPackage());
      packages.add(new MediaViewPackage());
      packages.add(new CommonModulesPackage());
      packages.add(new MiscModulesPackage());
      packages.add(new SupportPackage());
      packages.add(new NavigationModulesPackage());
      packages.add(new LocaleModulesPackage());
      packages.add(new CustomLayoutPackage());
      if (filterPackageNames != null) {
         Collection<ReactPackage> filtered = new ArrayList<>();
         Iterator<ReactPackage> iterator = packages.iterator();

         while(iterator.hasNext()) {
            ReactPackage reactPackage = iterator.next();
            if (!filterPackageNames.contains(reactPackage.getClass().getSimpleName())) {
               filtered.add(reactPackage);
            }
         }

         packages.clear();
         packages.addAll(filtered);
      }

      return packages;
   }

   public final void sendMessage(@Nullable  ReactContext reactContext, @Nullable String eventName, @Nullable Object data) {
      if (eventName != null) {
         if (reactContext != null) {
            DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = (DeviceEventManagerModule.RCTDeviceEventEmitter)reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            if (jsModule != null) {
               jsModule.emit(eventName, data);
            }
         }

      }
   }

   public ReactBundleUtil() {
      this.bundleDir = "bundle";
      this.businessDir = "assets";
      this.baseDir = "android_base";
      this.baseFileName = "base.bundle";
      this.businessFileName = "main.bundle";
      this.projectJsonName = "project.json";
      this.baseValue = "base";
   }

   public static final ReactBundleUtil getInstance() {
      return instance;
   }

   static {
      instance  = ReactBundleUtil.InstanceHolder.INSTANCE.getReactUtil();
   }

   public ReactBundleUtil(DefaultConstructorMarker marker) {
      this();
   }

   public static final class InstanceHolder {
      public static final InstanceHolder INSTANCE = new InstanceHolder();

      @NotNull
      public static final ReactBundleUtil reactUtil = new ReactBundleUtil(null);

      @NotNull
      public final ReactBundleUtil getReactUtil() {
         return reactUtil;
      }
   }

   public static final class Companion {
      @NotNull
      public final ReactBundleUtil getInstance() {
         return ReactBundleUtil.getInstance();
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
