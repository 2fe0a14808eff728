package n.v.c.m.f3.animutils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/evririo/aqara/device/devicewidgets/utils/LMTextUtils;",
        "", "()V", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class LMTextUtils {
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static String joinStrings(@NotNull List<String> strs) {
        return Companion.joinStrings(strs);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final String joinStrings(@NotNull List<String> strs) {
            if (strs.isEmpty()) {
                return "";
            }
            if (strs.size() == 1) {
                return strs.get(0);
            }
            String result = "";
            int lastIndex = strs.size() - 1;
            int index = 0;
            for (String str : strs) {
                // separator after every item except the last one
                result = result + (index != lastIndex ? str + "  |  " : str);
                index++;
            }
            return result;
        }
    }
}
