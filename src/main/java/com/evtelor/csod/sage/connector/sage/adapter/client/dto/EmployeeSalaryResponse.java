/*
 * Receives one employee's salary breakdown, with Jackson filling each Double from its own JSON
 * key, so that actual amounts sit beside their theoretical counterparts for the annual, bonus,
 * commission and in-kind figures.
 */
package com.evtelor.csod.sage.connector.sage.adapter.client.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotBlank;

/**
 * The components stay boxed Doubles, so a key that is absent from the JSON leaves its value null
 * rather than zero.
 */
public record EmployeeSalaryResponse(
    @NotBlank
    @JsonProperty("AnualBrutoMesD")
    Double annualGrossMonthly,
    @NotBlank
    @JsonProperty("AnualBrutoPagasD")
    Double annualGrossPayments,
    @NotBlank
    @JsonProperty("CosteEmpresa")
    Double costCompany,
    @NotBlank
    @JsonProperty("Bonus")
    Double bonus,
    @NotBlank
    @JsonProperty("Especie")
    Double kind,
    @NotBlank
    @JsonProperty("Comisiones")
    Double commission,
    @NotBlank
    @JsonProperty("TeoricoAnual")
    Double annualTheoretical,
    @NotBlank
    @JsonProperty("TeoricoBonus")
    Double bonusTheoretical,
    @NotBlank
    @JsonProperty("TeoricoComisiones")
    Double commissionTheoretical,
    @NotBlank
    @JsonProperty("TeoricoEspecie")
    Double kindTheoretical) {

}
