package app.base;

/**
 * Base of the result events that the mine page receives as a JSON string (TransferResult,
 * DownloadProgressResult): each subclass parses its own fields in its constructor.
 */
public abstract class BaseResult {
}
