package com.drabevan.arms.repository.http;

/**
 * Something that can run its last failed request again, e.g. from a retry button.
 */
public interface IRetry {
    void retry();
}
