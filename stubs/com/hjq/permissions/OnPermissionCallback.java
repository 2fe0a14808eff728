// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionCallback (getActivity/XXPermissions,
// served only by JitPack, not by Maven Central): the request's answer.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions granted; all is true when every requested one was. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions denied; never is true when the user chose not to be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
