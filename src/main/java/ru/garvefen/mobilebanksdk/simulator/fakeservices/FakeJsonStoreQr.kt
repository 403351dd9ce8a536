/*
 * Canned JSON replies for a QR payment flow, each a JSONObject with a numeric "result" and a
 * "step" object whose "type" is either dataCapture or finish. The three dataCapture replies cover
 * QR scanning (step1), a form of merchant, amount, tips, card source, description, total and
 * strategy inputs (step2), and a mostly read-only summary with a hidden transRef and a
 * confirmation input (step3). Two finish replies differ only in result code and fields. Every
 * object is built once when the companion is initialised, and the same instance is handed to every
 * reader, so a put on one is seen by all later readers.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices

import org.json.JSONObject

/**
 * Holds only companion constants and no instance state, so callers read the values without
 * creating an instance.
 */
class FakeJsonStoreQr {

    companion object {

        /**
         * The only reply here with a nonzero result; every other reply carries 0. It is also the
         * only finish step that has a fields list, and that list holds a single string entry
         * rather than field objects.
         */
        @JvmField
        val stepFinishFailed = JSONObject(
            mapOf(
                "result" to 111,
                "step" to mapOf(
                    "type" to "finish",
                    "fields" to arrayListOf("")
                )
            )
        )

        /**
         * Successful finish reply: its step has only a type key and no fields list.
         */
        @JvmField
        val stepFinish = JSONObject(
            mapOf(
                "result" to 0,
                "step" to mapOf(
                    "type" to "finish"
                )
            )
        )

        /**
         * Single required input of type QRcapture with id QR. Here the QRcapture stereotype sits
         * on the step itself as well as on the field, whereas step2 sets stereotypes only on
         * individual fields.
         */
        @JvmField
        val step1 = JSONObject(
            mapOf(
                "result" to 0,
                "step" to mapOf(
                    "type" to "dataCapture",
                    "stereotype" to "QRcapture",
                    "fields" to arrayListOf(
                        mapOf(
                            "id" to "QR",
                            "class" to "input",
                            "type" to "QRcapture",
                            "required" to "true",
                            "label" to "QR lbl",
                            "description" to "QR desc"
                        )
                    )
                )
            )
        )

        /**
         * Seven input fields. operationAmount and totalAmount share identical moneyOpts: the
         * currency is not editable and defaults to RUR, one of three codes listed.
         * availableCurrencies and availableCards are single comma-joined strings rather than JSON
         * arrays; for example "DEBIT,CREDIT" names two card kinds. The source field allows cards
         * and not accounts. Each tips option uses the same text for value and label. merchantId
         * defaults to merchant_identifier, the same value that step3 shows as its merchant output.
         */
        @JvmField
        val step2 = JSONObject(
            mapOf(
                "result" to 0,
                "step" to mapOf(
                    "type" to "dataCapture",
                    "fields" to arrayListOf(
                        mapOf(
                            "id" to "merchantId",
                            "class" to "input",
                            "type" to "string",
                            "stereotype" to "SelectMerchant",
                            "label" to "Merchant ID",
                            "required" to "true",
                            "defaultValue" to "merchant_identifier"
                        ),
                        mapOf(
                            "id" to "operationAmount",
                            "class" to "input",
                            "type" to "money",
                            "stereotype" to "money",
                            "moneyOpts" to mapOf(
                                "currencyEditable" to false,
                                "defaultCurrency" to "RUR",
                                "availableCurrencies" to "RUR,USD,EUR"
                            ),
                            "label" to "Amount to ",
                            "required" to "true"
                        ),
                        mapOf(
                            "id" to "tips",
                            "class" to "input",
                            "type" to "select",
                            "label" to "Tips to ",
                            "required" to false,
                            "selectionList" to arrayListOf(
                                mapOf("value" to "5%", "label" to "5%"),
                                mapOf("value" to "10%", "label" to "10%"),
                                mapOf("value" to "15%", "label" to "15%")
                            )
                        ),
                        mapOf(
                            "id" to "source",
                            "class" to "input",
                            "type" to "storage",
                            "stereotype" to "SourceSelector",
                            "label" to "Select card",
                            "required" to false,
                            "storageOpts" to mapOf(
                                "cardsAllowed" to true,
                                "availableCards" to "DEBIT,CREDIT",
                                "accountsAllowed" to false

                            )
                        ),
                        mapOf(
                            "id" to "description",
                            "label" to "description",
                            "class" to "input",
                            "type" to "string",
                            "required" to false
                        ),
                        mapOf(
                            "id" to "totalAmount",
                            "class" to "input",
                            "type" to "money",
                            "label" to "Amount to ",
                            "moneyOpts" to mapOf(
                                "currencyEditable" to false,
                                "defaultCurrency" to "RUR",
                                "availableCurrencies" to "RUR,USD,EUR"
                            ),
                            "required" to "true"
                        ),
                        mapOf(
                            "id" to "confirmationStrategy",
                            "class" to "input",
                            "type" to "string",
                            "stereotype" to "SelectStrategy",
                            "label" to "Select strategy",
                            "required" to true
                        )
                    )
                )
            )
        )


        /**
         * Three output fields report values back to the user. merchant repeats step2's default
         * merchant_identifier, and totalAmount carries a nested value object with amount 123 and
         * currency RUR rather than a plain string. Only two inputs remain: transRef, a hidden
         * field with a preset value and no label, and confirmVal, which is required.
         */
        @JvmField
        val step3 = JSONObject(
            mapOf(
                "result" to 0,
                "step" to mapOf(
                    "type" to "dataCapture",
                    "fields" to arrayListOf(
                        mapOf(
                            "id" to "merchant",
                            "class" to "output",
                            "type" to "string",
                            "label" to "Merchant to ",
                            "value" to "merchant_identifier"

                        ),
                        mapOf(
                            "id" to "totalAmount",
                            "class" to "output",
                            "type" to "money",
                            "label" to "Total to ",
                            "value" to mapOf(
                                "amount" to 123,
                                "currency" to "RUR"
                            ),
                            "description" to "description"
                        ),
                        mapOf(
                            "id" to "rate",
                            "class" to "output",
                            "type" to "string",
                            "label" to "Rate to ",
                            "value" to "74,01"
                        ),
                        mapOf(
                            "id" to "transRef",
                            "class" to "input",
                            "stereotype" to "transRef",
                            "type" to "hidden",
                            "value" to "transReff"

                        ),
                        mapOf(
                            "id" to "confirmVal",
                            "class" to "input",
                            "type" to "string",
                            "stereotype" to "InputConfirmVal",
                            "label" to "Confirmation value",
                            "required" to true

                        )
                    )
                )
            )
        )
    }

}
