package com.evtelor.csod.sage.connector.sage.adapter.client.configuration;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Credentials used to obtain the Sage access token.
 */
@Data
@ConfigurationProperties(prefix = "connector.config.sage")
public class SageConfigProperties {
    private String username;
    private String password;
}
