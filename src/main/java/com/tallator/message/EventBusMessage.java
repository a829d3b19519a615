package com.tallator.message;

/**
 * A message posted on the default EventBus: what happened, and its data.
 */
public class EventBusMessage {
    public final String message;
    public final String data;

    public EventBusMessage(String message, String data) {
        this.message = message;
        this.data = data;
    }
}
