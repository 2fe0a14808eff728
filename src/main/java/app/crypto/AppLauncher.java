package app.crypto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.drabevan.external.utils.MetaDataUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/evririo/aqara/utils/PackageUtils;", "", "()V", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class AppLauncher {
    @NotNull
    public static final String ALIBABA_PACKAGE = "com.alibaba.ailabs.tg";

    @NotNull
    public static final String ALIBABA_WELCOME_ACTIVITY = "com.alibaba.ailabs.tg.splash.WelcomeActivity";

    @NotNull
    public static final String MICO_PACKAGE = "com.xiaomi.mico";

    @NotNull
    public static final String MICO_SPLASH_ACTIVITY = "com.xiaomi.mico.splash.SplashActivity";

    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    public static final Companion COMPANION = new Companion(null);


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final boolean checkLauncherPackage(Companion companion, Context context, String pkgName) {
            return companion.hasLauncherPackage(context, pkgName);
        }

        @JvmStatic
        public final void launchActivityInner(@Nullable Context context, @NotNull String pkgName, @NotNull String className) {
            Intrinsics.checkParameterIsNotNull(pkgName, "pkgName");
            Intrinsics.checkParameterIsNotNull(className, "className");
            if (!(context == null || TextUtils.isEmpty(pkgName))) {
                if (!TextUtils.isEmpty(className)) {
                    try {
                        if (hasLauncherPackage(context, pkgName)) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setClassName(pkgName, className);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                                return;
                            }
                            return;
                        }
                        openMarketPageInner(context, pkgName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @JvmStatic
        private final boolean hasLauncherPackage(Context context, String pkgName) {
            boolean hasPackage = false;
            if (!(context == null || TextUtils.isEmpty(pkgName))) {
                Intent launchIntent = new Intent("android.intent.action.MAIN", null);
                launchIntent.addCategory("android.intent.category.LAUNCHER");
                Iterable activities = context.getPackageManager().queryIntentActivities(launchIntent, 0);
                Intrinsics.checkExpressionValueIsNotNull(activities, "pkgAppsList");
                Collection matches = new ArrayList();
                for (Object element : activities) {
                    if (Intrinsics.areEqual(pkgName, ((ResolveInfo) element).activityInfo.packageName)) {
                        matches.add(element);
                    }
                }
                if (!matches.isEmpty()) {
                    hasPackage = true;
                }
            }
            return hasPackage;
        }

        private final void openPlayStoreFor(Context context, String packageName, String playStorePkg) {
            if (!(context == null || TextUtils.isEmpty(packageName))) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setPackage(playStorePkg);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        }

        @JvmStatic
        public final void openMarketPageInner(@Nullable Context context, @NotNull String pkgName) {
            Intrinsics.checkParameterIsNotNull(pkgName, "pkgName");
            if (!(context == null || TextUtils.isEmpty(pkgName))) {
                Uri uri = Uri.parse("market://details?id=" + pkgName);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    openPlayStoreFor(context, pkgName, AppLauncher.GOOGLE_PLAY_PACKAGE);
                }
            }
        }

        @JvmStatic
        public final boolean isGooglePlayChannelInner() {
            return Intrinsics.areEqual("google_play", MetaDataUtils.INSTANCE.getMetaDataInApp("UMENG_CHANNEL"));
        }
    }

    @JvmStatic
    public static final void openMarketPage(@Nullable Context context, @NotNull String pkgName) {
        COMPANION.openMarketPageInner(context, pkgName);
    }

    @JvmStatic
    public static final void launchActivity(@Nullable Context context, @NotNull String pkgName, @NotNull String className) {
        COMPANION.launchActivityInner(context, pkgName, className);
    }

    @JvmStatic
    public static final boolean isGooglePlayChannel() {
        return COMPANION.isGooglePlayChannelInner();
    }

    @JvmStatic
    public static final boolean isPackageInstalled(Context context, String packageName) {
        return Companion.checkLauncherPackage(COMPANION, context, packageName);
    }
}
