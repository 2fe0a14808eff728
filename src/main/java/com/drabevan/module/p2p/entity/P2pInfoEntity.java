package com.drabevan.module.p2p.entity;

/**
 * The P2P init info the server gives for a camera (app/v1.0/lumi/devex/camera/p2p/info): the
 * device's P2P id and the init string the PPCS transport is initialised with.
 */
public class P2pInfoEntity {

    public String p2pId;
    public String initStringApp;

    public String getP2pId() {
        return p2pId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public String getInitStringApp() {
        return initStringApp;
    }

    public void setInitStringApp(String initStringApp) {
        this.initStringApp = initStringApp;
    }
}
