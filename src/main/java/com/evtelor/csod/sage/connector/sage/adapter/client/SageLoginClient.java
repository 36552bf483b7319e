/*
 * Feign client that posts login parameters to the Sage authenticate endpoint and returns the
 * response body as a token string; it shares SageClient's base URL property but uses only the
 * common configuration.
 */
package com.evtelor.csod.sage.connector.sage.adapter.client;

import com.evtelor.csod.sage.connector.configuration.FeignClientConfiguration;

import feign.Headers;
import feign.RequestLine;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;

@FeignClient(name = "sage-auth",
             url = "${feign.client.config.sage.url}",
             configuration = FeignClientConfiguration.class)
public interface SageLoginClient {
    @RequestLine("POST /login/authenticate")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    String obtainAuthToken(@SpringQueryMap final Map<String, ?> formParams);
}
