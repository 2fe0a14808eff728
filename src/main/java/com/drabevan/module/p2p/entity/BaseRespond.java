package com.drabevan.module.p2p.entity;

/**
 * The outcome of one step of a P2P connection: an entity plus the result code of the step. Each
 * kind of respond decides what counts as success.
 */
public abstract class BaseRespond<T> {

    public T entity;
    public int resultCode;

    public BaseRespond(T entity, int resultCode) {
        this.entity = entity;
        this.resultCode = resultCode;
    }

    public abstract boolean isSuccess();

    public T getEntity() {
        return entity;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * A code from outside the P2P layer (the server's), 0 when there is none.
     */
    public int getOtherErrorCode() {
        return 0;
    }
}
