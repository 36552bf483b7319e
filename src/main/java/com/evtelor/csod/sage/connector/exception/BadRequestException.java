/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.evtelor.csod.sage.connector.exception;

public class BadRequestException extends Exception {

    public BadRequestException(String message) {
        super(message);
    }
}
