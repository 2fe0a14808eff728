/*
 * Contract for objects that report a checked or unchecked state.
 */
package app.mainpage.diagnostic;

public interface Checkable {

    boolean isChecked();
}
