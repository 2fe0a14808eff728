package com.drabevan.arms.repository.http.handler;

/**
 * The error handling shared by the app's requests, handed out by the repository component.
 */
public class RxErrorHandler {
}
