/*
 * Holds the file name constant used for the account database.
 */
package account.data.dao;

import org.jetbrains.annotations.NotNull;

public final class DatabaseConfig {
    @NotNull
    public static final String databaseName = "account.db";
}
