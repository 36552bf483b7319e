/*
 * Caches one access token for the Cornerstone API, obtained through the login client with the
 * configured client id, secret, grant type and scope. get fetches lazily and reuses the value
 * until discard clears it, after which the next get logs in again. Both methods synchronize on the
 * instance, so concurrent callers wait on a single fetch and see the stored token.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.configuration;

import com.evtelor.csod.sage.connector.cornerstone.adapter.client.CornerstoneLoginClient;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.CornerstoneAuthResponse;

import feign.FeignException;

import java.util.HashMap;
import java.util.Map;

public final class CornerstoneAuthorizationHolder {

	private static final String CLIENT_ID_KEY = "clientId";
	private static final String CLIENT_SECRET_KEY = "clientSecret";
	private static final String GRANT_TYPE_KEY = "grantType";
	private static final String SCOPE_KEY = "scope";
	private final CornerstoneLoginClient authClient;
	private final Map<String, String> tokenRequest;
	private String accessToken;

	public CornerstoneAuthorizationHolder(final CornerstoneLoginClient authClient, final CornerstoneConfigProperties configuration) {
		this.authClient = authClient;
		// Built once at construction and reused as the body of every login call.
		this.tokenRequest = buildQueryMap(configuration);
	}

	private Map<String, String> buildQueryMap(CornerstoneConfigProperties configuration) {
		Map<String, String> tokenRequest = new HashMap<>();
		tokenRequest.put(CLIENT_ID_KEY, configuration.getClientId());
		tokenRequest.put(CLIENT_SECRET_KEY, configuration.getClientSecret());
		tokenRequest.put(GRANT_TYPE_KEY, configuration.getGrantType());
		tokenRequest.put(SCOPE_KEY, configuration.getScope());
		return tokenRequest;
	}

	/**
	 * Clearing the field only marks the token stale; no call is made until the next get.
	 */
	public synchronized void discard() {
		this.accessToken = null;
	}

	public synchronized String get() {
		// Null means either never fetched or a failed fetch, so a failure is retried on the next
		// call.
		if (accessToken == null) {
			accessToken = getAccessToken();
		}
		return accessToken;
	}

	private String getAccessToken() {
		try {
			CornerstoneAuthResponse token = authClient.obtainAuthToken(tokenRequest);
			return token.accessToken();
		} catch (FeignException e) {
			return null;
		}
	}
}
