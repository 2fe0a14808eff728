/*
 * Names the events sent when a package view appears, disappears or is deallocated, and when plugin
 * data changes. The names are static fields, also readable through getters on the shared INSTANCE.
 */
package app.rn.util;

import org.jetbrains.annotations.NotNull;

public final class PackageViewEvents {
      @NotNull
      public static String disappearEvent = "packageViewDidDisappear";
      @NotNull
      public static String appearEvent = "packageViewDidAppear";
      @NotNull
      public static String pluginDataChangeEvent = "pluginDataChange";
      @NotNull
      public static String deallocEvent = "packageViewDidDealloc";

      @NotNull
      public final String getAppearEvent() {
            return appearEvent;
      }

      @NotNull
      public final String getDisappearEvent() {
            return disappearEvent;
      }

      @NotNull
      public final String getDeallocEvent() {
            return deallocEvent;
      }

      @NotNull
      public final String getPluginDataChangeEvent() {
            return pluginDataChangeEvent;
      }

      public static final PackageViewEvents INSTANCE;
      static {
            PackageViewEvents t = new PackageViewEvents();
            INSTANCE = t;
            // t.disappearEvent and the others name the same static fields, so these assignments
            // keep each value as it is.
            disappearEvent = t.disappearEvent;
            appearEvent = t.appearEvent;
            pluginDataChangeEvent = t.pluginDataChangeEvent;
            deallocEvent = t.deallocEvent;
      }
}
