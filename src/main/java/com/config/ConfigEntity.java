package com.config;

import java.util.Map;

/**
 * The game's remote config, read by Gson from the JSON at the config_url meta-data.
 */
public class ConfigEntity {
    /** True while the app is being reviewed: the splash goes straight on to the game. */
    public boolean auditing;
    /** The weight of each splash type, keyed by FutureManager.TYPE_*. */
    public Map<Integer, Integer> splashWeight;
}
