package com.drabevan.module.position.model.entity.result

/**
 * The level of a location in the address tree, as the location API numbers it (country 1,
 * province 2, city 3, region 4); DEFAULT is the top list, before any level is picked.
 */
enum class Level(val value: Int) {
    DEFAULT(0),
    COUNTRY(1),
    PROVINCE(2),
    CITY(3),
    REGION(4);

    /** The level with this number; DEFAULT for a number no level has. */
    fun getLevel(level: Int): Level = values().firstOrNull { it.value == level } ?: DEFAULT

    /** The level below the one with this number; DEFAULT below the region. */
    fun getNextLevel(level: Int): Level = getLevel(level + 1)
}
