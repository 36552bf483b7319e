/*
 * Adds a bearer Authorization header to every outgoing Feign request, taking the token from a
 * shared CornerstoneAuthorizationHolder that logs in on first use.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.configuration;

import feign.RequestInterceptor;
import feign.RequestTemplate;

public final class CornerstoneAccessTokenRequestInterceptor implements RequestInterceptor {

	private static final String AUTHORIZATION_HEADER_NAME = "Authorization";
	private static final String BEARER = "Bearer ";
	private final CornerstoneAuthorizationHolder cornerstoneAuthorizationHolder;

	/**
	 * Package-private, so only code in this package, such as the Feign configuration, can create
	 * it with its holder.
	 */
	CornerstoneAccessTokenRequestInterceptor(final CornerstoneAuthorizationHolder cornerstoneAuthorizationHolder) {
		this.cornerstoneAuthorizationHolder = cornerstoneAuthorizationHolder;
	}

	@Override
	public void apply(RequestTemplate requestTemplate) {
		// The holder's get may block on a login call when no token is cached; the trailing space
		// in BEARER separates scheme from token.
		requestTemplate.header(AUTHORIZATION_HEADER_NAME, BEARER + cornerstoneAuthorizationHolder.get());
	}

}
