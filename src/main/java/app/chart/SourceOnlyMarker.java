/*
 * Declares a marker annotation that is kept only in source, never in class files.
 */
package app.chart;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
public @interface SourceOnlyMarker {
}
