/*
 * Tests the CSOD-to-Sage employee converter bean directly. Each case builds employee 7 with the
 * support's employee() and optionally edits the JSON text, parses it into EmployeeDataResponse,
 * and converts it with the approver's DNI and email and two known units, 1001 and 2001. A null
 * result means the converter skipped the employee.
 */
package com.evtelor.csod.sage.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.evtelor.csod.sage.connector.cornerstone.adapter.EmployeeDataTransform;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.EmployeeDataResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.EmployeeDataTransformToEmployeeDataConverter;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.OrganizationalUnitsResponse.OrganizationalUnit;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ActiveProfiles;

@ActiveProfiles("local")
class EmployeeDataConverterTest extends ConnectorTestSupport {

    @Autowired
    EmployeeDataTransformToEmployeeDataConverter converter;

    private EmployeeData convert(int division, Map<Integer, String> customFields) throws Exception {
        return convert(employee(7, division, customFields));
    }

    private EmployeeData convert(String employeeJson) throws Exception {
        var employee = JSON.readValue(employeeJson, EmployeeDataResponse.class).employee();
        // Only these two units are known, so division 3001 in the next test matches none of them.
        var organizationalUnits = List.of(new OrganizationalUnit("1001", "Madrid", null, 2), new OrganizationalUnit("2001", "Lisboa", null, 2));
        return converter.convert(new EmployeeDataTransform(employee, List.of(), List.of(), organizationalUnits, "11111111H", "boss@evtelor.com"));
    }

    @Test
    void employeeOutsideTheAvailableDivisionsOrWithoutAKnownDivisionIsSkipped() throws Exception {
        // 2001 is among the known units and is still expected to be skipped; 3001 is not known at
        // all.
        assertNull(convert(2001, Map.of()));
        assertNull(convert(3001, Map.of()));
    }

    @Test
    void employeeWithoutFields121And118IsConvertedWithoutThem() throws Exception {
        var json = JSON.readTree(employee(7, 1001, Map.of()));
        ((ArrayNode) json.get("data").get("customFields")).removeAll();
        var data = convert(json.toString());
        assertNull(data.getRhhDecimalLibre1());
        assertNull(data.getRhhDecimalLibre3());
    }

    @Test
    void familySituationFollowsMaritalStatusChildrenAndSpouse() throws Exception {
        // gender 301 is Sage's 1; marital status 311 (single) and 312 (married) are then Sage's 1 and 3
        assertEquals(1, convert(1001, Map.of(216, "301", 217, "311", 231, "2015-05-01")).getFamilySituation());
        assertEquals(3, convert(1001, Map.of(216, "301", 217, "311")).getFamilySituation());
        assertEquals(2, convert(1001, Map.of(216, "301", 217, "312")).getFamilySituation());
        // Field 205 present with the married status moves the result from 2 to 3.
        assertEquals(3, convert(1001, Map.of(216, "301", 217, "312", 205, "22222222J")).getFamilySituation());
    }

    @Test
    void bonusIsAPercentageOfTheBaseSalaryFor412AndAnAmountOtherwise() throws Exception {
        // Field 228 is the base salary and 229 the bonus figure. With 411, the 10 is an amount:
        // field 4 is 0 and field 5 is 10. With 412 it is a percentage: field 4 is 10 and field 5
        // is 10% of 30000, which is 3000.
        var amount = convert(1001, Map.of(230, "411", 229, "10", 228, "30000"));
        assertEquals(0.0, amount.getRhhDecimalLibre4());
        assertEquals(10.0, amount.getRhhDecimalLibre5());
        var percentage = convert(1001, Map.of(230, "412", 229, "10", 228, "30000"));
        assertEquals(10.0, percentage.getRhhDecimalLibre4());
        assertEquals(3000.0, percentage.getRhhDecimalLibre5());
    }

    @Test
    void addressLine2IsSplitOnCommasAndMissingPartsStayEmpty() throws Exception {
        var data = convert(employee(7, 1001, Map.of()).replace("12,B,3,D,A", "7,2"));
        assertEquals("7 2 null null null", String.join(" ", data.getNumber(), data.getStaircase(), data.getFloor(), data.getDoor(), data.getLetter()));
    }
}
