/*
 * Declares an empty class with no fields or methods.
 */
package app.settingpage.callback;

public class SettingPagePlaceholder {
}
