/*
 * Looks up camera view models scoped to exactly one owner, an activity or a fragment, and shows
 * short toasts.
 */
package app.camera.util;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.evririo.aqara.device.devicepage.subdevice.camera.base.BaseCameraViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraViewModelUtil {

    /**
     * Default-argument bridge that delegates to getViewModel. Mask bit value 2 drops the activity
     * and bit value 4 drops the fragment; marker is ignored. Example: mask 6 clears both, so
     * getViewModel returns null.
     */
    public static /* synthetic */ BaseCameraViewModel getViewModel$default(
            Class viewModelClass,
            FragmentActivity activity,
            Fragment fragment,
            int mask,
            Object marker
    ) {
        if ((mask & 2) != 0) {
            activity = (FragmentActivity) null;
        }

        if ((mask & 4) != 0) {
            fragment = (Fragment) null;
        }

        return getViewModel(viewModelClass, activity, fragment);
    }

    @Nullable
    public static final <VM extends BaseCameraViewModel> VM getViewModel(
            @Nullable Class<VM> viewModelClass,
            @Nullable FragmentActivity activity,
            @Nullable Fragment fragment
    ) {
        VM suc;
        // Returns null unless the class is given and exactly one of activity or fragment is
        // non-null; passing both is treated like passing neither. The view model is scoped to
        // whichever owner was given, so an activity-scoped one is shared by the fragments of that
        // activity.
        if (viewModelClass == null) {
            suc = null;
        } else if (activity == null && fragment != null || activity != null && fragment == null) {
            if (activity != null) {
                suc = ViewModelProviders.of(activity).get(viewModelClass);
            } else
            if (fragment != null) {
                suc = ViewModelProviders.of(fragment).get(viewModelClass);
            } else {
                suc = null;
            }
        } else {
            suc = null;
        }

        return suc;
    }

    public static final void showToast(@NotNull Context context, int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
    }
}
