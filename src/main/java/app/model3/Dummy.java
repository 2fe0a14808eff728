/*
 * Empty class with no fields, methods or state of its own.
 */
package app.model3;

public class Dummy {
}
