// Stand-in for AndPermission's Rationale (com.yanzhenjie:permission), which no registry we reach
// serves. Only what the app uses: the callback that explains a permission before it is asked for.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    /**
     * Shows why the permission is needed; the executor goes on with the request or cancels it.
     */
    void showRationale(Context context, T data, RequestExecutor executor);
}
