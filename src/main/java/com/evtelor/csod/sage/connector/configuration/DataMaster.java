/*
 * Holds lookup tables that Spring Boot binds from properties under the data-master prefix. Most
 * lists pair a sageId with a csodId for one category, such as genders or nationalities. Lombok
 * generates the accessors and constructors that the binder uses to fill the lists.
 */
package com.evtelor.csod.sage.connector.configuration;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "data-master")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DataMaster {

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class TypeData1 {
        private Integer sageId;
        private Integer csodId;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class TypeData2 {
        private Integer sageId;
        private Integer csodId;
        /**
         * This extra genderId means a marital-status mapping can differ by gender.
         */
        private Integer genderId;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class TypeData3 {
        /**
         * Unlike the other pair types, sageId is a Double here, so perJourney entries can hold
         * fractional values.
         */
        private Double sageId;
        private Integer csodId;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class TypeData4 {
        /**
         * These are text id and name pairs, used by the municipality, province and road-type code
         * lists.
         */
        private String id;
        private String name;
    }

    private List<TypeData1> disabilities;

    private List<TypeData1> educationLevels;

    private List<TypeData1> genders;

    private List<TypeData2> maritalStatus;

    private List<TypeData1> nationalities;

    private List<TypeData3> perJourney;

    private List<TypeData4> municipalitiesCode;

    private List<TypeData4> provincesCode;

    private List<TypeData4> roadTypesCode;

    private List<Integer> divisionsAvailable;
}
