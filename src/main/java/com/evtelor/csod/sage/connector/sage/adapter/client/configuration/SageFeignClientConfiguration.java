package com.evtelor.csod.sage.connector.sage.adapter.client.configuration;

import com.evtelor.csod.sage.connector.sage.adapter.client.SageLoginClient;

import feign.codec.ErrorDecoder;

import org.springframework.context.annotation.Bean;

public class SageFeignClientConfiguration {

    /**
     * Holds and serves the Access Token to consume the Sage Employee API.
     */
    private final SageAuthorizationHolder sageAuthorizationHolder;

    /**
     * Creates the configuration with the injected properties to consume the Sage Employee API.
     *
     * @param sageLoginClient      Client used to obtain the access token.
     * @param sageConfigProperties Configuration properties such as the Authentication
     *                             Username and Password.
     */
    public SageFeignClientConfiguration(SageLoginClient sageLoginClient, SageConfigProperties sageConfigProperties) {
        this.sageAuthorizationHolder = new SageAuthorizationHolder(
                sageLoginClient,
                sageConfigProperties);
    }

    @Bean
    public SageAccessTokenRequestInterceptor sageAccessTokenRequestInterceptor() {
        return new SageAccessTokenRequestInterceptor(this.sageAuthorizationHolder);
    }

    @Bean
    public ErrorDecoder sageErrorDecoder() {
        return new SageCustomErrorDecoder(this.sageAuthorizationHolder);
    }

}
