/*
 * Declares an empty public class with no fields or methods.
 */
package n.v.c.language;

public class LanguageReserved {
}
