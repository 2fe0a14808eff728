// Stand-in for AndPermission's Action (com.yanzhenjie:permission), which no registry we reach
// serves: the callback a permission request calls when it is granted or denied.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
