/*
 * Holds a code, a message and a send-to address describing a system response, with getters only.
 * Values can be set only through the nested Builder.
 */
package com.evtelor.csod.sage.connector;

/**
 * Log class.
 * This class have the log of the responses of the systems.
 */
public class Log {
    private String code;

    private String message;

    private String sendToAddress;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSendToAddress() {
        return sendToAddress;
    }

    /**
     * Writes straight into the fields of the instance it holds, since it is nested inside Log.
     */
    public static final class Builder {
        private Log object;

        public Builder() {
            object = new Log();
        }

        public Builder withCode(final String value) {
            object.code = value;
            return this;
        }

        public Builder withMessage(final String value) {
            object.message = value;
            return this;
        }

        public Builder withSendToAddress(final String value) {
            object.sendToAddress = value;
            return this;
        }

        /**
         * Swaps in a fresh Log before returning, so the builder can be reused and later with-calls
         * never change a Log already built.
         */
        public Log build() {
            final Log result = object;
            object = new Log();
            return result;
        }
    }
}
