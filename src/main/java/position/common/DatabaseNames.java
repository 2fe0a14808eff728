/*
 * Holds the file name of the position module's database.
 */
package position.common;

import org.jetbrains.annotations.NotNull;

public final class DatabaseNames {
 @NotNull
 public static final String positionDbName = "position.db";
}
