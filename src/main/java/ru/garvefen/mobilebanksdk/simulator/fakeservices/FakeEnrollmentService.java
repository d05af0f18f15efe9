/*
 * Plays back a fixed enrollment dialogue as a chain of canned JSON steps. Each step carries a
 * hidden step_id input, and selectStep reads that value back from the caller's parameters to
 * choose the following step. No step_id or an unknown one gives the initial step, then "1" gives
 * confirmation, "2" registration and "3" finish. The object stores no progress, so the sequence
 * advances only as far as the caller echoes step_id back. Every chosen string goes through
 * parseResponse, which turns it into an EnrollmentResponse, or into a result-1 error response if
 * that fails.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentResponse;

public final class FakeEnrollmentService {
    /**
     * Used both as the key selectStep reads and as the id of the hidden input embedded in each
     * step, so changing it changes both sides together.
     */
    private final String stepIdParam = "step_id";
    /**
     * Returned for a missing or unrecognised step_id. Its hidden step_id value is "1", which leads
     * selectStep to the confirmation step on the next call.
     */
    private final String initialStepJson =
            "{ \"result\": 0, \"step\": { \"inputs\": [" +
                    "{ \"id\": \"ext_phone\", \"stereotype\": \"phone\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"89161111111\" }, " +
                    "{ \"private\": false, \"description\": \"Enter card number in format '1111 2222 3333 4444'\", \"id\": \"ext_cardNum\", \"stereotype\": \"cardNumber\", \"label\": \"Card number:\", \"type\": \"string\", \"class\": \"input\", \"required\": true }, " +
                    "{ \"pattern\": \"yyyyMM\", \"description\": \"Enter card expiration date:\", \"id\": \"ext_cardExpDate\", \"stereotype\": \"cardExpiryDate\", \"label\": \"Card expiration date\", \"type\": \"datetime\", \"class\": \"input\", \"required\": true }, " +
                    "{ \"private\": false, \"description\": \"Please, enter verification code\", \"id\": \"ext_codeWord\", \"stereotype\": \"codeWord\", \"label\": \"Secret word\", \"type\": \"string\", \"class\": \"input\", \"required\": true }, " +
                    "{ \"id\": \"ext_idRegistrationData\", \"stereotype\": \"idRegistrationData\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"196\" }, " +
                    "{ \"id\": \"mb_model\", \"stereotype\": \"\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"HTBaQWdUDRKcqzfDNxmCF4uPPB1dsTjGev5JUziMb5U=-1513777617601-ext_phone&ext_cardNum&ext_cardExpDate&ext_codeWord&ext_idRegistrationData\" }, " +
                    "{ \"id\": \"" + stepIdParam + "\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"1\" } ], " +
                    "\"stereotype\": \"verification\", \"type\": \"dataCapture\" } }";

    /**
     * Second step. Its step_id value "2" leads to the registration step, and its deviceId and
     * devicePublicKey inputs carry JSON null values.
     */
    private final String confirmationStepJson =
            "{ \"result\": 0, \"step\": { \"inputs\": [" +
                    "{ \"id\": \"int_otpId\", \"stereotype\": \"\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"1474\" }, " +
                    "{ \"id\": \"ext_idRegistrationData\", \"stereotype\": \"\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"196\" }, " +
                    "{ \"private\": true, \"errorMessage\": \"Value cannot be empty\", \"description\": \"Code has sent to your phone\", \"id\": \"int_otp\", \"label\": \"Confirmation code\", \"type\": \"string\", \"class\": \"input\", \"required\": false }, " +
                    "{ \"id\": \"int_extClientId\", \"stereotype\": \"\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"12\" }, " +
                    "{ \"id\": \"mb_deviceId\", \"stereotype\": \"deviceId\", \"type\": \"hidden\", \"class\": \"input\", \"value\": null }, " +
                    "{ \"private\": false, \"description\": \"Enter device name\", \"id\": \"mb_deviceName\", \"stereotype\": \"deviceName\", \"label\": \"Device name\", \"type\": \"string\", \"class\": \"input\", \"required\": false }, " +
                    "{ \"id\": \"mb_devicePublicKey\", \"stereotype\": \"devicePublicKey\", \"type\": \"hidden\", \"class\": \"input\", \"value\": null }, " +
                    "{ \"id\": \"mb_model\", \"stereotype\": \"\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"kUrHKogdXMjF9p0vG9l9t0RmoUgxRvxrwPWCqwMWxoo=-1513777627762-int_otpId&ext_idRegistrationData&int_otp%21&int_extClientId&mb_deviceId&mb_deviceName%21&mb_devicePublicKey\" }, " +
                    "{ \"id\": \"" + stepIdParam + "\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"2\" } ], " +
                    "\"stereotype\": \"confirmation\", \"type\": \"dataCapture\" } }";
    /**
     * Third step. Its step_id value "3" leads to the finish step, and the slashes inside the
     * mb_model value are escaped once for Java and once for JSON.
     */
    private final String registrationStepJson =
            "{ \"result\": 0, \"step\": { \"inputs\": [" +
                    "{ \"private\": false, \"errorMessage\": \"Login cannot be empty\", \"description\": \"Enter login\", \"id\": \"int_login\", \"label\": \"Login\", \"type\": \"string\", \"class\": \"input\", \"required\": true }, " +
                    "{ \"private\": true, \"errorMessage\": \"Password cannot be empty\", \"description\": \"Введите пароль\", \"id\": \"int_password\", \"stereotype\": \"newPassword\", \"label\": \"Пароль\", \"type\": \"string\", \"class\": \"input\", \"required\": true }, " +
                    "{ \"id\": \"int_extClientId\", \"stereotype\": \"\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"12\" }, " +
                    "{ \"id\": \"mb_model\", \"stereotype\": \"\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"hpHELLL7FKgT1w7bHR5T2X7XaKrJ\\/mFr\\/bNTLZigIg4=-1513777638387-int_login&int_password&int_extClientId\" }, " +
                    "{ \"id\": \"" + stepIdParam + "\", \"type\": \"hidden\", \"class\": \"input\", \"value\": \"3\" } ], " +
                    "\"stereotype\": \"registration\", \"type\": \"dataCapture\" } }";

    /**
     * Final step with no inputs and therefore no step_id, so a later call made without one starts
     * the dialogue again from the initial step.
     */
    private final String finishStepJson = "{\"result\": 0," +
            "\"step\": {" +
            "\"loginToStore\": \"Test\"," +
            "\"type\": \"finish\"}}";

    private final String errorJson = "{ \"result\": 123, \"details\": [{ \"id\": \"ext_cardNum\", \"message\": \"Incorrect card number\" } ] }";

    /**
     * Creates a new mapper on each call. Any exception, whether from malformed JSON, a mapping
     * failure or the null check, is caught and replaced by a response with result 1 and a
     * description, so callers never get an exception from here.
     */
    private EnrollmentResponse parseResponse(String json) {
        try {
            ObjectMapper om = DtoMapper.create();
            EnrollmentResponse enrollmentResponse = new EnrollmentResponse();
            enrollmentResponse = om.readValue(json, EnrollmentResponse.class);
            // Kotlin's checkNotNull throws NullPointerException if the mapper yielded null, for
            // example from the JSON text null, and the catch below turns that into the error
            // response.
            Intrinsics.checkNotNull(enrollmentResponse);
            return enrollmentResponse;
        } catch (Exception e) {
            EnrollmentResponse enrollmentResponse = new EnrollmentResponse();
            enrollmentResponse.setResult(1);
            enrollmentResponse.setDescription("Cannot parse fake json");
            return enrollmentResponse;
        }
    }

    // Returns the step that follows the one named by the "step_id" parameter
    public final EnrollmentResponse selectStep(Map<String, String> params) {
        // A null map is treated the same as a map without step_id.
        String stepId = params == null ? null : params.get(stepIdParam);
        if (stepId == null) {
            // Replacing null with an empty string lets the hashCode switch run. The empty string
            // hashes to 0, matches no case and falls through to the initial step.
            stepId = "";
        }
        // The switch selects on String.hashCode and then confirms with equals. A one-character
        // string hashes to its char code, so "1", "2" and "3" give 49, 50 and 51. For example,
        // step_id "2" hashes to 50, passes equals("2") and returns the registration step, while
        // another string that also hashes to 50 fails equals and breaks out.
        steps:
        switch (stepId.hashCode()) {
            case 49: {
                if (!stepId.equals("1")) break steps;
                return this.parseResponse(this.confirmationStepJson);
            }
            case 50: {
                if (!stepId.equals("2")) break steps;
                return this.parseResponse(this.registrationStepJson);
            }
            case 51: {
                if (!stepId.equals("3")) break steps;
                return this.parseResponse(this.finishStepJson);
            }
        }
        // Reached for any other value, such as "4" or "", so the dialogue restarts.
        return this.parseResponse(this.initialStepJson);
    }
}
