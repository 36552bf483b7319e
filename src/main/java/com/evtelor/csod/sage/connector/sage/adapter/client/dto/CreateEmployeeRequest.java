/*
 * Holds one employee-creation request as a Jackson-mapped bean. Each field is sent under the
 * Spanish JSON key in its @JsonProperty, while the Java field has an English name. Callers fill it
 * through the Lombok builder or the setters, and an ObjectMapper turns it into the request body;
 * the no-argument constructor and setters also let Jackson read the same shape back. Every field
 * carries NON_NULL, so a reference field left unset is dropped from the JSON rather than sent as
 * null. Children go in as a list of Son entries under "Hijos".
 */
package com.evtelor.csod.sage.connector.sage.adapter.client.dto;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CreateEmployeeRequest {

    /**
     * As a primitive int this value is never null, so NON_NULL never removes it. A builder call
     * that leaves it out sends 0, and the same holds for employeeCode.
     */
    @JsonProperty("CodigoEmpresa")
    @JsonInclude(NON_NULL)
    private int companyCode;

    @JsonProperty("CodigoEmpleado")
    @JsonInclude(NON_NULL)
    private int employeeCode;

    @JsonProperty("Dni")
    @JsonInclude(NON_NULL)
    private String dni;

    /**
     * This and the other date fields are plain Strings, sent exactly as the caller supplies them.
     * Nothing in this class parses or checks their format.
     */
    @JsonProperty("FechaAlta")
    @JsonInclude(NON_NULL)
    private String dischargeDate; //discharge date

    @JsonProperty("NombreEmpleado")
    @JsonInclude(NON_NULL)
    private String name;

    @JsonProperty("PrimerApellidoEmpleado")
    @JsonInclude(NON_NULL)
    private String surname1;

    @JsonProperty("SegundoApellidoEmpleado")
    @JsonInclude(NON_NULL)
    private String surname2;

    @JsonProperty(value = "FechaAntiguedad")
    @JsonInclude(NON_NULL)
    private String dateSeniority;

    @JsonProperty(value = "FechaFinalContrato")
    @JsonInclude(NON_NULL)
    private String contractEndDate;

    @JsonProperty(value = "CodigoCentroCotizacion")
    @JsonInclude(NON_NULL)
    private String codeCentreQuotation;

    /**
     * This is a boxed Double, so an unset value stays null and is left out of the JSON, unlike the
     * int codes above.
     */
    @JsonProperty(value = "PorJornada")
    @JsonInclude(NON_NULL)
    private Double perJourney;

    @JsonProperty(value = "CodigoCategoria")
    @JsonInclude(NON_NULL)
    private String contractCode;

    @JsonProperty(value = "TarifaNom")
    @JsonInclude(NON_NULL)
    private String feeNom;

    @JsonProperty(value = "Ocupacion")
    @JsonInclude(NON_NULL)
    private String occupation;

    @JsonProperty(value = "PuestoTrabajo")
    @JsonInclude(NON_NULL)
    private String positionJob;

    @JsonProperty(value = "CodigoCentroTrabajo")
    @JsonInclude(NON_NULL)
    private String codeWorkCentre;

    @JsonProperty(value = "CodigoNacionCendar")
    @JsonInclude(NON_NULL)
    private String codeNationCendar;

    //Personal details
    @JsonProperty(value = "FechaNacimiento")
    @JsonInclude(NON_NULL)
    private String dateBirth;

    @JsonProperty(value = "IBANReceptor")
    @JsonInclude(NON_NULL)
    private String iban;

    @JsonProperty(value = "ProvNumSoe")
    @JsonInclude(NON_NULL)
    private String provNumSoe;

    @JsonProperty(value = "EstadoCivil")
    @JsonInclude(NON_NULL)
    private String civilStatus;

    @JsonProperty(value = "Sexo")
    @JsonInclude(NON_NULL)
    private String gender;

    @JsonProperty(value = "NivelEstudios")
    @JsonInclude(NON_NULL)
    private String levelStudies;

    @JsonProperty(value = "ContrataDG_NivelFormativo")
    @JsonInclude(NON_NULL)
    private String recruitmentDG_TrainingLevel;

    @JsonProperty(value = "EMail1")
    @JsonInclude(NON_NULL)
    private String email1;

    @JsonProperty(value = "EMail2")
    @JsonInclude(NON_NULL)
    private String email2;

    @JsonProperty(value = "CodigoConvenio")
    @JsonInclude(NON_NULL)
    private String codeConvention;

    @JsonProperty(value = "FechaRegistroCV")
    @JsonInclude(NON_NULL)
    private String dateRegistrationCV;

    /**
     * The explicit property name fixes the JSON key, so the capitalised Java field name does not
     * change the key that is sent.
     */
    @JsonProperty(value = "FechaAplicacionCV")
    @JsonInclude(NON_NULL)
    private String FechaAplicacionCV;

    //Adress data
    @JsonProperty(value = "CodigoSigla")
    @JsonInclude(NON_NULL)
    private String roadTypesCode;

    @JsonProperty(value = "ViaPublica")
    @JsonInclude(NON_NULL)
    private String via;

    /**
     * The house number is kept as text, like the postal, municipality and province codes. Leading
     * zeros or letters are therefore sent exactly as given.
     */
    @JsonProperty(value = "Numero1")
    @JsonInclude(NON_NULL)
    private String number;

    @JsonProperty(value = "Escalera")
    @JsonInclude(NON_NULL)
    private String staircase;

    @JsonProperty(value = "Piso")
    @JsonInclude(NON_NULL)
    private String floor;

    @JsonProperty(value = "Puerta")
    @JsonInclude(NON_NULL)
    private String door;

    @JsonProperty(value = "Letra")
    @JsonInclude(NON_NULL)
    private String letter;

    @JsonProperty(value = "CodigoPostal")
    @JsonInclude(NON_NULL)
    private String postalCode;

    @JsonProperty(value = "CodigoMunicipio")
    @JsonInclude(NON_NULL)
    private String municipalityCode;

    @JsonProperty(value = "CodigoProvincia")
    @JsonInclude(NON_NULL)
    private String provinceCode;

    @JsonProperty(value = "Telefono")
    @JsonInclude(NON_NULL)
    private String telephone;

    @JsonProperty(value = "IdDelegacion")
    @JsonInclude(NON_NULL)
    private String delegationId;

    //Departament details
    @JsonProperty(value = "CodigoSeccion")
    @JsonInclude(NON_NULL)
    private String sectionCode;

    @JsonProperty(value = "CodigoProyecto")
    @JsonInclude(NON_NULL)
    private String projectCode;

    @JsonProperty(value = "CodigoDepartamento")
    @JsonInclude(NON_NULL)
    private String departamentCode;

    //Free columns
    @JsonProperty(value = "RHH_DecimalLibre1")
    @JsonInclude(NON_NULL)
    private Double rhhDecimalLibre1;

    /**
     * Each free decimal column is a separate boxed Double, so only the slots that were set appear
     * in the request. For example, setting only the first and third sends two keys.
     */
    @JsonProperty(value = "RHH_DecimalLibre2")
    @JsonInclude(NON_NULL)
    private Double rhhDecimalLibre2;

    @JsonProperty(value = "RHH_DecimalLibre3")
    @JsonInclude(NON_NULL)
    private Double rhhDecimalLibre3;

    @JsonProperty(value = "RHH_DecimalLibre4")
    @JsonInclude(NON_NULL)
    private Double rhhDecimalLibre4;

    @JsonProperty(value = "RHH_DecimalLibre5")
    @JsonInclude(NON_NULL)
    private Double rhhDecimalLibre5;

    @JsonProperty(value = "RHH_DecimalLibre6")
    @JsonInclude(NON_NULL)
    private Double rhhDecimalLibre6;

    //Situacion fiscal
    @JsonProperty(value = "SitFamiliar")
    @JsonInclude(NON_NULL)
    private Integer familySituation;

    @JsonProperty(value = "NIFConyuge")
    @JsonInclude(NON_NULL)
    private String dniSpouse;

    @JsonProperty(value = "DiscapacidadContrib")
    @JsonInclude(NON_NULL)
    private Integer disabilityContrib;

    @JsonProperty(value = "PersonaQueAprueba")
    @JsonInclude(NON_NULL)
    private String personWhoApproves;

    /**
     * NON_NULL drops this key only when the list itself is null. An empty list is still sent as an
     * empty array, and each element is written as a nested Son object.
     */
    @JsonProperty(value = "Hijos")
    @JsonInclude(NON_NULL)
    private List<Son> sons; //Optional

    /**
     * Describes one child entry in the list. It uses the same Lombok annotations, so it can be
     * made by builder or by Jackson, and being static it needs no enclosing request instance.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Son {
        /**
         * All three fields are boxed Integers, so any one left unset is omitted from that child's
         * object on its own, without affecting the other two.
         */
        @JsonProperty(value = "AnyoNacH")
        @JsonInclude(NON_NULL)
        private Integer year;

        @JsonProperty(value = "PorEntero")
        @JsonInclude(NON_NULL)
        private Integer perEnter;

        @JsonProperty(value = "Grado")
        @JsonInclude(NON_NULL)
        private Integer disability;
    }

}
