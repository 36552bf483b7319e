package com.evtelor.csod.sage.connector;

import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * SageReconsumed.
 * An employee whose salary data Sage did not have yet; it is asked for again on the next execution.
 */
@Entity
@Getter
@NoArgsConstructor
public class SageReconsumed {
    @Id
    private String id;

    private Integer companyCode;

    private Integer employeeCode;

    private String entryDate;

    public SageReconsumed(Integer companyCode, Integer employeeCode, String entryDate) {
        this.id = UUID.randomUUID().toString();
        this.companyCode = companyCode;
        this.employeeCode = employeeCode;
        this.entryDate = entryDate;
    }
}
