package app.crash;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        mv = {1, 1, 15},
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004",
        d2 = {"Lcom/evririo/aqara/crash/BuglyHelper;", "", "()V", "Companion", "app_homekitRelease"}
)
public final class CrashHelper {
    public static final CrashHelper.Companion Companion = new CrashHelper.Companion(null);

    @JvmStatic
    public static final void initCrashReport(@NotNull Application application) {
        Companion.initCrashReport(application);
    }

    @JvmStatic
    public static final void reportException(@NotNull Exception exception) {
        Companion.reportException(exception);
    }

    @JvmStatic
    public static final void setUserId(@NotNull String userId) {
        Companion.setUserId(userId);
    }

    @JvmStatic
    public static final void testANRCrash() {
        Companion.testANRCrash();
    }

    @JvmStatic
    public static final void testJavaCrash() {
        Companion.testJavaCrash();
    }

    @JvmStatic
    public static final void testNativeCrash() {
        Companion.testNativeCrash();
    }

    public static final class Companion {
        @JvmStatic
        public final void initCrashReport(@NotNull Application application) {
            Intrinsics.checkParameterIsNotNull(application, "application");
            CrashReport.initCrashReport(application);
        }

        @JvmStatic
        public final void setUserId(@NotNull String userId) {
            Intrinsics.checkParameterIsNotNull(userId, "userId");
            CrashReport.setUserId(userId);
        }

        @JvmStatic
        public final void reportException(@NotNull Exception exception) {
            Intrinsics.checkParameterIsNotNull(exception, "e");
            CrashReport.postCatchedException(exception);
        }

        @JvmStatic
        public final void testJavaCrash() {
            CrashReport.testJavaCrash();
        }

        @JvmStatic
        public final void testNativeCrash() {
            CrashReport.testNativeCrash();
        }

        @JvmStatic
        public final void testANRCrash() {
            CrashReport.testANRCrash();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
