package com.evtelor.csod.sage.connector.sage.adapter.client.configuration;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SageAccessTokenRequestInterceptor implements RequestInterceptor {

  private static final String AUTHORIZATION_HEADER_NAME = "Authorization";
  private static final String BEARER = "Bearer ";

  private Logger logger = LoggerFactory.getLogger(SageAccessTokenRequestInterceptor.class);

  private final SageAuthorizationHolder sageAuthorizationHolder;

  /**
   * Creates the interceptor.
   *
   * @param sageAuthorizationHolder The SageAuthorizationHolder instance to retrieve the access
   *                                token from.
   */
  SageAccessTokenRequestInterceptor(final SageAuthorizationHolder sageAuthorizationHolder) {
    this.sageAuthorizationHolder = sageAuthorizationHolder;
  }

  /**
   * Enriches the target request with a "Authorization" header composed of the "Bearer " string
   * joined to the access token retrieved from the SageAuthorizationHolder.
   */
  @Override
  public void apply(RequestTemplate requestTemplate) {

    final String accessToken = sageAuthorizationHolder.get();
    logger.info("SageAccessTokenRequestInterceptor.apply");
    requestTemplate.header(AUTHORIZATION_HEADER_NAME, BEARER + accessToken);
  }
}
