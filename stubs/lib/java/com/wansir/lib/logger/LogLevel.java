/*
 * Stand-in for the logger library com.wansir.lib.logger, which no package registry serves.
 * Written from the app's calls only.
 */
package com.wansir.lib.logger;

public enum LogLevel {
    /** Everything is logged. */
    FULL,
    /** Nothing is logged. */
    NONE
}
