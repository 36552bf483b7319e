/*
 * Keeps Feign's default backoff and attempt limits but changes which exception escapes when
 * retries are exhausted.
 */
package com.evtelor.csod.sage.connector.configuration;

import feign.RetryableException;
import feign.Retryer;

public class UnwrappingFeignRetryer extends Retryer.Default {

    private final int maxAttempts;
    private final long period;
    private final long maxPeriod;

    public UnwrappingFeignRetryer(long period, long maxPeriod, int maxAttempts) {
        super(period, maxPeriod, maxAttempts);
        this.period = period;
        this.maxPeriod = maxPeriod;
        this.maxAttempts = maxAttempts;
    }

    @Override
    public void continueOrPropagate(RetryableException exception) {
        try {
            super.continueOrPropagate(exception);
        } catch (RetryableException e) {
            // When the default policy gives up, it rethrows the RetryableException. If that
            // exception's cause is a RuntimeException, the cause is thrown instead; otherwise the
            // original exception propagates.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : e;
        }
    }

    @Override
    public Retryer clone() {
        // Feign clones the retryer for each request, so the copy is rebuilt from the stored
        // settings with a fresh attempt count.
        return new UnwrappingFeignRetryer(period, maxPeriod, maxAttempts);
    }
}
