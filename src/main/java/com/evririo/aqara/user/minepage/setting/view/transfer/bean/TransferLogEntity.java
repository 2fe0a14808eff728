package com.evririo.aqara.user.minepage.setting.view.transfer.bean;

/**
 * One entry of the user's home-transfer log, as the transfer list query answers it (a JSON object
 * per transfer).
 */
public class TransferLogEntity {

    public TransferLogEntity() {
    }
}
