package com.drabevan.arms.view.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * View helpers of the framework's screens: views looked up by their id's name, colours by id.
 */
public final class ExecutorProvider {

    private ExecutorProvider() {
    }

    /**
     * The view under root whose id is named viewName in the app's resources; null when there is
     * no such id or view.
     */
    @Nullable
    public static View findView(@Nullable Context context, @Nullable View root, String viewName) {
        if (context == null || root == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(viewName, "id", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return root.findViewById(id);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
