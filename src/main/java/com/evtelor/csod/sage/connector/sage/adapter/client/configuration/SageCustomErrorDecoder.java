/*
 * Turns failed Sage responses into exceptions after logging the request URL, method, body size,
 * response body and status. A 400 becomes BadRequestException and a 404 becomes NotFoundException,
 * both carrying the response body. A 401 discards the token in the shared holder and returns a
 * RetryableException wrapping a rebuilt request, so a retry goes back through the interceptor,
 * which then logs in again. Any other status becomes a plain Exception.
 */
package com.evtelor.csod.sage.connector.sage.adapter.client.configuration;

import com.evtelor.csod.sage.connector.exception.BadRequestException;
import com.evtelor.csod.sage.connector.exception.NotFoundException;

import feign.Request;
import feign.RequestTemplate;
import feign.Response;
import feign.RetryableException;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StreamUtils;

public final class SageCustomErrorDecoder implements ErrorDecoder {

    Logger logger = LoggerFactory.getLogger(SageCustomErrorDecoder.class);

    private final SageAuthorizationHolder sageAuthorizationHolder;

    public SageCustomErrorDecoder(SageAuthorizationHolder sageAuthorizationHolder) {
        this.sageAuthorizationHolder = sageAuthorizationHolder;

    }

    @Override
    public Exception decode(final String methodKey, final Response response) {

        String responseBody = null;

        logger.error("=======================================");
        if (response.request() != null) {
            logger.error("=========".concat(response.request().url()).concat("========="));
            logger.error("=========".concat(response.request().httpMethod().name()).concat("========="));
            if (response.request().body() != null) {
                logger.error("=========".concat(String.valueOf(response.request().body().length)).concat(" bytes========="));
            }

        }
        // The body stream is read once into a UTF-8 string that serves both the log line and the
        // exception message; a read failure is rethrown as RuntimeException.
        if (response.body() != null) {
            try {
                responseBody = StreamUtils.copyToString(response.body().asInputStream(),
                        StandardCharsets.UTF_8);
                logger.error("=========".concat(responseBody).concat("========="));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        logger.error("=========".concat(String.valueOf(response.status()).concat("=========")));
        logger.error("=======================================");

        switch (response.status()) {
            case 400:
                return new BadRequestException(responseBody);
            case 401:
                // Drop the cached token and retry the request without the stale header
                this.sageAuthorizationHolder.discard();
                // The rebuilt request keeps the method, URL and body, but starts from an empty
                // header map and a template with Authorization removed, so the interceptor can add
                // a header holding the freshly fetched token.
                Request requestOld = response.request();
                RequestTemplate requestTemplate = requestOld.requestTemplate()
                        .removeHeader("Authorization");
                Request request = Request.create(requestOld.httpMethod(),
                        requestOld.url(),
                        Map.of(),
                        Request.Body.create(requestOld.body()), requestTemplate);
                // The null retry-after leaves the delay before the next attempt to the configured
                // retryer.
                return new RetryableException(response.status(), responseBody,
                        response.request().httpMethod(),
                        null,
                        null,
                        request);
            case 404:
                return new NotFoundException(responseBody);
            // Any status not handled above, for example 500, lands here, and the response body is
            // logged but not put into the exception.
            default:
                return new Exception("Generic error");
        }
    }
}
