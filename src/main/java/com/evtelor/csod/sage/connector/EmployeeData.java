/*
 * Holds one employee's record as a value object whose fields can only be set through the Lombok
 * builder or the all-args constructor, since only getters are generated. The no-args constructor
 * yields an instance with every field at its default.
 */
package com.evtelor.csod.sage.connector;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class EmployeeData {
    /**
     * Primitive ints default to 0 when the builder leaves them unset, while boxed Integer and
     * Double fields stay null. Field order here also fixes the all-args constructor's parameter
     * order, so reordering breaks positional callers.
     */
    private int companyCode;
    private int employeeCode;
    private String dni;
    /**
     * Dates are kept as plain strings with no parsing or format check in this class.
     */
    private String dischargeDate;
    private String name;
    private String surname1;
    private String surname2;
    private String dateSeniority;
    private String contractEndDate;
    private String codeCentreQuotation;
    private Double perJourney;
    private String contractCode;
    private String categoryCode;
    private String feeNom;
    private String occupation;
    private String positionJob;
    private String codeWorkCentre;
    private String codeNationCendar;
    private String dateBirth;
    private String iban;
    private String provNumSoe;
    private String civilStatus;
    private String gender;
    private String levelStudies;
    private String recruitmentDG_TrainingLevel;
    private String email1;
    private String email2;
    private String codeConvention;
    private String dateRegistrationCV;
    /**
     * Lombok generates getFechaAplicacionCV for this capitalised field name.
     */
    private String FechaAplicacionCV;
    private String countryCode;
    private String via;
    private String number;
    private String staircase;
    private String floor;
    private String door;
    private String letter;
    private String postalCode;
    private String municipalityCode;
    private String provinceCode;
    private String roadTypesCode;
    private String telephone;
    private String delegationId;
    private String sectionCode;
    private String projectCode;
    private String departamentCode;
    /**
     * The six decimal fields are separate nullable slots.
     */
    private Double rhhDecimalLibre1;
    private Double rhhDecimalLibre2;
    private Double rhhDecimalLibre3;
    private Double rhhDecimalLibre4;
    private Double rhhDecimalLibre5;
    private Double rhhDecimalLibre6;
    private Integer familySituation;
    private String dniSpouse;
    private Integer disabilityContrib;
    private String personWhoApproves;
    private Integer childYear1;
    private Integer childYear2;
    private Integer childYear3;
    private Integer childYear4;
    private Integer childDegreeDisability1;
    private Integer childDegreeDisability2;
    private Integer childDegreeDisability3;
    private Integer childDegreeDisability4;
    private Integer computePorEnter;
    private String emailApprover;
}
