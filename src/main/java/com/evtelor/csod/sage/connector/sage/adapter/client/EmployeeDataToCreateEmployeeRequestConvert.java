/*
 * Spring Converter that turns domain EmployeeData into the Sage create-employee request. Scalar
 * fields are copied one-to-one through the request builder. The four numbered child slots on the
 * source are folded into a list of Son entries by obtainSons and addSon. No field is validated or
 * transformed, so nulls pass straight through to the request.
 */
package com.evtelor.csod.sage.connector.sage.adapter.client;

import com.evtelor.csod.sage.connector.EmployeeData;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.CreateEmployeeRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class EmployeeDataToCreateEmployeeRequestConvert implements Converter<EmployeeData, CreateEmployeeRequest> {

    @Override
    public CreateEmployeeRequest convert(final EmployeeData source) {

        // Children are collected before the builder runs so that an empty result can be replaced
        // by null below.
        List<CreateEmployeeRequest.Son> sons = obtainSons(source);

        // Every builder value is read straight from the matching getter. When no child slot is
        // filled, sons is set to null rather than to an empty list; for example, all four child
        // years null gives a request whose sons is null.
        return CreateEmployeeRequest.builder()
                .civilStatus(source.getCivilStatus())
                .codeCentreQuotation(source.getCodeCentreQuotation())
                .codeWorkCentre(source.getCodeWorkCentre())
                .codeConvention(source.getCodeConvention())
                .codeNationCendar(source.getCodeNationCendar())
                .companyCode(source.getCompanyCode())
                .contractCode(source.getContractCode())
                .roadTypesCode(source.getRoadTypesCode())
                .departamentCode(source.getDepartamentCode())
                .contractEndDate(source.getContractEndDate())
                .dni(source.getDni())
                .dniSpouse(source.getDniSpouse())
                .dateSeniority(source.getDateSeniority())
                .dateBirth(source.getDateBirth())
                .dateRegistrationCV(source.getDateRegistrationCV())
                .dischargeDate(source.getDischargeDate())
                .employeeCode(source.getEmployeeCode())
                .delegationId(source.getDelegationId())
                .disabilityContrib(source.getDisabilityContrib())
                .feeNom(source.getFeeNom())
                .floor(source.getFloor())
                .gender(source.getGender())
                .iban(source.getIban())
                .letter(source.getLetter())
                .door(source.getDoor())
                .name(source.getName())
                .email1(source.getEmail1())
                .number(source.getNumber())
                .occupation(source.getOccupation())
                .perJourney(source.getPerJourney())
                .email2(source.getEmail2())
                .familySituation(source.getFamilySituation())
                .FechaAplicacionCV(source.getFechaAplicacionCV())
                .levelStudies(source.getLevelStudies())
                .recruitmentDG_TrainingLevel(source.getRecruitmentDG_TrainingLevel())
                .municipalityCode(source.getMunicipalityCode())
                .postalCode(source.getPostalCode())
                .projectCode(source.getProjectCode())
                .personWhoApproves(source.getPersonWhoApproves())
                .positionJob(source.getPositionJob())
                .provinceCode(source.getProvinceCode())
                .sectionCode(source.getSectionCode())
                .rhhDecimalLibre2(source.getRhhDecimalLibre2())
                .rhhDecimalLibre3(source.getRhhDecimalLibre3())
                .provNumSoe(source.getProvNumSoe())
                .rhhDecimalLibre1(source.getRhhDecimalLibre1())
                .rhhDecimalLibre4(source.getRhhDecimalLibre4())
                .rhhDecimalLibre5(source.getRhhDecimalLibre5())
                .rhhDecimalLibre6(source.getRhhDecimalLibre6())
                .via(source.getVia())
                .staircase(source.getStaircase())
                .surname1(source.getSurname1())
                .surname2(source.getSurname2())
                .telephone(source.getTelephone())
                .staircase(source.getStaircase())
                .sons(sons.size() > 0 ? sons : null)
                .build();
    }

    /**
     * Checks the child slots in order 1 to 4 and keeps one Son for each slot with a non-null year,
     * so the order follows the slot numbers and gaps close up. For example, year1 null and year2
     * 2015 yields a one-element list holding the second child. The result is never null and holds
     * at most four entries.
     */
    private List<CreateEmployeeRequest.Son> obtainSons(final EmployeeData source) {
        List<CreateEmployeeRequest.Son> sons = new ArrayList<>();

        // The same computePorEnter value is given to every child; only year and disability vary
        // per slot.
        addSon(source.getChildYear1(), sons, source.getComputePorEnter(), source.getChildDegreeDisability1());
        addSon(source.getChildYear2(), sons, source.getComputePorEnter(), source.getChildDegreeDisability2());
        addSon(source.getChildYear3(), sons, source.getComputePorEnter(), source.getChildDegreeDisability3());
        addSon(source.getChildYear4(), sons, source.getComputePorEnter(), source.getChildDegreeDisability4());

        return sons;
    }

    /**
     * Appends to sons in place only when year is set. A slot that has a disability degree but no
     * year is dropped, and a null disability or perEnter is kept as null.
     */
    private static void addSon(Integer year, List<CreateEmployeeRequest.Son> sons, Integer computePerEnter, Integer degreeDisability) {
        if(year != null) {
            sons.add(CreateEmployeeRequest.Son.builder()
                    .year(year)
                    .perEnter(computePerEnter)
                    .disability(degreeDisability)
                    .build());
        }
    }

}
