package com.evtelor.csod.sage.connector;

/**
 * Log Provider.
 * This interface is responsible for saving the logs.
 */
public interface LogProvider {
    void sendingLogs(final Log log);
}
