// Stand-in for AndPermission's RequestExecutor (com.yanzhenjie:permission), which no registry we
// reach serves. Only what the app uses: going on with a permission request, or dropping it.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
