package com.drabevan.external.utils.log;

import android.app.Application;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0@\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0011\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\f\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J%\u0010\n\u001a\u00020\u000b2\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u000eJ-\u0010\u000f\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u00112\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u0012J%\u0010\u0013\u001a\u00020\u000b2\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u000eJ-\u0010\u0014\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u00112\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u0012J\u0006\u0010\u0015\u001a\u00020\u000bJ%\u0010\u0016\u001a\u00020\u000b2\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u000eJ-\u0010\u0017\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u00112\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u0012J\u0012\u0010\u0018\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u0001H\u0007J\u001a\u0010\u0019\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\f\u001a\u0004\u0018\u00010\u0001H\u0007J%\u0010\u001a\u001a\u00020\u000b2\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u000eJ-\u0010\u001b\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u00112\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u0012J\u0016\u0010\u001c\u001a\u00020\u000b2\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u001d\u001a\u00020\u001eJ\u0012\u0010\u001f\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u0011H\u0007J\u001a\u0010 \u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\f\u001a\u0004\u0018\u00010\u0011H\u0007J5\u0010!\u001a\u00020\u000b2\u0006\u0010\"\u001a\u00020#2\u0006\u0010\u0010\u001a\u00020\u00112\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010$J%\u0010%\u001a\u00020\u000b2\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u000eJ-\u0010&\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u00112\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u0012J%\u0010'\u001a\u00020\u000b2\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u000eJ-\u0010(\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u00112\u0016\u0010\f\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\r\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0002\u0010\u0012J\u0012\u0010)\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u0011H\u0007J\u001a\u0010*\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\f\u001a\u0004\u0018\u00010\u0011H\u0007R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0003\u0010\u0005\"\u0004\b\u0006\u0010\u0007R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006+"}, d2 = {"Lcom/drabevan/external/utils/log/Logs;", "", "()V", "isDebugAble", "", "()Z", "setDebugAble", "(Z)V", "logStrategy", "Lcom/drabevan/external/utils/log/LogStrategy;", "a", "", "content", "", "([Ljava/lang/Object;)V", "aTag", "tag", "", "(Ljava/lang/String;[Ljava/lang/Object;)V", "d", "dTag", "debugAble", "e", "eTag", "file", "fileTag", "i", "iTag", "init", "application", "Landroid/app/Application;", "json", "jsonTag", "log", "type", "", "(ILjava/lang/String;[Ljava/lang/Object;)V", "v", "vTag", "w", "wTag", "xml", "xmlTag", "external-core_release"}, k = 1, mv = {1, 4, 1})
public final class Logs {
    public static boolean isDebugAble;
    public static LogStrategy logStrategy;
    @NotNull
    public static final Logs INSTANCE;

    static {
        Logs logs = new Logs();
        INSTANCE = logs;
    }

    private Logs() {
    }

    public final boolean isDebugAble() {
        return isDebugAble;
    }

    public final void setDebugAble(boolean isDebugAble) {
        Logs.isDebugAble = isDebugAble;
    }

    @JvmStatic
    public static final void a(@NotNull Object... content) {
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.a(Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void aTag(@NotNull String tag, @NotNull Object... content) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.aTag(tag, Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void d(@NotNull Object... content) {
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.d(Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void dTag(@NotNull String tag, @NotNull Object... content) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.dTag(tag, Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void e(@NotNull Object... content) {
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.e(Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void eTag(@NotNull String tag, @NotNull Object... content) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.eTag(tag, Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void file(@Nullable Object content) {
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.file(content);
        }
    }

    @JvmStatic
    public static final void fileTag(@NotNull String tag, @Nullable Object content) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.fileTag(tag, content);
        }
    }

    @JvmStatic
    public static final void i(@NotNull Object... content) {
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.i(Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void iTag(@NotNull String tag, @NotNull Object... content) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.iTag(tag, Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void json(@Nullable String json) {
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.json(json);
        }
    }

    @JvmStatic
    public static final void jsonTag(@NotNull String tag, @Nullable String json) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.jsonTag(tag, json);
        }
    }

    @JvmStatic
    public static final void log(int type, @NotNull String tag, @NotNull Object... content) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.log(type, tag, Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void v(@NotNull Object... content) {
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.v(Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void vTag(@NotNull String tag, @NotNull Object... content) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.vTag(tag, Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void w(@NotNull Object... content) {
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.w(Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void wTag(@NotNull String tag, @NotNull Object... content) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.wTag(tag, Arrays.copyOf(content, content.length));
        }
    }

    @JvmStatic
    public static final void xml(@Nullable String xml) {
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.xml(xml);
        }
    }

    @JvmStatic
    public static final void xmlTag(@NotNull String tag, @Nullable String xml) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        LogStrategy logStrategy = Logs.logStrategy;
        if (logStrategy != null) {
            logStrategy.xmlTag(tag, xml);
        }
    }

    public final void debugAble() {
        isDebugAble = true;
    }

    public final void init(@NotNull LogStrategy logStrategy, @NotNull Application application) {
        Intrinsics.checkNotNullParameter(logStrategy, "logStrategy");
        Intrinsics.checkNotNullParameter(application, "application");
        Logs.logStrategy = logStrategy;
        LogStrategy current = Logs.logStrategy;
        if (current != null) {
            current.init(application);
        }
    }
}
