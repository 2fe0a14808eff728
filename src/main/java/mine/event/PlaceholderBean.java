/*
 * Declares an empty class with no fields or methods.
 */
package mine.event;

public class PlaceholderBean {
}
