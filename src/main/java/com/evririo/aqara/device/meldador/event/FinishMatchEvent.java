package com.evririo.aqara.device.meldador.event;

/**
 * Posted on the event bus when a remote controller's match flow has finished; the device pages
 * still open for the matching close.
 */
public class FinishMatchEvent {
}
