package app.crash;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import org.jetbrains.annotations.NotNull;

import v.b3.k_2;
import v.b3.w.k0;
import v.b3.w.w_2;
import v.h0;

@h0(
        mv = {1, 1, 15},
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004",
        d2 = {"Lcom/evririo/aqara/crash/BuglyHelper;", "", "()V", "Companion", "app_homekitRelease"}
)
public final class CrashHelper {
    public static final CrashHelper.Companion Companion = new CrashHelper.Companion(null);

    @k_2
    public static final void initCrashReport(@NotNull Application application) {
        Companion.initCrashReport(application);
    }

    @k_2
    public static final void reportException(@NotNull Exception exception) {
        Companion.reportException(exception);
    }

    @k_2
    public static final void setUserId(@NotNull String userId) {
        Companion.setUserId(userId);
    }

    @k_2
    public static final void testANRCrash() {
        Companion.testANRCrash();
    }

    @k_2
    public static final void testJavaCrash() {
        Companion.testJavaCrash();
    }

    @k_2
    public static final void testNativeCrash() {
        Companion.testNativeCrash();
    }

    public static final class Companion {
        @k_2
        public final void initCrashReport(@NotNull Application application) {
            k0.f(application, "application");
            CrashReport.initCrashReport(application);
        }

        @k_2
        public final void setUserId(@NotNull String userId) {
            k0.f(userId, "userId");
            CrashReport.setUserId(userId);
        }

        @k_2
        public final void reportException(@NotNull Exception exception) {
            k0.f(exception, "e");
            CrashReport.postCatchedException(exception);
        }

        @k_2
        public final void testJavaCrash() {
            CrashReport.testJavaCrash();
        }

        @k_2
        public final void testNativeCrash() {
            CrashReport.testNativeCrash();
        }

        @k_2
        public final void testANRCrash() {
            CrashReport.testANRCrash();
        }

        public Companion() {
        }

        public Companion(w_2 constructorMarker) {
            this();
        }
    }
}
