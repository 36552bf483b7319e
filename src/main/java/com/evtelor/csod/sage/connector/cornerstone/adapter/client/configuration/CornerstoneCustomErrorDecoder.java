/*
 * Turns non-success responses from a Feign client into exceptions. The body is read once as UTF-8
 * text, and the HTTP status then picks the exception. A 400 or 404 becomes the connector's
 * bad-request or not-found exception carrying the body. A 401 first discards the cached
 * authorization in the shared holder. It then returns a RetryableException holding a rebuilt
 * request without the Authorization header, so Feign's retryer can send it again.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.configuration;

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

import org.springframework.util.StreamUtils;

public final class CornerstoneCustomErrorDecoder implements ErrorDecoder {

    /**
     * This is the shared holder of the cached Cornerstone authorization; this class only calls
     * discard on it, and only for a 401.
     */
    private final CornerstoneAuthorizationHolder cornerstoneAuthorizationHolder;

    public CornerstoneCustomErrorDecoder(CornerstoneAuthorizationHolder cornerstoneAuthorizationHolder) {
        this.cornerstoneAuthorizationHolder = cornerstoneAuthorizationHolder;
    }

    @Override
    public Exception decode(String methodKey, Response response) {
        // When the response has no body, this stays null, so every returned exception then carries
        // a null message.
        String responseBody = null;
        if (response.body() != null) {
            try {
                responseBody = StreamUtils.copyToString(response.body().asInputStream(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // An I/O failure while reading the body is thrown unchecked from decode rather
                // than returned as the decoded exception.
                throw new RuntimeException(e);
            }
        }

        return switch (response.status()) {
            case 400 -> new BadRequestException(responseBody);
            case 401 -> {
                // Drop the cached token and retry the request without its stale Authorization header
                cornerstoneAuthorizationHolder.discard();
                Request requestOld = response.request();
                RequestTemplate requestTemplate = requestOld.requestTemplate().removeHeader("Authorization");
                // The new request copies the method, URL and body of the failed one, with an empty
                // header map and the template stripped of Authorization.
                Request request = Request.create(
                        requestOld.httpMethod(),
                        requestOld.url(),
                        Map.of(),
                        Request.Body.create(requestOld.body()),
                        requestTemplate
                );
                // No cause and no retry-after date are passed, so the retryer's own backoff
                // decides the timing.
                yield new RetryableException(response.status(), responseBody, response.request().httpMethod(), null, null, request);
            }
            case 404 -> new NotFoundException(responseBody);
            // Every other status, including 5xx, gives this fixed message, and neither the status
            // nor the body is kept.
            default -> new Exception("Generic error");
        };
    }
}
