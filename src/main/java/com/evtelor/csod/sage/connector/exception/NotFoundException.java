/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.evtelor.csod.sage.connector.exception;

public class NotFoundException extends Exception {

    public NotFoundException(String message) {
        super(message);
    }
}
