/*
 * Declares an empty final class with no fields or methods.
 */
package app.main.servicecard;

public final class ServiceCardHolder {
}
