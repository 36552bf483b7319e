/*
 * Converts an EmployeeDataTransform, which holds an employee record, the organizational unit list,
 * and the approver's NIF and email, into a built EmployeeData. It returns null when the employee's
 * division cannot be resolved or is not among DataMaster's available divisions. Custom fields are
 * read by id through findValueCustomField, with the ids taken from CustomFields. Coded values are
 * translated through DataMaster tables that pair a csodId with a sageId. Gender must be resolved
 * before marital status, and marital status, the child birth years and the spouse NIF then feed
 * familySituation.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto;

import com.evtelor.csod.sage.connector.EmployeeData;
import com.evtelor.csod.sage.connector.configuration.CustomFields;
import com.evtelor.csod.sage.connector.configuration.DataMaster;
import com.evtelor.csod.sage.connector.cornerstone.adapter.EmployeeDataTransform;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class EmployeeDataTransformToEmployeeDataConverter implements Converter<EmployeeDataTransform, EmployeeData> {

    /**
     * Master tables used by every lookup. They hold the available division numbers,
     * csodId-to-sageId lists for disabilities, per-journey values, education levels, marital
     * statuses, genders and nationalities, and name-to-id lists for road types, municipalities and
     * provinces.
     */
    private final DataMaster dataMaster;
    /**
     * Supplies the custom-field ids to search for in the employee's customFields list. Each
     * getter's value is passed to findValueCustomField as cfId and must not be null, because the
     * match calls cfId.equals.
     */
    private final CustomFields customFields;

    public EmployeeDataTransformToEmployeeDataConverter(DataMaster dataMaster, CustomFields customFields){
        this.dataMaster = dataMaster;
        this.customFields = customFields;
    }

    /**
     * Returns null rather than throwing when the division check fails; otherwise every builder
     * field is filled. Parsing steps on division, userId and numeric custom fields throw
     * NumberFormatException on non-numeric text, so one bad value aborts the whole conversion.
     */
    @Override
    public EmployeeData convert(EmployeeDataTransform source) {
        EmployeeData employeeData = null;
        EmployeeDataResponse.EmployeeData employeeDataCsod = source.employeeData();
        List<OrganizationalUnitsResponse.OrganizationalUnit> organizationalUnits = source.organizationalUnits();
        String division = findDivisionName(employeeDataCsod.ous(), organizationalUnits);
        // The division string is an organizational unit id as text. An empty string short-circuits
        // before Integer.valueOf, which would otherwise throw on "".
        if(!division.isEmpty() && dataMaster.getDivisionsAvailable().contains(Integer.valueOf(division))) {
            // A last name of exactly two space-separated words gives the second word as surname2:
            // "Ruiz Soto" yields surname1 "Ruiz" and surname2 "Soto". One word, or three or more,
            // gives "" here, while surname1 still takes the first word.
            var surname2 = employeeDataCsod.lastName().split(" ").length == 2 ? employeeDataCsod.lastName().split(" ")[1] : "";
            var phone = findValueCustomField(customFields.getPhone(), employeeDataCsod.customFields(),null);
            var dni = findValueCustomField(customFields.getDni(), employeeDataCsod.customFields(),null);
            var dateSeniority = findValueCustomField(customFields.getDateSeniority(), employeeDataCsod.customFields(),null);
            var contractEndDate = findValueCustomField(customFields.getContractEndDate(), employeeDataCsod.customFields(),null);
            // 121 and 118 are custom-field ids fixed in code rather than read from CustomFields.
            // Their raw strings are parsed to Double in the builder only when present.
            var rrhDecimal1 = findValueCustomField(121, employeeDataCsod.customFields(),null);
            var rrhDecimal3 = findValueCustomField(118, employeeDataCsod.customFields(),null);
            // Both bonus values read the same variable-salary-type and bonus-amount fields; the
            // type decides which slot gets which figure.
            var rrhDecimal4 = percentageBonus(employeeDataCsod.customFields());
            var rrhDecimal5 = bonusAmount(employeeDataCsod.customFields());
            var nifConyuge = findValueCustomField(customFields.getNifConyuge(), employeeDataCsod.customFields(), null);
            var iban = findValueCustomField(customFields.getIban(), employeeDataCsod.customFields(), null);
            var provNumSoe = findValueCustomField(customFields.getProNumSoe(), employeeDataCsod.customFields(), null);
            var dateBirth = findValueCustomField(customFields.getDateBirth(), employeeDataCsod.customFields(), null);
            var occupation = findValueCustomField(customFields.getOccupation(), employeeDataCsod.customFields(), null);
            var perJourney = obtainPerJourney(employeeDataCsod);
            var categoryCode = findValueCustomField(customFields.getCategoryCode(), employeeDataCsod.customFields(), null);
            var codeCentreQuotation = findValueCustomField(customFields.getCodeCentreQuotation(), employeeDataCsod.customFields(), null);
            var contractCode = findValueCustomField(customFields.getContractCode(), employeeDataCsod.customFields(), null);
            var positionJob = findValueCustomField(customFields.getPositionCode(), employeeDataCsod.customFields(), null);
            var codeNacionality = findIdSageNationalities(employeeDataCsod.customFields());
            // Gender is resolved first because the marital status table is matched on both the
            // source id and this sage gender id.
            var genderId = findIdSageGender(employeeDataCsod.customFields());
            var maritalStatusId = findIdSageMaritalStatus(employeeDataCsod.customFields(), genderId);
            var educationLevelId = findIdSageEducationLevel(employeeDataCsod.customFields());
            var sectionCode = findValueCustomField(customFields.getSectionCode(), employeeDataCsod.customFields(), null);
            var projectCode = findValueCustomField(customFields.getProjectCode(), employeeDataCsod.customFields(), null);
            var departamentCode = findValueCustomField(customFields.getDepartmentCode(), employeeDataCsod.customFields(), null);
            var childBirthDate1 = childBirthDate(customFields.getChildBirthDate1(), employeeDataCsod.customFields());
            var childBirthDate2 = childBirthDate(customFields.getChildBirthDate2(), employeeDataCsod.customFields());
            var childBirthDate3 = childBirthDate(customFields.getChildBirthDate3(), employeeDataCsod.customFields());
            var childBirthDate4 = childBirthDate(customFields.getChildBirthDate4(), employeeDataCsod.customFields());
            var childDegreeDisability1 = degreeDisability(customFields.getDiscapacidadHijo1(), employeeDataCsod.customFields());
            var childDegreeDisability2 = degreeDisability(customFields.getDiscapacidadHijo2(), employeeDataCsod.customFields());
            var childDegreeDisability3 = degreeDisability(customFields.getDiscapacidadHijo3(), employeeDataCsod.customFields());
            var childDegreeDisability4 = degreeDisability(customFields.getDiscapacidadHijo4(), employeeDataCsod.customFields());
            var computeByInteger = computeByInteger(customFields.getComputaPorEntero(), employeeDataCsod.customFields());
            // These lookups assume address() is present. line1 must be non-null for
            // findRoadTypeCode, while a null city or state simply matches nothing.
            var municipalityCode = findMunicipalityCode(employeeDataCsod.address().city());
            var provincesCode = findProvincesCode(employeeDataCsod.address().state());
            var roadTypeCode = findRoadTypeCode(employeeDataCsod.address().line1());
            // line2 is split on commas only, with no trimming, and mapped by position to number,
            // staircase, floor, door and letter. For example, "12, B, 3" gives number "12",
            // staircase " B", floor " 3", and null for door and letter.
            var address = employeeDataCsod.address().line2() != null ? employeeDataCsod.address().line2().split(",") : null;
            // Must run after marital status and all four child years are computed, since the code
            // is derived from them.
            var familySituation = familySituation(maritalStatusId, childBirthDate1, childBirthDate2, childBirthDate3, childBirthDate4, nifConyuge);
            var degreeDisabilityPerson = degreeDisability(customFields.getDiscapacidad(), employeeDataCsod.customFields());

            // codeNationCendar, gender, civilStatus and levelStudies go through String.valueOf, so
            // an unmatched lookup is sent as "0". countryCode is always "ES".
            employeeData = EmployeeData.builder()
                    .employeeCode(Integer.parseInt(employeeDataCsod.userId()))
                    .companyCode(Integer.parseInt(division))
                    .name(employeeDataCsod.firstName())
                    .surname1(employeeDataCsod.lastName().split(" ")[0])
                    .surname2(surname2)
                    .email1(employeeDataCsod.primaryEmail())
                    .email2(employeeDataCsod.personalEmail())
                    .companyCode(Integer.parseInt(division))
                    .dischargeDate(employeeDataCsod.employeeMetaData().createdDate())
                    .telephone(phone)
                    .dni(dni)
                    .dateSeniority(dateSeniority)
                    .contractEndDate(contractEndDate)
                    .rhhDecimalLibre1(rrhDecimal1 == null ? null : Double.valueOf(rrhDecimal1))
                    .rhhDecimalLibre3(rrhDecimal3 == null ? null : Double.valueOf(rrhDecimal3))
                    .rhhDecimalLibre4(rrhDecimal4)
                    .rhhDecimalLibre5(rrhDecimal5)
                    .dniSpouse(nifConyuge)
                    .iban(iban)
                    .personWhoApproves(source.approverNif())
                    .provNumSoe(provNumSoe)
                    .dateBirth(dateBirth)
                    .occupation(occupation)
                    .perJourney(perJourney)
                    .countryCode("ES")
                    .categoryCode(categoryCode)
                    .codeCentreQuotation(codeCentreQuotation)
                    .contractCode(contractCode)
                    .positionJob(positionJob)
                    .codeNationCendar(String.valueOf(codeNacionality))
                    .gender(String.valueOf(genderId))
                    .civilStatus(String.valueOf(maritalStatusId))
                    .levelStudies(String.valueOf(educationLevelId))
                    .sectionCode(sectionCode)
                    .projectCode(projectCode)
                    .departamentCode(departamentCode)
                    .childYear1(childBirthDate1)
                    .childYear2(childBirthDate2)
                    .childYear3(childBirthDate3)
                    .childYear4(childBirthDate4)
                    .childDegreeDisability1(childDegreeDisability1)
                    .childDegreeDisability2(childDegreeDisability2)
                    .childDegreeDisability3(childDegreeDisability3)
                    .childDegreeDisability4(childDegreeDisability4)
                    .computePorEnter(computeByInteger)
                    .municipalityCode(municipalityCode)
                    .provinceCode(provincesCode)
                    .postalCode(employeeDataCsod.address().zipCode())
                    .roadTypesCode(roadTypeCode)
                    .number(address != null && address.length > 0 ? address[0] : null)
                    .staircase(address != null && address.length > 1 ? address[1] : null)
                    .floor(address != null && address.length > 2  ? address[2] : null)
                    .door(address != null && address.length > 3  ? address[3] : null)
                    .letter(address != null && address.length > 4  ? address[4] : null)
                    .familySituation(familySituation)
                    .disabilityContrib(degreeDisabilityPerson)
                    .via(employeeDataCsod.address().line1())
                    .emailApprover(source.emailApprover())
                    .build();
        }
        // Stays null when the division check fails, so callers must handle a null result.
        return employeeData;
    }

    /**
     * The cut-off is the current year minus 18: with current year Y, a child born in Y-17 counts
     * as underage, but one born in Y-18 does not. Code 1 needs a status from the first group and
     * at least one underage child. Code 2 needs status 3 or 4 with no spouse NIF. Everything else
     * is 3, including the 0 returned for an unmatched status.
     */
    private Integer familySituation(Integer maritalStatusId, Integer childBirthDate1, Integer childBirthDate2, Integer childBirthDate3, Integer childBirthDate4, String nifConyuge) {
        Integer year = LocalDate.now().getYear() - 18;
        if(checkSituationOneInMaritalStatus(maritalStatusId) && checkChildUnderage(childBirthDate1, childBirthDate2, childBirthDate3, childBirthDate4, year)){
            return 1;
        } else if((maritalStatusId == 3 || maritalStatusId == 4) && nifConyuge == null) {
            return 2;
        }
        return 3;
    }

    /**
     * True if any of the four years is after the cut-off; null years are skipped by checkUnderage.
     */
    private static boolean checkChildUnderage(Integer childBirthDate1, Integer childBirthDate2, Integer childBirthDate3, Integer childBirthDate4, Integer year) {
        return checkUnderage(childBirthDate1, year) || checkUnderage(childBirthDate2, year) || checkUnderage(childBirthDate3, year) || checkUnderage(childBirthDate4, year);
    }

    /**
     * Statuses 3 and 4 are left out, so they can only reach code 2 or 3 in familySituation. The
     * Integer is unboxed for each comparison, so it must be non-null.
     */
    private static boolean checkSituationOneInMaritalStatus(Integer maritalStatusId) {
        return (maritalStatusId == 1 || maritalStatusId == 2 || maritalStatusId == 5 || maritalStatusId == 6 || maritalStatusId == 7 || maritalStatusId == 8 || maritalStatusId == 9 || maritalStatusId == 10);
    }

    /**
     * Only a birth year strictly greater than the cut-off qualifies, and a missing year never
     * does.
     */
    private static boolean checkUnderage(Integer childBirthDate, Integer year) {
        if(childBirthDate == null) return false;
        return childBirthDate > year;
    }

    /**
     * Takes the first road type, in DataMaster list order, whose name appears anywhere in the
     * street line, ignoring case. A short name contained in a longer one therefore matches first
     * if it is listed earlier. Returns null when nothing matches.
     */
    private String findRoadTypeCode(String address) {
       var code = dataMaster.getRoadTypesCode().stream().filter(n -> address.toLowerCase().contains(n.getName().toLowerCase())).findFirst().orElse(null);
       if (code == null) {
           return null;
       }
       return code.getId();
    }

    /**
     * Exact, case-insensitive name match against the municipality list. Returns the first match's
     * id, or null when the city is absent or unknown.
     */
    private String findMunicipalityCode(String city) {
        var code = dataMaster.getMunicipalitiesCode().stream().filter(n -> n.getName().equalsIgnoreCase(city)).findFirst().orElse(null);
        if (code == null) {
            return null;
        }
        return code.getId();
    }

    /**
     * Same exact case-insensitive match as for municipalities, run against the province list.
     */
    private String findProvincesCode(String state){
        var code = dataMaster.getProvincesCode().stream().filter(n -> n.getName().equalsIgnoreCase(state)).findFirst().orElse(null);
        if (code == null) {
            return null;
        }
        return code.getId();
    }

    /**
     * A missing field yields 0 rather than null; a present value must be an integer string.
     */
    private Integer computeByInteger(Integer id, List<EmployeeDataResponse.CustomField> customFieldsCSOD) {
        var valueCustomField = findValueCustomField(id, customFieldsCSOD, null);
        if (valueCustomField == null) {
            return 0;
        }
        return Integer.valueOf(valueCustomField);
    }

    /**
     * A missing field gives 0, but a present value with no entry in the disabilities table gives
     * null, so callers can receive two different empty results. Used for each of the four children
     * and for the employee's own disability.
     */
    private Integer degreeDisability(Integer cfId, List<EmployeeDataResponse.CustomField> customFieldsCSOD) {
            var valueCustomField = findValueCustomField(cfId, customFieldsCSOD,null);
            if (valueCustomField == null) {
                return 0;
            }

            var id = dataMaster.getDisabilities().stream()
                    .filter(n -> n.getCsodId().equals(Integer.valueOf(valueCustomField)))
                    .findFirst().orElse(null);

            if (id == null) {
                return null;
            }
            return id.getSageId();
    }

    /**
     * Keeps only the text before the first hyphen, so a value shaped like YYYY-MM-DD yields its
     * YYYY part as an Integer. Returns null when the field is absent.
     */
    private Integer childBirthDate(Integer id, List<EmployeeDataResponse.CustomField> customFieldsCSOD) {
        var valueCustomField = findValueCustomField(id, customFieldsCSOD,null);
        if (valueCustomField == null) {
            return null;
        }
        return Integer.valueOf(valueCustomField.split("-")[0]);
    }

    /**
     * When the variable salary type is 411, this slot is 0.0. For any other type, including the
     * default "0" when the field is absent, it is the bonus-amount value as a Double.
     */
    private Double percentageBonus(List<EmployeeDataResponse.CustomField> customFieldsCSOD) {
        var valueCustomField = Integer.valueOf(findValueCustomField(customFields.getVariableSalaryType(), customFieldsCSOD,"0"));
        if (valueCustomField == 411) {
            return 0.0;
        }
        return Double.valueOf(findValueCustomField(customFields.getBonusAmount(), customFieldsCSOD,"0"));
    }

    /**
     * For type 412, the bonus amount is applied as a percentage of the base salary: base 30000 and
     * amount 10 give 30000 * 10 / 100 = 3000.0. For any other type, the raw amount is returned.
     * Absent fields default to "0".
     */
    private Double bonusAmount(List<EmployeeDataResponse.CustomField> customFieldsCSOD) {
        var valueCustomField = Integer.valueOf(findValueCustomField(customFields.getVariableSalaryType(), customFieldsCSOD,"0"));
        var amount = Double.valueOf(findValueCustomField(customFields.getBonusAmount(), customFieldsCSOD,"0"));
        if (valueCustomField == 412) {
            var salaryBase = Double.valueOf(findValueCustomField(customFields.getSalaryBase(), customFieldsCSOD,"0"));
            return salaryBase * amount / 100;
        }
        return amount;
    }

    /**
     * A missing per-journey field defaults to source id 100 before the table lookup. An id not in
     * the table yields 0.0, so an absent field gives 0.0 only if 100 itself is unmapped.
     */
    private Double obtainPerJourney(EmployeeDataResponse.EmployeeData employeeDataCsod) {
        var perJourneyIdCSOD = Integer.valueOf(findValueCustomField(customFields.getPerJourney(), employeeDataCsod.customFields(), "100"));
        var perJourney = dataMaster.getPerJourney().stream()
                .filter(n -> n.getCsodId().equals(perJourneyIdCSOD))
                .findFirst().orElse(null);
        if (perJourney == null) {
            return 0.0;
        }
        return perJourney.getSageId();
    }

    /**
     * An absent field defaults to source id 0, and an id with no table entry returns 0. If the
     * table has duplicate csodIds, the first entry wins.
     */
    private Integer findIdSageEducationLevel(List<EmployeeDataResponse.CustomField> customFieldsCSOD) {
        var educationLevelIdCSOD = Integer.valueOf(findValueCustomField(customFields.getEducationLevel(), customFieldsCSOD, "0"));
        var id = dataMaster.getEducationLevels().stream()
                .filter(n -> n.getCsodId().equals(educationLevelIdCSOD))
                .findFirst().orElse(null);
        if (id == null) {
            return 0;
        }
        return id.getSageId();
    }

    /**
     * Matches on both the source status id and genderId, so the same source status can map to
     * different sage ids per gender. Any miss, including a gender of 0, returns 0.
     */
    private Integer findIdSageMaritalStatus(List<EmployeeDataResponse.CustomField> customFieldsCSOD, Integer genderId) {
        var maritalStatusIdCSOD = Integer.valueOf(findValueCustomField(customFields.getMaritalStatus(), customFieldsCSOD, "0"));
        var id = dataMaster.getMaritalStatus().stream()
                .filter(n -> n.getCsodId().equals(maritalStatusIdCSOD) && n.getGenderId().equals(genderId))
                .findFirst().orElse(null);
        if (id == null) {
            return 0;
        }
        return id.getSageId();
    }

    /**
     * Same default-0 pattern as the other lookups, run against the genders table.
     */
    private Integer findIdSageGender(List<EmployeeDataResponse.CustomField> customFieldsCSOD) {
        var genderIdCSOD = Integer.valueOf(findValueCustomField(customFields.getGender(), customFieldsCSOD, "0"));
        var id = dataMaster.getGenders().stream()
                .filter(n -> n.getCsodId().equals(genderIdCSOD))
                .findFirst().orElse(null);
        if (id == null) {
            return 0;
        }
        return id.getSageId();
    }

    /**
     * Same default-0 pattern, run against the nationalities table.
     */
    private Integer findIdSageNationalities(List<EmployeeDataResponse.CustomField> customFieldsCSOD) {
        var nationalityIdCSOD = Integer.valueOf(findValueCustomField(customFields.getCodeNationality(), customFieldsCSOD,"0"));
        var id = dataMaster.getNationalities().stream()
                .filter(n -> n.getCsodId().equals(nationalityIdCSOD))
                .findFirst().orElse(null);
        if (id == null) {
            return 0;
        }
        return id.getSageId();
    }

    /**
     * The result is the matching organizational unit's id as text. Each OU with typeId 2
     * overwrites the result in stream order, so the last such OU decides: if it has no matching
     * unit, the result falls back to "" even when an earlier one matched. The AtomicReference
     * serves only as a holder the lambda can write to. Each orgUnit id is parsed with
     * Integer.valueOf, so non-numeric ids throw.
     */
    private String findDivisionName(List<EmployeeDataResponse.OU> ous, List<OrganizationalUnitsResponse.OrganizationalUnit> organizationalUnits) {
        AtomicReference<String> division = new AtomicReference<>("");
        ous.stream()
                .filter(ou -> ou.typeId() == 2)
                .forEach(ou ->
                        division.set(organizationalUnits.stream()
                                .filter(orgUnit -> Integer.valueOf(orgUnit.id()).equals(ou.id()))
                                .map(OrganizationalUnitsResponse.OrganizationalUnit::id)
                                .findFirst().orElse(""))
                );

        return division.get();
    }

    /**
     * Returns the value of the first custom field whose id equals cfId, or orElse when none does.
     * Callers pass null, "0" or "100" as the fallback, depending on whether they parse the result.
     */
    private String findValueCustomField(Integer cfId, List<EmployeeDataResponse.CustomField> employeeCustomFields, String orElse) {
        return employeeCustomFields.stream()
                .filter(cf -> cfId.equals(cf.id()))
                .map(EmployeeDataResponse.CustomField::value)
                .findFirst()
                .orElse(orElse);
    }
}
