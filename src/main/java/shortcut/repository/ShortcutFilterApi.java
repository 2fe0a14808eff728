package shortcut.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.shortcut.bean.ShortcutDeviceInfo;

import java.util.List;

import android.net.Uri;

import app.account.HttpManager;
import app.device.util2.ResultCallback;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\u0018\u0000 \u00032\u00020\u0001:\u0001\u0003B\u0005¢\u0006\u0002\u0010\u0002¨\u0006\u0004"}, d2 = {"Lcom/evririo/aqara/shortcut/repository/ShortcutFilterApi;", "", "()V", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class ShortcutFilterApi {
    public static final ShortcutFilterApiCompanion Companion = new ShortcutFilterApiCompanion(null);
    @NotNull
    public static String QUERY_BLOCK_LIST = "app/v1.0/lumi/app/view/panel/block/list";
    @NotNull
    public static String QUERY_BLOCK_LIST_BY_SEARCH = "app/v1.0/lumi/app/view/block/name/fuzzy";

    @Metadata(bv = {1, 0, 3}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002JV\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u00042\u0006\u0010\u000f\u001a\u00020\u00042\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00040\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0013\u001a\u00020\u00142\b\b\u0002\u0010\u0015\u001a\u00020\u00142\u0012\u0010\u0016\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00190\u00180\u0017H\u0007J4\u0010\u001a\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u00042\u0006\u0010\u000f\u001a\u00020\u00042\u0006\u0010\u001b\u001a\u00020\u00042\u0012\u0010\u0016\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00190\u00180\u0017H\u0007R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\b\u00a8\u0006\u001c", d2 = {"Lcom/evririo/aqara/shortcut/repository/ShortcutFilterApi$Companion;",
            "", "()V", "QUERY_BLOCK_LIST", "", "getQUERY_BLOCK_LIST", "()Ljava/lang/String;", "setQUERY_BLOCK_LIST",
            "(Ljava/lang/String;)V", "QUERY_BLOCK_LIST_BY_SEARCH", "getQUERY_BLOCK_LIST_BY_SEARCH",
            "setQUERY_BLOCK_LIST_BY_SEARCH", "queryBlockList", "", "panelId", "viewId", "functions", "", "access",
            "startIndex", "", "size", "callback", "Lcom/evririo/aqara/application/utils/Callback;", "",
            "Lcom/evririo/aqara/shortcut/bean/ShortcutDeviceInfo;", "queryBlockListBySearch", "name",
            "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
    public static final class ShortcutFilterApiCompanion {
        public ShortcutFilterApiCompanion() {
        }

        @NotNull
        public final String getQUERY_BLOCK_LIST() {
            return ShortcutFilterApi.QUERY_BLOCK_LIST;
        }

        @NotNull
        public final String getQUERY_BLOCK_LIST_BY_SEARCH() {
            return ShortcutFilterApi.QUERY_BLOCK_LIST_BY_SEARCH;
        }

        public /* synthetic */ ShortcutFilterApiCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final void setQUERY_BLOCK_LIST(@NotNull String path) {
            Intrinsics.checkNotNullParameter(path, "<set-?>");
            ShortcutFilterApi.QUERY_BLOCK_LIST = path;
        }

        public final void setQUERY_BLOCK_LIST_BY_SEARCH(@NotNull String path) {
            Intrinsics.checkNotNullParameter(path, "<set-?>");
            ShortcutFilterApi.QUERY_BLOCK_LIST_BY_SEARCH = path;
        }

        @JvmStatic
        public final void queryBlockList(@NotNull String panelId, @NotNull String viewId, @NotNull List<String> functions, @Nullable String access, int startIndex, int size, @NotNull ResultCallback<ShortcutDeviceInfo[]> callback) {
            Intrinsics.checkNotNullParameter(panelId, "panelId");
            Intrinsics.checkNotNullParameter(viewId, "viewId");
            Intrinsics.checkNotNullParameter(functions, "functions");
            Intrinsics.checkNotNullParameter(callback, "callback");
            JSONObject request = new JSONObject();
            request.put("panelId", panelId);
            request.put("viewId", viewId);
            request.put("access", access);
            request.put("functions", JSON.parseArray(JSON.toJSONString(functions)));
            request.put("startIndex", Integer.valueOf(startIndex));
            request.put("size", Integer.valueOf(size));
            HttpManager.getInstance().postJsonObject(getQUERY_BLOCK_LIST(), request, new BlockListCallback(callback));
        }

        @JvmStatic
        public final void queryBlockListBySearch(@NotNull String panelId, @NotNull String viewId, @NotNull String name, @NotNull ResultCallback<ShortcutDeviceInfo[]> callback) {
            Intrinsics.checkNotNullParameter(panelId, "panelId");
            Intrinsics.checkNotNullParameter(viewId, "viewId");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(callback, "callback");
            HttpManager.getInstance().getRequest(getQUERY_BLOCK_LIST_BY_SEARCH(), "panelId=" + panelId + "&viewId=" + viewId + "&name=" + Uri.encode(name), new BlockSearchCallback(callback));
        }

        public static /* synthetic */ void queryBlockList$default(ShortcutFilterApiCompanion shortcutFilterApiCompanion, String panelId, String viewId, List functions, String access, int startIndex, int size, ResultCallback callback, int mask, Object unused) {
            // size defaults to 10 when not passed
            if ((mask & 32) != 0) {
                size = 10;
            }
            shortcutFilterApiCompanion.queryBlockList(panelId, viewId, functions, access, startIndex, size, callback);
        }
    }

    @JvmStatic
    public static final void queryBlockList(@NotNull String panelId, @NotNull String viewId, @NotNull List<String> list, @Nullable String access, int startIndex, int size, @NotNull ResultCallback<ShortcutDeviceInfo[]> callback) {
        Companion.queryBlockList(panelId, viewId, list, access, startIndex, size, callback);
    }

    @JvmStatic
    public static final void queryBlockListBySearch(@NotNull String panelId, @NotNull String viewId, @NotNull String name, @NotNull ResultCallback<ShortcutDeviceInfo[]> callback) {
        Companion.queryBlockListBySearch(panelId, viewId, name, callback);
    }
}
