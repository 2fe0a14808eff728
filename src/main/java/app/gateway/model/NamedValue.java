/*
 * Holds a single string value exposed through a getter.
 */
package app.gateway.model;

public class NamedValue {
    public String value;

    public String getValue() {
        return value;
    }
}
