/*
 * Receives an authentication reply, with Jackson mapping the snake_case JSON keys onto camelCase
 * record components.
 */
package com.evtelor.csod.sage.connector.sage.adapter.client.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotBlank;

public record SageAuthResponse(
        @NotBlank
        @JsonProperty("access_token")
        String accessToken,
        @NotBlank
        @JsonProperty("expires_in")
        Integer expiresIn,
        @NotBlank
        @JsonProperty("token_type")
        String tokenType) {

}
