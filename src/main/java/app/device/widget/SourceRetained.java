/*
 * Marker annotation kept in source only, for both Java and Kotlin, so it is absent from compiled
 * classes.
 */
package app.device.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
public @interface SourceRetained {
}
