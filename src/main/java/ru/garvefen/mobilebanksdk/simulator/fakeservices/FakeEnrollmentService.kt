/*
 * Serves a fixed, multi-step enrollment dialogue from JSON strings held in memory. Each step
 * response carries a hidden step_id input, and getEnrollmentResponse reads that same key from the
 * submitted parameters to pick the next step. Echoing the inputs back therefore walks the chain
 * "0", "1", "2", "3" to the finish response. Every string is mapped with DtoObjectMapper by
 * parseEnrollmentResponse or the enrollmentOtpResponse getter. Both turn any exception into a
 * response with result 1 instead of throwing.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices

import android.util.Log
import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentOtpResponse
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentResponse

class FakeEnrollmentService {
    /**
     * Serves both as the request parameter name read by getEnrollmentResponse and as the id of the
     * hidden input in every step. It must stay declared above the step strings: Kotlin runs
     * property initializers in order, so moving it lower would embed "null" in them.
     */
    private  val STEP_ID: String = "step_id"

    /**
     * Data capture step with three optional image resource inputs (neutral, smile, closed eyes)
     * and the stereotype taken from EnrollmentStep.STEREOTYPE_ENROLL_VU. Its hidden step_id is
     * "0", which getEnrollmentResponse answers with STEP_1.
     */
    private  val STEP_VU: String = "{ \"result\": 0, \"step\": { \"inputs\": [{ " +
            "\t\"id\": \"sn\", " +
            "\t\"label\": \"Image neutral\", " +
            "\t\"stereotype\": \"image\", " +
            "\t\"type\": \"resource\", " +
            "\t\"class\": \"input\", " +
            "\t\"required\": false " +
            "}, { " +
            "\t\"id\": \"ss\", " +
            "\t\"label\": \"Image smile\", " +
            "\t\"stereotype\": \"image\", " +
            "\t\"type\": \"resource\", " +
            "\t\"class\": \"input\", " +
            "\t\"required\": false " +
            "}, { " +
            "\t\"id\": \"sce\", " +
            "\t\"label\": \"Image closed eyes\", " +
            "\t\"stereotype\": \"image\", " +
            "\t\"type\": \"resource\", " +
            "\t\"class\": \"input\", " +
            "\t\"required\": false " +
            "}, { " +
            "\"id\": \"" + STEP_ID + "\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"0\" " +
            "}], " +
            "\"stereotype\": \"" + EnrollmentStep.STEREOTYPE_ENROLL_VU + "\", " +
            "\"type\": \"dataCapture\" " +
            "} }"

    /**
     * Verification step returned for step "0" and for any missing or unknown step. It asks for a
     * card number, an expiry date in yyyyMM form, a code word and a required agreement flag
     * defaulting to true. It also carries hidden phone, registration data "196" and mb_model
     * values. Its step_id "1" makes the next request return STEP_2.
     */
    private  val STEP_1: String = "{ \"result\": 0, \"step\": { " +
            "\"inputs\": [{ " +
            "\"id\": \"ext_phone\", " +
            "\"stereotype\": \"phone\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"89161111111\" " +
            "}, " +
            "{ " +
            "\"private\": false, " +
            "\"description\": \"Enter card number in format '1111 2222 3333 4444'\", " +
            "\"id\": \"ext_cardNum\", " +
            "\"stereotype\": \"cardNumber\", " +
            " \"hintUrl\": \"https://yandex.ru\", " +
            "\"label\": \"Card number:\", " +
            "\"type\": \"string\", " +
            "\"class\": \"input\", " +
            "\"required\": true " +
            "}, " +
            "{ " +
            "\"pattern\": \"yyyyMM\", " +
            "\"description\": \"Enter card expiration date:\", " +
            "\"id\": \"ext_cardExpDate\", " +
            "\"stereotype\": \"cardExpiryDate\", " +
            "\"label\": \"Card expiration date\", " +
            "\"type\": \"datetime\", " +
            "\"class\": \"input\", " +
            "\"required\": true " +
            "}, " +
            "{ " +
            "\"private\": false, " +
            "\"description\": \"Please, enter verification code\", " +
            "\"id\": \"ext_codeWord\", " +
            "\"stereotype\": \"codeWord\", " +
            "\"label\": \"Secret word\", " +
            "\"type\": \"string\", " +
            "\"class\": \"input\", " +
            "\"required\": true " +
            "}, " +
            "{ " +
            "\"id\": \"ext_idRegistrationData\", " +
            "\"stereotype\": \"idRegistrationData\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"196\" " +
            "},{ " +
            "\"stereotype\": \"agreement_url\", " +
            "\"type\": \"boolean\", " +
            "\"hintUrl\": \"http://www.yandex.ru\", " +
            "\"defaultValue\": \"true\", " +
            "\"required\": true, " +
            "\"errorMessage\": \"Error text\", " +
            "\"description\": \"Description\", " +
            "\"class\": \"input\", " +
            "\"label\": \"Title\", " +
            "\"id\": \"agreementId\" " +
            "}, " +
            "{ " +
            "\"id\": \"mb_model\", " +
            "\"stereotype\": \"\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"HTBaQWdUDRKcqzfDNxmCF4uPPB1dsTjGev5JUziMb5U=-1513777617601-ext_phone&ext_cardNum&ext_cardExpDate&ext_codeWord&ext_idRegistrationData\" " +
            "}, " +
            "{ " +
            "\"id\": \"" + STEP_ID + "\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"1\" " +
            "} " +
            "], " +
            "\"stereotype\": \"verification\", " +
            "\"type\": \"dataCapture\" " +
            "} }"

    /**
     * Confirmation step reached with step_id "1". It keeps ext_idRegistrationData at "196" as in
     * STEP_1 and adds a hidden OTP id and int_extClientId "12". It asks for an optional OTP and
     * device name, and leaves mb_deviceId and mb_devicePublicKey as JSON null. Its step_id "2"
     * leads to STEP_3.
     */
    private  val STEP_2: String = "{ \"result\": 0, \"step\": { \"inputs\": [{ " +
            "\"id\": \"int_otpId\", " +
            "\"stereotype\": \"\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"1474\" " +
            "}, " +
            "{ " +
            "\"id\": \"ext_idRegistrationData\", " +
            "\"stereotype\": \"\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"196\" " +
            "}, " +
            "{ " +
            "\"private\": true, " +
            "\"errorMessage\": \"Value cannot be empty\", " +
            "\"description\": \"Code has sent to your phone\", " +
            "\"id\": \"int_otp\", " +
            "\"stereotype\": \"otp\", " +
            "\"label\": \"Confirmation code\", " +
            "\"type\": \"string\", " +
            "\"class\": \"input\", " +
            "\"required\": false " +
            "}, " +
            "{ " +
            "\"id\": \"int_extClientId\", " +
            "\"stereotype\": \"\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"12\" " +
            "}, " +
            "{ " +
            "\"id\": \"mb_deviceId\", " +
            "\"stereotype\": \"deviceId\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": null " +
            "}, " +
            "{ " +
            "\"private\": false, " +
            "\"description\": \"Enter device name\", " +
            "\"id\": \"mb_deviceName\", " +
            "\"stereotype\": \"deviceName\", " +
            "\"label\": \"Device name\", " +
            "\"type\": \"string\", " +
            "\"class\": \"input\", " +
            "\"required\": false " +
            "}, " +
            "{ " +
            "\"id\": \"mb_devicePublicKey\", " +
            "\"stereotype\": \"devicePublicKey\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": null " +
            "}, " +
            "{ " +
            "\"id\": \"mb_model\", " +
            "\"stereotype\": \"\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"kUrHKogdXMjF9p0vG9l9t0RmoUgxRvxrwPWCqwMWxoo=-1513777627762-int_otpId&ext_idRegistrationData&int_otp%21&int_extClientId&mb_deviceId&mb_deviceName%21&mb_devicePublicKey\" " +
            "}," +
            " " +
            "{ " +
            "\"id\": \"" + STEP_ID + "\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"2\" " +
            "} " +
            "], " +
            "\"stereotype\": \"confirmation\", " +
            "\"type\": \"dataCapture\" " +
            "} }"

    /**
     * Registration step reached with step_id "2", asking for a required login and a required new
     * password, whose texts are in Russian. int_extClientId repeats "12" from STEP_2, and step_id
     * "3" makes the next request return STEP_FINISH.
     */
    private  val STEP_3: String = "{ \"result\": 0, \"step\": { " +
            "\"inputs\": [{ " +
            "\"private\": false, " +
            "\"errorMessage\": \"Login cannot be empty\", " +
            "\"description\": \"Enter login\", " +
            "\"id\": \"int_login\", " +
            "\"label\": \"Login\", " +
            "\"type\": \"string\", " +
            "\"class\": \"input\", " +
            "\"required\": true " +
            "}, " +
            "{" +
            " \"private\": true, " +
            "\"errorMessage\": \"Password cannot be empty\", " +
            "\"description\": \"Введите пароль\", " +
            "\"id\": \"int_password\", " +
            "\"stereotype\": \"newPassword\", " +
            "\"label\": \"Пароль\", " +
            "\"type\": \"string\", " +
            "\"class\": \"input\", " +
            "\"required\": true " +
            "}, " +
            "{" +
            " \"id\": \"int_extClientId\", " +
            "\"stereotype\": \"\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"12\" " +
            "}, " +
            "{ " +
            "\"id\": \"mb_model\", " +
            "\"stereotype\": \"\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"hpHELLL7FKgT1w7bHR5T2X7XaKrJ\\/mFr\\/bNTLZigIg4=-1513777638387-int_login&int_password&int_extClientId\" " +
            "}, " +
            "{ " +
            "\"id\": \"" + STEP_ID + "\", " +
            "\"type\": \"hidden\", " +
            "\"class\": \"input\", " +
            "\"value\": \"3\" " +
            "} " +
            "], " +
            "\"stereotype\": \"registration\", " +
            "\"type\": \"dataCapture\" " +
            "} }"

    /**
     * Final step for step_id "3": type finish with the login to store and no inputs. A later
     * request without step_id starts again at STEP_1.
     */
    private  val STEP_FINISH: String = "{\"result\": 0,\"step\": {\"loginToStore\": \"Test2\",\"type\": \"finish\"}}"

    /**
     * Failure reply with a non-zero result and a details entry tying a message to the input
     * ext_cardNum.
     */
    private  val STEP_ERROR: String = "{ \"result\": 123, " +
            "\"details\": [{ \"id\": \"ext_cardNum\", \"message\": \"Incorrect card number\" } ] }"

    /**
     * Same failure shape, here tied to the input ext_toc.
     */
    private  val STEP_TOC: String = "{ \"result\": 148, " +
            "\"details\": [{ \"id\": \"ext_toc\", \"message\": \"T&C has not been accepted.\" } ] }"

    /**
     * OTP resend reply: result 0 with a single inputs entry holding int_resend_otpId, read by the
     * enrollmentOtpResponse getter.
     */
    private  val STEP_OTP: String = "{ \"result\": 0, \"inputs\": [{ \"int_resend_otpId\": \"5470\" }] }"

    /**
     * Selects the next step by the step_id parameter. Example: params {step_id: "1"} returns
     * parsed STEP_2. A null map, a map without step_id or a value such as "7" all return STEP_1,
     * so an unknown step restarts the dialogue.
     */
    fun getEnrollmentResponse(params: Map<String, String>?): EnrollmentResponse {
        val step: String = params?.get(STEP_ID) ?: ""
        when (step) {
            "0" -> return parseEnrollmentResponse(STEP_1)
            "1" -> return parseEnrollmentResponse(STEP_2)
            "2" -> return parseEnrollmentResponse(STEP_3)
            "3" -> return parseEnrollmentResponse(STEP_FINISH)
        }
        return parseEnrollmentResponse(STEP_1)
    }

    val enrollmentOtpResponse: EnrollmentOtpResponse
        /**
         * Возвращает ответ при повторной отправке отп формы.
         */
        get() {
            // Parses STEP_OTP with a fresh mapper on every read, so nothing is cached between
            // reads.
            var response: EnrollmentOtpResponse
            try {
                // The !! turns a null result into a NullPointerException, which the catch below
                // handles like a parse error.
                response = DtoObjectMapper.create().readValue(STEP_OTP, EnrollmentOtpResponse::class.java)!!
            } catch (e: Exception) {
                Log.e("Fake", "Cannot parse fake json", e)
                // Fallback response with result 1 and a description, so callers see a failed
                // result rather than an exception.
                response = EnrollmentOtpResponse()
                response.setResult(1)
                response.setDescription("Cannot parse fake json")
            }
            return response
        }

    /**
     * Shared by all enrollment steps, with the same mapping and fallback as the
     * enrollmentOtpResponse getter. A malformed step string reaches the caller as a response with
     * result 1, and the exception is logged.
     */
    private fun parseEnrollmentResponse(json: String): EnrollmentResponse {
        var response: EnrollmentResponse
        try {
            // A null from readValue fails on !! and ends in the same fallback as a parse error.
            response = DtoObjectMapper.create().readValue(json, EnrollmentResponse::class.java)!!
        } catch (e: Exception) {
            Log.e("Fake", "Cannot parse fake json", e)
            response = EnrollmentResponse()
            response.setResult(1)
            response.setDescription("Cannot parse fake json")
        }
        return response
    }
}
