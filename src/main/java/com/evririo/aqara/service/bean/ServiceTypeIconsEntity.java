package com.evririo.aqara.service.bean;

/**
 * Detail entry of one icon id of a service type icon category.
 */
public class ServiceTypeIconsEntity {
}
