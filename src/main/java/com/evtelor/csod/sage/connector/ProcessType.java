package com.evtelor.csod.sage.connector;

/**
 * This enume have the ProcessType.
 */
public enum ProcessType {
    ALL, PARTIAL
}
