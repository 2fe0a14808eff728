/*
 * Enumerates five update outcomes: success, no update, file creation failure, data format error
 * and network error.
 */
package app.model;

public enum UpdateResult {
    SUCCESS,
    NO_UPDATE,
    FILE_CREATE_FAIL,
    DATA_FORMAT_ERROR,
    NET_ERROR
}
