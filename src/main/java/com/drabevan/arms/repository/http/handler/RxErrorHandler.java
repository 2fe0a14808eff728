package com.drabevan.arms.repository.http.handler;

/**
 * The error handling shared by the app's requests, handed out by the repository component.
 */
public class RxErrorHandler {

    private final ErrorHandlerFactory handlerFactory = new ErrorHandlerFactory();

    /** What the requests' subscribers (ErrorHandleSubscriber) hand their errors to. */
    public ErrorHandlerFactory getHandlerFactory() {
        return handlerFactory;
    }
}
