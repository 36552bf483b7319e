/*
 * Maps the JSON body of a token response to a record, binding snake_case keys such as access_token
 * to camelCase components.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotBlank;

/**
 * CornerstoneAuthorizationHolder reads only accessToken; the other components are bound but unused
 * there.
 */
public record CornerstoneAuthResponse(@NotBlank @JsonProperty("access_token") String accessToken,
                                      @NotBlank @JsonProperty("expires_in") Integer expiresIn,
                                      @NotBlank @JsonProperty("scope") String scope,
                                      @NotBlank @JsonProperty("token_type") String tokenType) {
}
