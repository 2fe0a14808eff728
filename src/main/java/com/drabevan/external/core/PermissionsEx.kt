/*
 * Wraps XXPermissions for runtime permission requests and checks. requestPermission calls
 * onGranted only when every requested permission is granted and only logs a partial grant. A
 * denial calls onDenied at once, unless the denial is permanent: then a dialog that cannot be
 * cancelled lists the permissions, its cancel button calls onDenied, and its positive button opens
 * the permission settings screen without calling either callback. The isGranted, isPermanentDenied
 * and getDenied overloads turn single or vararg arguments into library calls.
 * requestFloatingWindowsPermission runs requestPermission for SYSTEM_ALERT_WINDOW and drops the
 * permission lists from both callbacks.
 */
package com.drabevan.external.core

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.drabevan.external.R
import com.drabevan.external.utils.PermissionUtils
import com.drabevan.external.utils.log.Logs

const val REQUEST_CODE_PERMISSION = 1

///////////////////////////////////////////////////////////////////////////
// 请求权限
///////////////////////////////////////////////////////////////////////////

fun requestPermission(
    context: Context,
    permissions: Array<String>,
    onGranted: (List<String>) -> Unit,
    onDenied: (List<String>) -> Unit = { _-> },
) {
    // Results come back through the callback object below, not as a return value.
    XXPermissions.with(context)
        .permission(permissions)
        .request(object : OnPermissionCallback {

            /**
                true：表示所有的权限都授予了（all：true）；
             */
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                // When all is false, neither onGranted nor onDenied is called from here, and the
                // granted subset is dropped.
                if (all) {
                    // A null list from the library becomes an empty list, here and in both
                    // onDenied paths, so callers never receive null.
                    onGranted.invoke(permissions ?: mutableListOf())
                } else {
                    Logs.e("part of permission granted")
                }
            }

            /**
                1. denied 表示拒绝的权限列表
                2. doNotAskAgain 表示权限是否被永久拒绝，true代表被永久拒绝，false表示拒绝，但是没有勾选询问，系统默认会继续询问
             */
            override fun onDenied(permissions: MutableList<String>?, doNotAskAgain: Boolean) {
                super.onDenied(permissions, doNotAskAgain)

                if (doNotAskAgain) {
                    // For a permanent denial, onDenied is held back until the user taps cancel in
                    // the dialog.
                    showSettingDialog(context, permissions) {
                        onDenied.invoke(permissions ?: mutableListOf())
                    }
                } else {
                    onDenied.invoke(permissions ?: mutableListOf())
                }
            }

        })
}

/**
 * 显示设置dialog
 */
private fun showSettingDialog(context: Context, permissions: MutableList<String>?, onDenied: ()->Unit) {
    // Entries exactly equal to the three labels checked in the loop are replaced with localized
    // strings. For example, "Phone" becomes public_permission_phone. All other names pass through
    // unchanged.
    val permissionsNames = PermissionUtils.transformText(context, permissions ?: mutableListOf()).toMutableList()
    for (i in permissionsNames.indices) {
        if (permissionsNames[i] == "Accounts/Contacts") permissionsNames[i] = context.getString(R.string.public_permission_accounts)
        if (permissionsNames[i] == "Phone") permissionsNames[i] = context.getString(R.string.public_permission_phone)
        // 存储权限
        if (permissionsNames[i] == "Storage") permissionsNames[i] = context.getString(R.string.public_permission_storage)
    }

    // The names are joined one per line and passed as the format argument of the message string.
    val message = context.getString(
        R.string.public_message_permission_always_failed,
        TextUtils.join("\n", permissionsNames)
    )

    // Because the dialog cannot be cancelled, back presses and outside taps cannot dismiss it; the
    // user must pick one of the two buttons.
    AlertDialog.Builder(context)
        .setCancelable(false)
        .setMessage(message)
        .setPositiveButton(
            R.string.public_agree_continue
        ) { _, _ -> setPermission(context, permissions ?: mutableListOf()) }
        .setNegativeButton(R.string.public_cancel) { _, _ -> onDenied.invoke() }
        .show()
}

/**
 * 设置权限，跳到设置界面
 */
private fun setPermission(context: Context, permissions: MutableList<String>) =
    XXPermissions.startPermissionActivity(context, permissions)

///////////////////////////////////////////////////////////////////////////
// 其他
///////////////////////////////////////////////////////////////////////////

/**
 * 是否有权限
 * @param context 上下文对象
 * @param permissions 权限列表
 */
fun isGranted(context: Context, permissions: List<String>) =
    XXPermissions.hasPermission(context, permissions)

/**
 * 是否有权限
 * @param context 上下文对象
 * @param permissions 权限列表
 */
fun isGranted(context: Context, vararg permissions: String) =
    XXPermissions.hasPermission(context, listOf(*permissions))

/**
 * 是否有权限
 * @param context 上下文对象
 * @param permission 权限
 */
fun isGranted(context: Context, permission: String) =
    XXPermissions.hasPermission(context, permission)

/**
 * @param activity activity对象
 * @param permissions 权限列表
 */
fun isPermanentDenied(activity: Activity, permissions: List<String>) =
    XXPermissions.isPermanentDenied(activity, permissions)

/**
 * @param activity activity对象
 */
fun isPermanentDenied(activity: Activity, vararg permissions: String) =
    XXPermissions.isPermanentDenied(activity, listOf(*permissions))

/**
 * @param activity activity对象
 * @param permission 权限
 */
fun isPermanentDenied(activity: Activity, permission: String) =
    XXPermissions.isPermanentDenied(activity, permission)

/**
 * Delegates to the library's own classification of special permissions, such as the
 * SYSTEM_ALERT_WINDOW permission requested by requestFloatingWindowsPermission.
 */
fun isSpecial(permission: String) = XXPermissions.isSpecial(permission)

/**
 * Returns the requested permissions that are not yet granted; the vararg overload below copies its
 * arguments into a list first.
 */
fun getDenied(context: Context, permissions: List<String>): List<String> =
    XXPermissions.getDenied(context, permissions)

fun getDenied(context: Context, vararg permissions: String): List<String> =
    XXPermissions.getDenied(context, listOf(*permissions))


///////////////////////////////////////////////////////////////////////////
// 辅助函数
///////////////////////////////////////////////////////////////////////////

/**
 * 特殊权限：请求悬浮窗权限
 */
fun requestFloatingWindowsPermission(
    context: Context,
    onGranted: () -> Unit,
    onDenied: () -> Unit
) = requestPermission(
    context,
    arrayOf("android.permission.SYSTEM_ALERT_WINDOW"),
    { onGranted.invoke() },
    { onDenied.invoke() }
)
