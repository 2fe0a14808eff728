/*
 * Wraps one string passed to the constructor and exposed only as a public field.
 */
package app.bluetooth.gateway.model;

public class StringWrapper {


    public String value;

    public StringWrapper(String value) {
        this.value = value;
    }
}
