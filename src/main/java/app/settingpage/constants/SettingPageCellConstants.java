package app.settingpage.constants;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/evririo/aqara/device/settingpage/bean/SettingPageCellConstants;", "", "()V", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class SettingPageCellConstants {
    @NotNull
    public static final String CLICK_PERFORM_INFO = "clickPerformInfo";
    public static final SettingPageCellConstants.Companion Companion = new SettingPageCellConstants.Companion(null);
    @NotNull
    public static final String LEFT_MAIN_INFO = "leftMainInfo";
    @NotNull
    public static final String NEXT_PAGE = "nextPage";

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
