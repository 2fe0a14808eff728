/*
 * Holds no fields and its constructor does nothing, so an instance carries only its type.
 */
package app.bluetooth.gateway.model;

public class EmptyHolder {


    public EmptyHolder() {
    }
}
