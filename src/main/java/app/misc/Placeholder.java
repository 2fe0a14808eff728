/*
 * Declares an empty public class that has no members.
 */
package app.misc;

public class Placeholder
{

}
