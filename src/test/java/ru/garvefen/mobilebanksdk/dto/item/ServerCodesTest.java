/*
 * Checks that Jackson reads the server's JSON codes into the DTO enums and fields that screens
 * depend on. Each test parses a literal with the shared mapper and compares the resulting enum,
 * flag or field. Two checks also go from enum back to code: OTP prints as "otp" and MERCHANT maps
 * to 8.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

/** Codes the server sends that screens branch on: confirmation type, operation status, point type. */
public class ServerCodesTest {

    /**
     * One mapper serves all three tests, and none of them changes its configuration.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Test
    public void scratchCodeRequestOfTheSimulatorReads() throws Exception {
        ConfirmRequestDescriptor descriptor = MAPPER.readValue(
                "{\"type\": \"scratchcode\", \"scardNum\": \"123456\", \"scodeId\": \"3\" }", ConfirmRequestDescriptor.class);

        assertEquals(ConfirmRequestDescriptor.Type.SCRATCH_CODE, descriptor.getType());
        assertEquals("123456", descriptor.getScardNum());
        assertEquals("3", descriptor.getScodeId());
        assertEquals("otp", ConfirmRequestDescriptor.Type.OTP.toString());
    }

    @Test
    public void onlyAProcessingOperationIsNotFinal() throws Exception {
        OperationStatus status = MAPPER.readValue(
                "{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":true,\"type\":\"PROCESSING\"}", OperationStatus.class);

        // A PROCESSING status must not be final. Setting REJECTED on the same object flips
        // isFinal, so the flag follows the current type and is not fixed when the object is read.
        assertFalse(status.isFinal());
        assertTrue(status.isCancellable());
        status.setType(OperationStatus.Type.REJECTED);
        assertTrue(status.isFinal());
    }

    @Test
    public void pointTypeCodesOfTheSimulator() throws Exception {
        BranchPoint point = MAPPER.readValue("{\"name\": \"ATM 1\", \"uid\": \"64\", \"latitude\": 55.743411, "
                + "\"distance\": 1535, \"status\": 1, \"type\": 2 }", BranchPoint.class);

        assertEquals(BranchPoint.Type.BRANCH, point.getType());
        // The distance arrives as the JSON integer 1535 and is read as a float.
        assertEquals(1535f, point.getDistance(), 0f);
        assertEquals(8, BranchPoint.Type.MERCHANT.toInt());
    }
}
