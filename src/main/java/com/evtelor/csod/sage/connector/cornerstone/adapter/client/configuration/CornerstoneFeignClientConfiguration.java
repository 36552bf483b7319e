/*
 * Supplies the Feign beans for the Cornerstone API: a default OkHttp client, the token interceptor
 * and the error decoder. The constructor builds one CornerstoneAuthorizationHolder, and the
 * interceptor and decoder receive that same instance, so they share a single cached token.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.configuration;

import com.evtelor.csod.sage.connector.cornerstone.adapter.client.CornerstoneLoginClient;

import feign.codec.ErrorDecoder;

import okhttp3.OkHttpClient;

import org.springframework.context.annotation.Bean;

public final class CornerstoneFeignClientConfiguration {

	private final CornerstoneAuthorizationHolder cornerstoneAuthorizationHolder;

	public CornerstoneFeignClientConfiguration(CornerstoneLoginClient cornerstoneLoginClient,
											   CornerstoneConfigProperties cornerstoneConfigProperties) {
		// The holder is not itself a bean here, so these two beans are its only users.
		this.cornerstoneAuthorizationHolder = new CornerstoneAuthorizationHolder(cornerstoneLoginClient, cornerstoneConfigProperties);
	}

	@Bean
	public OkHttpClient client() {
		return new OkHttpClient();
	}

	@Bean
	public CornerstoneAccessTokenRequestInterceptor cornerstoneAccessTokenRequestInterceptor() {
		return new CornerstoneAccessTokenRequestInterceptor(cornerstoneAuthorizationHolder);
	}

	@Bean
	public ErrorDecoder csodErrorDecoder() {
		return new CornerstoneCustomErrorDecoder(cornerstoneAuthorizationHolder);
	}
}
