package com.drabevan.module.p2p.entity;

import com.p2p.pppp_api.PPCS_APIs;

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

    /** The PPCS call's result code. */
    public int getP2pResultCode() {
        return getResultCode();
    }

    /** The PPCS name of the result code (PPCS_APIs.retToString). */
    public String getP2pErrorMessage() {
        return PPCS_APIs.retToString(getResultCode());
    }
}
