/*
 * A media frame read from a P2P session, with the PPCS call's result code.
 */
package com.drabevan.module.p2p.entity;

public class FrameRespond extends P2pRespond<FrameEntity> {

    public FrameRespond(FrameEntity entity, int resultCode) {
        super(entity, resultCode);
    }
}
