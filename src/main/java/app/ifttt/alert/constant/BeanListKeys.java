/*
 * Holds one string key constant for a bean list.
 */
package app.ifttt.alert.constant;

import org.jetbrains.annotations.NotNull;

public final class BeanListKeys {
    @NotNull
    public static final String BEAN_LIST_KEY = "bean_list";
}
