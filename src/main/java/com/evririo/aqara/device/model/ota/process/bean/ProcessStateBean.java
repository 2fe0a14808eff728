package com.evririo.aqara.device.model.ota.process.bean;

/**
 * One step of a firmware upgrade as a status row.
 */
public class ProcessStateBean {
}
