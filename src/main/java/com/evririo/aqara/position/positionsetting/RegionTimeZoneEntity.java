package com.evririo.aqara.position.positionsetting;

/**
 * One entry of the region time zone list (assets json/region_timezone.json).
 */
public class RegionTimeZoneEntity {
}
