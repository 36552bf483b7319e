/*
 * Spring Boot binds settings under connector.config.cornerstone onto these fields through
 * Lombok-generated setters; any property left unset stays null, since no defaults are assigned.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.configuration;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Credentials used to obtain the Cornerstone OAuth token.
 */
@Data
@ConfigurationProperties(prefix = "connector.config.cornerstone")
public class CornerstoneConfigProperties {
    private String clientId;
    private String clientSecret;
    private String grantType;
    private String scope;
}
