/*
 * Stand-in for the logger library com.wansir.lib.logger, which no package registry serves.
 * Written from the app's calls only: it hands messages on to android.util.Log under the tag given
 * to init, and stays silent at LogLevel.NONE.
 */
package com.wansir.lib.logger;

import android.util.Log;

public final class Logger {
    private static final Settings settings = new Settings();
    private static String tag = "Logger";

    private Logger() {
    }

    public static Settings init(String tag) {
        Logger.tag = tag;
        return settings;
    }

    public static void i(String message, Object... args) {
        if (settings.logLevel != LogLevel.NONE) {
            Log.i(tag, format(message, args));
        }
    }

    public static void e(Throwable throwable, String message, Object... args) {
        if (settings.logLevel != LogLevel.NONE) {
            Log.e(tag, format(message, args), throwable);
        }
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }

    public static class Settings {
        LogLevel logLevel = LogLevel.FULL;

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }
}
