package com.drabevan.module.p2p.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of the P2P error report (P2pApi.reportException): the failures to log.
 */
public class P2pErrorCodeRequestBody {

    @SerializedName("p2pErrorLogs")
    public List<P2pErrorLog> p2pErrorLogs;

    public void setP2pErrorLogs(List<P2pErrorLog> p2pErrorLogs) {
        this.p2pErrorLogs = p2pErrorLogs;
    }
}
