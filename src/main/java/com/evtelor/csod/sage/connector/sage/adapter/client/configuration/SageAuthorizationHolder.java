/*
 * Caches one bearer token shared by the Sage request interceptor and error decoder, fetching it
 * lazily through the login client with the configured username and password. get logs in only
 * while no token is cached, and discard clears the cache so the next get logs in again. A failed
 * login is logged and returns null, which leaves the cache empty so the following get retries the
 * login.
 */
package com.evtelor.csod.sage.connector.sage.adapter.client.configuration;

import com.evtelor.csod.sage.connector.sage.adapter.client.SageLoginClient;

import feign.FeignException;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SageAuthorizationHolder {

    Logger logger = LoggerFactory.getLogger(SageAuthorizationHolder.class);

    private final SageLoginClient authClient;
    private final Map<String, String> tokenRequest;
    private static final String USERNAME_KEY = "username";
    private static final String PASSWORD_KEY = "password";
    private String accessToken;

    public SageAuthorizationHolder(final SageLoginClient authClient,
            final SageConfigProperties configuration) {
        this.authClient = authClient;
        // The credential map is built once and reused for every login; Map.of rejects nulls, so a
        // missing username or password throws NullPointerException at construction.
        this.tokenRequest = this.buildQueryMap(configuration);
    }

    private Map<String, String> buildQueryMap(SageConfigProperties configuration) {
        return Map.of(
                USERNAME_KEY, configuration.getUsername(),
                PASSWORD_KEY, configuration.getPassword());
    }

    public synchronized void discard() {
        this.accessToken = null;
    }

    public synchronized String get() {
        // Null means never fetched, discarded or failed; the login runs inside the lock, so
        // concurrent callers wait and then share one token.
        if (this.accessToken == null) {
            this.accessToken = this.getAccessToken();
        }
        return accessToken;
    }

    private String getAccessToken() {
        try {
            return this.authClient.obtainAuthToken(tokenRequest);
        } catch (FeignException e) {
            logger.error("Error obtaining access token", e);
            return null;
        }
    }
}
