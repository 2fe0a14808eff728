package com.evririo.aqara.home.event;

/**
 * Posted on the default EventBus when the scenes shown on the home page (and their order) were
 * saved, so the home page reloads its scene card. It carries no data.
 */
public class HomeSceneChangedEvent {
}
