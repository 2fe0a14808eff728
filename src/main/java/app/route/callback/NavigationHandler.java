package app.route.callback;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 页面跳转回调接口
 */
public interface NavigationHandler {
    /**
     * 通过路由Key打开页面
     *
     * @param context 上下文
     * @param routeKey 路由Key
     */
    void openPage(@NotNull Context context, @NotNull String routeKey);

    /**
     * 通过路由Key打开 Activity
     * @param context 上下文
     * @param routeKey 路由Key
     */
    void openActivity(@NotNull Context context, @NotNull String routeKey);

    /**
     * 打开网页
     * @param context 上下文（可为 null）
     * @param url 要加载的URL
     */
    void openWebPage(@Nullable Context context, @NotNull String url);

    /**
     * 通过路由Key打开服务
     * @param context 上下文
     * @param routeKey 服务的路由Key
     */
    void openService(@NotNull Context context, @NotNull String routeKey);

    /**
     * 通过路由Key打开对话框
     * @param context 上下文
     * @param routeKey 对话框的路由Key
     */
    void openDialog(@NotNull Context context, @NotNull String routeKey);

    /**
     * 通过路由Key打开链接
     * @param context 上下文（可为 null）
     * @param routeKey 链接的路由Key
     */
    void openLink(@Nullable Context context, @NotNull String routeKey);
    
    /**
     * 连接状态变化回调
     * @param isConnected true表示已连接，false表示未连接
     */
    void onConnectChanged(boolean isConnected);

    /**
     * 清除登录信息
     */
    void clearSession();

}
