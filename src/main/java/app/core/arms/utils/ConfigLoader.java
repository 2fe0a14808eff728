package app.core.arms.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the classes that the manifest names in application meta-data whose value is the given
 * tag, e.g. {@code <meta-data android:name="a.b.MyConfig" android:value="ConfigApp"/>}. Each class
 * needs a public no-argument constructor.
 */
public final class ConfigLoader<T> {

    private final Context context;

    private final String value;

    public ConfigLoader(Context context, String value) {
        this.context = context;
        this.value = value;
    }

    /**
     * In manifest order; empty when no meta-data carries the tag.
     */
    @SuppressWarnings("unchecked")
    public List<T> load() {
        List<T> modules = new ArrayList<>();
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse " + value, e);
        }
        Bundle metaData = appInfo.metaData;
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                if (value.equals(metaData.get(key))) {
                    modules.add((T) newInstance(key));
                }
            }
        }
        return modules;
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate " + className, e);
        }
    }
}
