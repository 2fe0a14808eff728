/*
 * Declares an empty class with no members or behaviour.
 */
package app.widget.model;

public class Stub {}
