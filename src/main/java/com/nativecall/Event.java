package com.nativecall;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes the game's events to the registered handlers and builds the JSON of the replies.
 */
public class Event {
    private static final String TAG = "Event";
    private static final List<IEventHandler> handlers = new CopyOnWriteArrayList<>();

    /**
     * A handler of the same class as one registered before takes its place, so a recreated
     * activity or application does not leave its old handler in the way.
     */
    public static void AddHandler(IEventHandler handler) {
        handlers.removeIf(h -> h.getClass() == handler.getClass());
        handlers.add(handler);
    }

    /**
     * Hands the event to the first handler that takes it and answers what that handler answers.
     * An event no handler takes, JSON that does not parse, or a handler that throws is logged and
     * answers null.
     */
    public static String Dispatch(String eventID, String json) {
        try {
            JSONObject eventData = new JSONObject(json);
            for (IEventHandler handler : handlers) {
                if (handler.isTriggered(eventID)) {
                    return handler.dispatchEvent(eventID, eventData);
                }
            }
            Log.e(TAG, "no handler for " + eventID);
        } catch (Exception e) {
            Log.e(TAG, "event " + eventID + " failed: " + json, e);
        }
        return null;
    }

    /**
     * A JSON object with the event ID under "eventID" and each entry of data.
     */
    public static String GenerateJson(String eventID, Map<String, Object> data) {
        try {
            JSONObject json = new JSONObject(data);
            json.put("eventID", eventID);
            return json.toString();
        } catch (Exception e) {
            Log.e(TAG, "GenerateJson " + eventID, e);
            return null;
        }
    }
}
