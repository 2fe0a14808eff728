package com.drabevan.module.p2p.entity;

/**
 * A respond read from a P2P session: the result code is what the PPCS call returned, so any code
 * from ERROR_PPCS_SUCCESSFUL (0) upwards is success.
 */
public class P2pRespond<T> extends BaseRespond<T> {

    public P2pRespond(T entity, int resultCode) {
        super(entity, resultCode);
    }

    @Override
    public boolean isSuccess() {
        return getResultCode() >= 0;
    }
}
