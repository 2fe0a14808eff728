package app.event2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Metadata;

@Retention(RetentionPolicy.SOURCE)
@Metadata(bv = {1, 0, 3}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\u0002\b\u0002\b\u0087\u0002\u0018\0 \u00022\u00020\u0001:\u0001\u0002B\0\u00a8\u0006\u0003"}, d2 = {"Lcom/evririo/aqara/main/event/MainTextType;", "", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
public @interface TextType {
    public static final Companion Companion = app.event2.TextType.Companion.INSTANCE;
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    final class Companion {
        public static final int FIRST = 0;
        public static final int SECOND = 1;
        public static final int THIRD = 2;
        public static final Companion INSTANCE = new Companion();
    }
}
