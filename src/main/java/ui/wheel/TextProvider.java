/*
 * Defines the contract for objects that supply their own display text.
 */
package ui.wheel;

public interface TextProvider {
    String getText();
}
