/*
 * Holds the name of the common key-value store, shared by code using it.
 */
package app.keys;

public interface CommonSpKeys {
    String SP_STORE_NAME = "common_sp_store";
}
