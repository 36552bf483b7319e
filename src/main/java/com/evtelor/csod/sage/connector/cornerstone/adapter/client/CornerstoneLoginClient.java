/*
 * Fetches an OAuth2 access token from the same base URL as the main client, registered under a
 * separate name and without its extra configuration class.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client;

import com.evtelor.csod.sage.connector.configuration.FeignClientConfiguration;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.CornerstoneAuthResponse;

import feign.RequestLine;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "cornerstone-auth", url = "${feign.client.config.cornerstone.url}",
        configuration = FeignClientConfiguration.class)
public interface CornerstoneLoginClient {

    /**
     * The map entries form the token request body.
     */
    @RequestLine("POST /oauth2/token")
    CornerstoneAuthResponse obtainAuthToken(@RequestBody Map<String, String> request);
}
