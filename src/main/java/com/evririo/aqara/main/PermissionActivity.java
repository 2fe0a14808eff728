/*
 * Asks for the runtime permissions named in the "permissions" extra and refreshes the push client
 * id once a permission is granted, then finishes. On API 23 and up, onCreate requests the whole
 * array as soon as one entry is not granted and waits for onRequestPermissionsResult; if all are
 * already granted, it finishes without refreshing.
 */
package com.evririo.aqara.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.push.PushClientManager;

public class PermissionActivity extends Activity {

    public static final int requestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 nothing is requested; the client id is refreshed and the activity finishes.
        // A missing extra throws at length.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissons = getIntent().getStringArrayExtra("permissions");
            for (int i = 0; i < permissons.length; i++) {
                if (checkSelfPermission(permissons[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissons, requestCode);
                    return;
                }
            }
        } else {
            PushClientManager.getInstance().refreshClientId();
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionActivity.requestCode) {
            boolean grant = false;
            // One granted entry is enough: results [denied, granted] still refresh the client id,
            // while an empty result array from a cancelled request refreshes nothing.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grant = true;
                }
            }
            if (grant) {
                PushClientManager.getInstance().refreshClientId();
            }
            finish();
        }
    }
}
