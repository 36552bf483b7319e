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
    @Order(-11)
    @Configuration
    public static class WebSecurityConfig {
        @Bean
        public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
            http.authorizeRequests()
                    .mvcMatchers(HttpMethod.GET,
                            "/actuator/*")
                    .anonymous();
            return http.build();
        }
    }
    @Order(-12)
    @Configuration
    @Profile("local")
    public static class WebSecurityConfigTest {
        @Bean
        public SecurityFilterChain filterChainTest(HttpSecurity http) throws Exception {
            http.authorizeRequests()
                    .mvcMatchers(HttpMethod.GET,
                            "/test/execute")
                    .anonymous();
            return http.build();
        }
    }
}
