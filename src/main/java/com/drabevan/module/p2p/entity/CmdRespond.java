package com.drabevan.module.p2p.entity;

public class CmdRespond extends P2pRespond<CmdEntity> {

    public CmdRespond(int resultCode) {
        this(null, resultCode);
    }

    public CmdRespond(CmdEntity entity, int resultCode) {
        super(entity, resultCode);
    }

    /**
     * A body code from the device wins: zero or above is success, negative is failure; without a
     * body the read result decides.
     */
    @Override
    public boolean isSuccess() {
        if (getEntity() != null && getEntity().getCmdRespondBody() != null) {
            return getEntity().getCmdRespondBody().getCode() >= 0;
        }
        return super.isSuccess();
    }
}
