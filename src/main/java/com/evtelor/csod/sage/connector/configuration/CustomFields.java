/*
 * Holds integer settings that Spring Boot binds from properties under the csod.custom-fields
 * prefix, published as a configuration bean whose Lombok-generated getters let other code read
 * each value.
 */
package com.evtelor.csod.sage.connector.configuration;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Binding relies on the no-args constructor plus the generated setters, while the all-args
 * constructor takes every field in declaration order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Configuration
@ConfigurationProperties(prefix = "csod.custom-fields")
public class CustomFields {
    /**
     * Fields are Integer, not int, so any key absent from configuration leaves its field null;
     * relaxed binding maps a key such as date-seniority onto dateSeniority.
     */
    private Integer phone;
    private Integer dni;
    private Integer dateSeniority;
    private Integer contractEndDate;
    private Integer nifConyuge;
    private Integer iban;
    private Integer proNumSoe;
    private Integer dateBirth;
    private Integer occupation;
    private Integer perJourney;
    private Integer categoryCode;
    private Integer codeCentreQuotation;
    private Integer contractCode;
    private Integer positionCode;
    private Integer codeNationality;
    private Integer gender;
    private Integer maritalStatus;
    private Integer educationLevel;
    private Integer sectionCode;
    private Integer projectCode;
    private Integer departmentCode;
    private Integer computaPorEntero;
    private Integer discapacidad;
    private Integer discapacidadHijo1;
    private Integer discapacidadHijo2;
    private Integer discapacidadHijo3;
    private Integer discapacidadHijo4;
    private Integer salaryBase;
    private Integer bonusAmount;
    private Integer variableSalaryType;
    private Integer childBirthDate1;
    private Integer childBirthDate2;
    private Integer childBirthDate3;
    private Integer childBirthDate4;
    private Integer anualBrutoMesD;
    private Integer anualBrutoPagasD;
    private Integer costeEmpresa;
    private Integer bonus;
    private Integer especie;
    private Integer comisiones;
    private Integer teoricoAnual;
    private Integer teoricoBonus;
    private Integer teoricoComisiones;
    /**
     * A field added here binds from its matching key and becomes the last all-args constructor
     * parameter.
     */
    private Integer teoricoEspecie;
}
