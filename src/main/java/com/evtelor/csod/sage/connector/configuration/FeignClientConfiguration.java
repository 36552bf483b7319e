/*
 * Supplies Feign client beans: a SpringEncoder that writes request bodies with the application's
 * HttpMessageConverters, FULL logging of requests and responses, and the primary Retryer built
 * from the cornerstone retry properties.
 */
package com.evtelor.csod.sage.connector.configuration;

import feign.Logger;
import feign.Retryer;
import feign.codec.Encoder;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;

public final class FeignClientConfiguration {
    @Bean
    Encoder feignEncoder(ObjectFactory<HttpMessageConverters> converters) {
        return new SpringEncoder(converters);
    }

    @Bean
    Logger.Level feignLoggerLevel() {
        return Logger.Level.FULL;
    }

    @Primary
    @Bean
    public Retryer feignRetryer(@Value("${feign.client.config.cornerstone.retry.period}") long period,
                                @Value("${feign.client.config.cornerstone.retry.maxPeriod}") long maxPeriod,
                                @Value("${feign.client.config.cornerstone.retry.maxAttempts}") int maxAttempts) {
        // Returns the unwrapping variant so that, once retries run out, callers receive the
        // underlying runtime exception instead of Feign's RetryableException.
        return new UnwrappingFeignRetryer(period, maxPeriod, maxAttempts);
    }
}
