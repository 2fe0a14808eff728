/*
 * Holds the single key naming the dynamically delivered general plugin features, on a stateless
 * INSTANCE.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

/**
 * RTC模块名
 */
public final class PluginFeatureNames {

    public static final PluginFeatureNames INSTANCE = new PluginFeatureNames();

    /**
     * pluginFeaturesName: 动态下发
     */
    @NotNull
    public static final String pluginFeaturesName = "aqara.plugin.general.features";

}
