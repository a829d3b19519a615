package com.nativecall;

import org.json.JSONObject;

/**
 * A handler of game events: Event hands an event to the first registered handler that takes it.
 */
public interface IEventHandler {
    boolean isTriggered(String eventID);

    String dispatchEvent(String eventID, JSONObject eventData);
}
