/*
 * Carries the status reply to an employee-creation call, with Jackson binding a numeric code and a
 * text state from the response's JSON keys.
 */
package com.evtelor.csod.sage.connector.sage.adapter.client.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotBlank;

public record CreateEmployeeResponse(
                @NotBlank
                @JsonProperty("CodigoEstado")
                Integer code,
                @NotBlank
                @JsonProperty("Estado")
                String state) {

}
