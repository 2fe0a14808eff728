/*
 * Navigation callback for routes started from LGCameraFragmentV2. When a route cannot be found, it
 * opens the more-settings activity instead and passes along the fragment's device fields; the
 * other three callbacks do nothing.
 */
package camera.ui;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.module.camera.LGCameraFragmentV2;

public class CameraRouteCallback implements NavigationCallback {

    public final LGCameraFragmentV2 fragment;


    public CameraRouteCallback(LGCameraFragmentV2 v) {

        fragment = v;
    }

    @Override
    public void onFound(Postcard postcard) {

    }

    @Override
    public void onLost(Postcard postcard) {

        // Nothing happens without a did; otherwise the activity gets the settings fragment path as
        // extra_path, plus did, model and the fixed type 6.
        if(!TextUtils.isEmpty(fragment.did))
            ARouter.getInstance().build(CameraRoutePaths.MORE_SETTING_ACTIVITY)
                    .withString("extra_path",CameraRoutePaths.MORE_SETTING_FRAGMENT)
                    .withString("did", fragment.did)
                    .withString("model", fragment.model)
                    .withInt("type",6)
                    .navigation();
    }

    @Override
    public void onArrival(Postcard postcard) {

    }

    @Override
    public void onInterrupt(Postcard postcard) {

    }
}
