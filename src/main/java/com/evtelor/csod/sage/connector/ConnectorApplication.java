/*
 * Starts the Spring Boot connector. It binds the Cornerstone and Sage configuration property
 * classes and enables Feign client scanning, so both systems' settings and HTTP clients exist as
 * beans before any service uses them.
 */
package com.evtelor.csod.sage.connector;

import com.evtelor.csod.sage.connector.cornerstone.adapter.client.configuration.CornerstoneConfigProperties;
import com.evtelor.csod.sage.connector.sage.adapter.client.configuration.SageConfigProperties;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Application initialization.
 */
@SpringBootApplication
@EnableConfigurationProperties({CornerstoneConfigProperties.class, SageConfigProperties.class})
@EnableFeignClients
public class ConnectorApplication {
    // Hands the command-line arguments to Spring, which can override the bound properties.
    public static void main(String[] args) {
        SpringApplication.run(ConnectorApplication.class, args);
    }
}
