/*
 * Empty marker type that ActionListAdapter binds to each action list row.
 */
package app.ifttt.automation.ui;

public class ActionItem {
}
