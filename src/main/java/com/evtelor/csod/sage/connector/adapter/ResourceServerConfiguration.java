/*
 * Builds two Spring Security filter chains. The main one lets unauthenticated callers GET
 * single-segment actuator paths and requires authentication everywhere else. Under the local
 * profile only, a narrower chain covering two GET test paths is consulted first.
 */
package com.evtelor.csod.sage.connector.adapter;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpMethod;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
public class ResourceServerConfiguration {
    @Configuration
    public static class WebSecurityConfig {
        /**
         * Order -11 sorts after the test chain's -12, and with no request matcher this chain
         * catches every request the test chain leaves.
         */
        @Order(-11)
        @Bean
        public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
            http.authorizeRequests()
                    .mvcMatchers(HttpMethod.GET,
                            "/actuator/*")
                    .anonymous()
                    .anyRequest().authenticated();
            return http.build();
        }
    }
    @Configuration
    @Profile("local")
    public static class WebSecurityConfigTest {
        @Order(-12)
        @Bean
        public SecurityFilterChain filterChainTest(HttpSecurity http) throws Exception {
            // Scoping the chain to these matchers means any other request falls through to the
            // next chain.
            http.requestMatchers().mvcMatchers(HttpMethod.GET, "/test/execute", "/test/execute2")
                    .and().authorizeRequests()
                    .anyRequest()
                    .anonymous();
            return http.build();
        }
    }
}
