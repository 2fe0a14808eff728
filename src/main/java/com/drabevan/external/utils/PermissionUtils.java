/*
 * Turns raw permission strings into group labels the user recognises: each string goes through a
 * fixed switch to its label, and the labels are gathered without repeats in first-seen order.
 */
package com.drabevan.external.utils;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of permissions as the user knows them, for the "allow these in Settings" message.
 */
public final class PermissionUtils {

    /**
     * Only static helpers, so no instance is ever made.
     */
    private PermissionUtils() {
    }

    /**
     * The group name of each permission ("Storage", "Phone", "Accounts/Contacts", ...), each
     * name once, in the order first met; a permission of no group keeps its own name.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        // The contains check drops repeats. For example, [READ_EXTERNAL_STORAGE, CAMERA,
        // WRITE_EXTERNAL_STORAGE] gives ["Storage", "Camera"]. An empty list gives an empty list.
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = groupName(permission);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private static String groupName(String permission) {
        // A switch on a String throws NullPointerException for null, so permissions must hold no
        // null entries.
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return "Calendar";
            case Manifest.permission.CAMERA:
                return "Camera";
            case Manifest.permission.GET_ACCOUNTS:
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                return "Accounts/Contacts";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "Location";
            case Manifest.permission.RECORD_AUDIO:
                return "Microphone";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
                return "Phone";
            case Manifest.permission.BODY_SENSORS:
                return "Sensors";
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
                return "SMS";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "Storage";
            default:
                // A permission not listed above comes back as its full permission string.
                return permission;
        }
    }
}
