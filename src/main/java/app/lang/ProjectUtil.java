/*
 * Declares an empty public class with no fields or methods.
 */
package app.lang;

public class ProjectUtil {

}
