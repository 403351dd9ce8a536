/*
 * Supplies fixed JSON response bodies for a simulated mobile-banking backend, one string constant
 * per kind of reply. The replies cover payments and payment steps, accounts, cards, rates,
 * messages, news, map points and server capabilities. There are no methods: nothing is parsed,
 * checked or built per request. Every body is a literal except the two payment-result bodies,
 * which are joined from private fragments when the class initializes. Several bodies share
 * identifiers such as category cid, region rid, currency code, account number and provider pid.
 * Editing one of these values in one place can leave another body pointing at something that no
 * longer exists.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

/**
 * Package-private and holding only static members, so only code in the same package can read these
 * bodies and there is no per-instance state. Each non-private field holds one complete JSON
 * document. The JSON is never validated here, so a missing comma or an unbalanced brace only shows
 * up when some consumer parses the string. Splitting a body over many concatenated literals is
 * purely layout: whitespace between JSON tokens does not change the parsed result, but whitespace
 * inside a quoted literal does.
 */
class FakeJsonStore {
	/**
	 * JSON object whose only member names the confirmation type otp. It has no trailing comma, so
	 * it fits only where a value is expected; payment_check_confirmReq places it after a key. The
	 * field is not final, so any body that concatenates it is not a constant expression and is
	 * built once during class initialization. Assigning this field later would leave the
	 * already-built bodies unchanged.
	 */
	private static String confirmReq_otp =
			"{"
			+		"\"type\": \"otp\""
			+ "}";

	/**
	 * Same single-member shape as confirmReq_otp, but with type password. It is a bare object with
	 * no separator of its own, so anyone who places it after a confirmReq key must add the
	 * following comma themselves. payment_check_confirmReq does exactly that for the otp variant.
	 */
	private static String confirmReq_password =
					"{"
					+		"\"type\": \"password\""
					+ "}";

	/**
	 * Confirmation object of type scratchcode. Unlike the other two confirmation objects, it
	 * carries two extra members, scardNum and scodeId, and both are given as strings rather than
	 * numbers. A reader of this shape must therefore accept keys beside type. The space before the
	 * closing brace is ordinary JSON whitespace and does not change the parsed object.
	 */
	private static String confirmReq_scratch =
					"{"
					+		"\"type\": \"scratchcode\", "
					+		"\"scardNum\": \"123456\", "
					+		"\"scodeId\": \"3\" "
					+ "}";

	/**
	 * Key-value fragment that sets otpreq to the integer 1. It ends in a comma because it is meant
	 * to sit inside an object, directly before another member. Spliced in as the last member, it
	 * would leave a dangling comma before the closing brace and make the whole body unparsable.
	 * Right after the opening brace or between two members, the comma simply separates it from
	 * what follows.
	 */
	private static String payment_check_otpreq = "\"otpreq\":1,";
	/**
	 * Builds the member confirmReq with the otp object as its value, then appends a comma. Both
	 * JSON_CHECK_PAYMENT_SUCCESS and JSON_EXECUTE_PAYMENT_SUCCESS splice it in directly before
	 * their final success member, so both payment replies name the same confirmation. It must stay
	 * declared after confirmReq_otp and before those two bodies. A static field initializer that
	 * names, by its simple name, a field declared later in the class is a compile error.
	 */
	private static String payment_check_confirmReq = "\"confirmReq\":" + confirmReq_otp + ",";

	/**
	 * Counterpart of payment_check_otpreq with otpreq set to 0. It follows the same placement
	 * rule: because it ends in a comma, it belongs before another member of the enclosing object
	 * and never as the last one.
	 */
	private static String payment_ex_otpreq = "\"otpreq\":0,";
	private static String payment_ex_confirmReq = "";


	/**
	 * Результат процесса проверки параметров платежа.
	 */
	static final String JSON_CHECK_PAYMENT_SUCCESS = "{"
			+		"\"description\":null,"
			+		"\"result\":0,"
			+		"\"additionalParameters\":null,"
			+		"\"currency\":\"RUB\","
			+		"\"fee\":0.10,"
			+		"\"otpref\":null,"
			+		"\"transRef\":\"2032\","
			+ " \"details\":[{ "
			+        "\"id\": \"amount\", "
			+        "\"type\": \"file\", "
			+        "\"label\": \"Money parameter\", "
			+        "\"value\": { \"amount\": 123.00, \"currency\": \"RUR\" } "
			+               "}, { "
			+        "\"id\": \"date\", "
			+        "\"type\": \"datetime\", "
			+        "\"label\": \"Date and time\", "
			+        "\"value\": \"2017-01-12T12:34:56.000Z\" "
			+   "}"
			+ "  ], "
			+		payment_check_confirmReq
			+		"\"success\":true"
			+ "}";

	/**
	 * Результат процесса исполнения платежа.
	 */
	static final String JSON_EXECUTE_PAYMENT_SUCCESS = "{"
			+		"\"description\":null,"
			+		"\"result\":0,"
			+		"\"additionalParameters\":null,"
			+		"\"authid\":\"5593\","
			+		"\"currency\":\"RUB\","
			+		"\"fee\":0.10,"
			+		"\"recentOpId\":\"1036\","
			+		"\"transRef\":\"2027\","
			+		"\"saveTemplateAllowed\":true,"
			+		payment_check_confirmReq
			+		"\"success\":true"
			+ "}";

	/**
	 * Результат запроса информации о программе.
	 */
	static final String JSON_ABOUT_SUCCESS = "{"
			+		"\"description\":null,"
			+		"\"result\":0,"
			+		"\"caption\":\"About Northwind\","
			+		"\"url\":\"https://www.northwind.example\","
			+		"\"success\":true"
			+ "}";

	/**
	 * Результат запроса контактной информации.
	 */
	static final String JSON_CONTACTS_SUCCESS = "{"
			+		"\"description\":null,"
			+		"\"result\":0,"
			+		"\"caption\":\"Call us\","
			+		"\"url\":\"https://www.northwind.example/contact/\","
			+		"\"success\":true"
			+ "}";
	
    /**
     * Reply to a cancel request. Result 0 and success true wrap an operationStatus object whose
     * type is CANCELLED and whose cancellable flag is false, so the reply itself marks the
     * operation as no longer cancellable. The status id is the string "3", not a number. The
     * timestamp is a 14-digit string in year, month, day, hour, minute, second order, with no
     * separators and no zone. It therefore needs a matching fixed pattern to parse; ISO-8601
     * parsing will not read it.
     */
    static final String JSON_CANCEL_OPERATION = "{\"result\": 0,"
            +        "\"operationStatus\":{"
            +          "\"type\":\"CANCELLED\","
            +          "\"id\":\"3\","
            +          "\"cancellable\":false,"
            +          "\"timestamp\":\"20161130111054\""
            +        "},"
            +        "\"success\":true"
            +"}";

    /**
     * Status-only reply: the root holds just an operationStatus object, with no result or success
     * member. Any reader that expects those envelope keys must treat them as optional for this
     * body. The status object has the same four keys as the one in JSON_CANCEL_OPERATION: type,
     * id, cancellable and the compact 14-digit timestamp. Only type, here COMPLETED, and id, here
     * "1", differ between the two, while cancellable is false in both.
     */
    static final String JSON_OPERATION_STATUS = "{\"operationStatus\":{"
            +          "\"type\":\"COMPLETED\","
            +          "\"id\":\"1\","
            +          "\"cancellable\":false,"
            +          "\"timestamp\":\"20161130111054\""
            +          "}"
            +         "}";

    /**
     * List of two ATM-CASHWITHDRAWAL operations. Each has identical id and code strings, an amount
     * of 500.0 in USD, and creation and expiry timestamps in ISO-8601 form with milliseconds. The
     * entries differ in two ways: the first uses a +04:00 zone offset and has status Available,
     * while the second uses the Z suffix and has no status key at all. Parsing must therefore
     * accept both offset forms and an absent status. There is no success member, and the space
     * after the final brace is plain whitespace.
     */
    static final String JSON_CARDLESS_LIST = "{ \"result\": 0,"
            +"\"operations\": [{"
            + "\"id\": \"573678\","
            + "\"code\": \"573678\","
            + "\"type\": \"ATM-CASHWITHDRAWAL\","
            + "\"creationDate\": \"2016-02-17T12:15:30.500+04:00\","
            + "\"expiryDate\": \"2016-03-17T12:15:30.500+04:00\","
            + "\"status\": \"Available\","
            + "\"amount\": 500.0,"
            + "\"currency\": \"USD\""
            + "},"
            + "{"
            + "\"id\": \"234324\","
            + "\"code\": \"234324\","
            + "\"type\": \"ATM-CASHWITHDRAWAL\","
            + "\"creationDate\": \"2016-02-17T12:15:30.500Z\","
            + "\"expiryDate\": \"2016-03-17T12:15:30.500Z\","
            + "\"amount\": 500.0,"
            + "\"currency\": \"USD\""
            + "}]} ";

    /**
     * Data-capture step: result 0 wraps step, which holds type, stereotype, a fields array and an
     * extra ignoreMe member that readers must tolerate. fields has sixteen entries: one hidden
     * field, eight required inputs carrying defaultValue, and seven outputs carrying value. Each
     * output id is its input id with an O prefix, as in phoneId and OphoneId. OBooleanId is the
     * exception, with no input twin. Date fields give their own pattern, either MM.yyyy or
     * dd.MM.yyyy. The select default "dickson" equals the value of its first selectionList entry.
     * Field type names here are lowercase (money, select, storage), unlike the uppercase param
     * types in JSON_APPLICATION_PROVIDERS.
     */
    static final String JSON_PAYMENT_STEP_NEXT = "{ \"result\": 0,"
            +"\"step\": {"
            + "\"type\": \"dataCapture\","
            + "\"stereotype\": \"EmptyByDesign\","
            + "\"fields\": ["
            + "{"
            + "\"id\": \"hiddenId\","
            + "\"class\": \"input\","
            + "\"type\": \"hidden\","
            + "\"stereotype\": \"HiddenStereotype\","
            + "\"value\": \"HiddenValue\""
            + "},"
            +
            "{\"id\": \"phoneId\",\"class\": \"input\",\"type\": \"string\",\"stereotype\": \"phone\",\"label\": \"Work telephone\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"required\": true,\"placeholder\": \"+791621212121\",\"defaultValue\": \"+791621212121\"},"
            +
            "{\"id\": \"PasswordId\",\"class\": \"input\",\"type\": \"string\",\"stereotype\": \"newPassword\",\"label\": \"New password\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"private\": true,\"required\": true,\"placeholder\": \"*****\",\"defaultValue\": \"defaultValue\"},"
            +
            "{\"id\": \"CardNumberId\",\"class\": \"input\",\"type\": \"string\",\"stereotype\": \"cardNumber\",\"label\": \"Card numbert\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"required\": true,\"placeholder\": \"1111 **** **** **** 11111\",\"defaultValue\": \"1234 1234 1234 1234\"},"
            +
            "{\"id\": \"ExpiryDateId\",\"class\": \"input\",\"type\": \"date\",\"stereotype\": \"cardExpDate\",\"label\": \"Expiry Date\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"required\": true,\"pattern\": \"MM.yyyy\",\"defaultValue\": \"06.2020\"},"
            +
            "{\"id\": \"DateId\",\"class\": \"input\",\"type\": \"date\",\"label\": \"Just Date\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"required\": true,\"pattern\": \"dd.MM.yyyy\",\"defaultValue\": \"01.06.2020\"},"
            +
            "{\"id\": \"selectId\",\"class\": \"input\",\"type\": \"select\",\"label\": \"Select Label\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"required\": true,\"defaultValue\": \"dickson\",\"placeholder\": \"\",\"selectionList\": [{\"label\": \"dicky\",\"value\": \"dickson\"},{\"label\": \"nicky\",\"value\": \"nickson\"}]},"
            +
            "{\"id\": \"storageId\",\"class\": \"input\",\"type\": \"storage\",\"label\": \"Storage Label\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"required\": true,\"defaultValue\": \"card:05948d63bba284a1\",\"placeholder\": \"\",\"storageOpts\": {\"cardsAllowed\": true,\"availableCards\": \"ALL\",\"accountsAllowed\": true,\"availableAccounts\": \"CHECKING\"}},"
            +
            "{\"id\": \"moneyId\",\"class\": \"input\",\"type\": \"money\",\"label\": \"Money Label\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"required\": true,\"defaultValue\": \"50\",\"placeholder\": \"\",\"moneyOpts\": {\"currencyEditable\": true,\"defaultCurrency\": \"EUR\",\"availableCurrencies\": \"EUR,RUB,USD\"}},"
            +
            "{\"id\": \"OphoneId\",\"class\": \"output\",\"type\": \"string\",\"stereotype\": \"phone\",\"label\": \"Work telephone\",\"value\": \"+791621212121\",\"description\": \"BLA BLA BLA DESCRIPTION\"},"
            +
            "{\"id\": \"OPasswordId\",\"class\": \"output\",\"type\": \"string\",\"stereotype\": \"newPassword\",\"label\": \"New password\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"value\": \"defaultValue\"},"
            +
            "{\"id\": \"OCardNumberId\",\"class\": \"output\",\"type\": \"string\",\"stereotype\": \"cardNumber\",\"label\": \"Card numbert\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"value\": \"1111 2222 3333 4444\"},"
            +
            "{\"id\": \"OExpiryDateId\",\"class\": \"output\",\"type\": \"date\",\"stereotype\": \"cardExpDate\",\"label\": \"Expiry Date\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"pattern\": \"MM.yyyy\",\"value\": \"06.2020\"},"
            +
            "{\"id\": \"ODateId\",\"class\": \"output\",\"type\": \"date\",\"stereotype\": \"\",\"label\": \"Expiry Date\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"pattern\": \"dd.MM.yyyy\",\"value\": \"22.06.2020\"},"
            +
            "{\"defaultValue\": \"50\",\"id\": \"OmoneyId\",\"class\": \"output\",\"type\": \"money\",\"stereotype\": \"\",\"label\": \"Money Label\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"value\": {\"currencyEditable\": true,\"defaultCurrency\": \"EUR\",\"availableCurrencies\": \"EUR,RUB,USD\"}},"
            +
            "{\"id\": \"OBooleanId\",\"class\": \"output\",\"type\": \"boolean\",\"stereotype\": \"\",\"label\": \"Boolean label\",\"description\": \"BLA BLA BLA DESCRIPTION\",\"value\": true}"
            +
            "],"
            + "\"ignoreMe\": []"
            + "}}";


            /**
             * Final step of the same payment flow. The step has type finish and one output field
             * of stereotype CompletionInfo, whose value is a plain completion message. Unlike
             * JSON_PAYMENT_STEP_NEXT, the step has no stereotype member and no input fields. A
             * step reader must therefore accept a missing step stereotype and a fields array made
             * only of outputs. The spaces after the closing bracket of fields are JSON whitespace
             * and change nothing when parsed.
             */
            static final String JSON_PAYMENT_STEP_FINISH = "{ \"result\": 0,"
            +"\"step\":{" +
                "\"type\": \"finish\"," +
                "\"fields\": [" +
                        "{" +
                        "\"id\": \"info2\"," +
                        "\"class\": \"output\"," +
                        "\"type\": \"string\"," +
                        "\"stereotype\": \"CompletionInfo\"," +
                        "\"label\": \"Payment result\"," +
                        "\"value\": \"Your payment successfully completed\"" +
                    "}" +
                "]     " +
            "}}";

    /**
     * Three categories with cid "1", "2" and "3". Each names an image file and a rids array
     * holding exactly one string: "62", "63" and "64" respectively. Those rid values are among the
     * four region ids listed under supportedRegions in SERVER_CAPABILITIES. Every provider in
     * JSON_APPLICATION_PROVIDERS uses cid "1", so among the application providers only the first
     * category has any members. All ids are JSON strings, not numbers. The space after the closing
     * brace is whitespace only.
     */
    static final String JSON_APPLICATION_CATEGORIES =
		"{ " +
    "\"result\": 0," +
    "\"categories\": [" +
        "{" +
            "\"cid\": \"1\"," +
            "\"rids\": [\"62\"]," +
            "\"name\": \"Card services\"," +
            "\"image\": \"img_cardserv.png\"" +
        "}," +
        "{" +
            "\"cid\": \"2\"," +
            "\"rids\": [\"63\"]," +
            "\"name\": \"Account services\"," +
            "\"image\": \"img_landline.png\"" +
        "}," +
        "{" +
            "\"cid\": \"3\"," +
            "\"rids\": [\"64\"]," +
            "\"name\": \"Other services\"," +
            "\"image\": \"img_otherserv.png\"" +
        "}" +
    "]" +
	"} ";

    /**
     * The payload member is a string that itself contains JSON, so a reader must parse twice: once
     * for the outer object and again for the payload text. Each inner quote needs three
     * backslashes in Java source. The source text \\\"identifier\\\" becomes \"identifier\" in the
     * outer JSON, and the outer parser turns that into "identifier" inside the payload string. The
     * inner object describes one field: identifier mobileOperator, a label, type image, hidden
     * false and a long encoded value. A quote left unescaped anywhere inside would end the payload
     * string early and break both parses.
     */
    static final String JSON_DETECT_OPERATOR =
    "{\"result\":0," +
    "\"payload\":" +
    "\"{\\\"identifier\\\":\\\"mobileOperator\\\"," +
    "\\\"stereotype\\\":\\\"\\\"," +
    "\\\"label\\\":\\\"Beeline\\\", " +
    "\\\"type\\\":\\\"image\\\"," +
    "\\\"hidden\\\":false," +
    "\\\"value\\\":\\\"iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAAZdEVYdFNvZnR3YXJlAHBhaW50Lm5ldCA0LjAuMTnU1rJkAAADAklEQVRYR8WX70tTURjHH++xcnNet+siMKgXbcEm5Mt8EQhJ9sNK+6X2yx8Emm+rf6J6F0KQpaBpWAQRUUQEEXGIEqGcvotkvWjTTd3pe+aZ1uWw3bl5+8IHtt3d5/ly7n3Ocx6yqoZd5KncqLUbHjZYVqa9d5ezqLOUJR1OlsTnmF6mhQyDDVVu0jrr68mQt+Wv6m1U5Slng0gUX7eBcSvgvwkYvV0doCoZJnft2UGl3gp2rcTBFlRJrIB7F71e1ltbSy4Z1pr8WyngcrEvqqCrwaWziSo/BWT4zPJvLt6JJZxRBcoHvC+/fL7iGplGrel+8l9s1Ga69ms8xQHQoPHug+AQOAwaQRM4Ao5q/PwxyXFwAjSDFtCq8Z6T4BQ4Dc5o/FK3FvkxRttlun/FB6hkdoTG5kaJz90D94nHH4CH4BF4TDzxFDwDz8EL4vMviS+8Aq/BG/CW+OI7MAZCxJOfwGcwTpx/Bd/w+Tt9TE6RQ6ZdUXSYLsMAX2sDfBLfw3RVpl3S7CD5ZocpnslAwmRgPhcDEyYDk5TAKvhkeqLYMN0QyXMxkM8K8DB+C1NfKjm/S67YCP3OZsD8CHJaAZWBSYpiZXSKj1BzOnnGFXhSWAMpE1PUSm27i2517UW5pdkH0mWIErRUhukSzFKGPWdB2wrnWosGSDQW1cZhB8gdIrfOoqqLduB2sxiJlqq6aAdoVkkS/Vx10Q6Qm1P5/34E4kVQXbQDXcdL2F5X1F+QMrTQDc1l2CnKMH6HWixtRAXeCZc3op9DpCNx1G4Dy1uxEHpBXzYDhWzHKQNhuplKLiTaMUwk7DKQasfT5Jfpl4TkV9bsEZjPA+YDidDUKDlgIGTVQMGPZELT18l/oUmLrFUZZjyUpiWO5U4ni6g2jnxAz4lkPZanFdxCQQwm46pAq0EMJkHf+qAMb01inPIarFeMV6qgVhBj3apGs78lh9OhHIfTuCff4dSs+hoyMHp3GJiU0cA+iJFctHLRUkVXE01NjucdTXVUIW/LIqI/9iEPWOY9iM8AAAAASUVORK5CYII=\\\"}\"}";

    /**
     * Four providers, pid "2000" to "2003", all with cid "1"; param types are uppercase (MONEY,
     * SELECT, STORAGE). MONEY params carry moneyOpts with a comma-separated availableCurrencies
     * string. A preset money value packs amount and currency into one string, as in "100.55 USD".
     * STORAGE values start with a prefix: card:68, account: plus the number listed for account id
     * "3" in GET_ACCOUNTS, or the linked form card:68[:number]. In pid "2001", three params share
     * the id source, so nothing may assume param ids are unique within a provider. In pid "2002",
     * source1 has an empty storageOpts object with no options set at all.
     */
    static final String JSON_APPLICATION_PROVIDERS =
    "{ " +
    "\"result\": 0," +
    "\"providers\": [" +
        "{" +
            "\"pid\": \"2000\"," +
            "\"cid\": \"1\"," +
            "\"name\": \"Money\"," +
            "\"image\": \"img_checkbookreq.png\"," +
            "\"params\": [" +
                "{" +
                    "\"id\": \"money1\", " +
                    "\"name\": \"Money can select currency\"," +
                    "\"description\": \"Select available card or account\"," +
                    "\"type\": \"MONEY\"," +
                    "\"moneyOpts\": { " +
                        "\"currencyEditable\": true," +
                        "\"defaultCurrency\": \"USD\", " +
                        "\"availableCurrencies\": \"USD,EUR\" }" +
                "}," +
                "{" +
                    "\"id\": \"money2\", " +
                    "\"name\": \"Money can not select currency\"," +
                    "\"description\": \"Select available card or account\"," +
                    "\"type\": \"MONEY\"," +
                    "\"moneyOpts\": { " +
                        "\"currencyEditable\": false," +
                        "\"defaultCurrency\": \"EUR\", " +
                        "\"availableCurrencies\": \"USD,EUR\" }" +
                "}," +
                                "{" +
                    "\"id\": \"money3\", " +
                    "\"name\": \"Money with value\"," +
                    "\"description\": \"Select available card or account\"," +
                    "\"type\": \"MONEY\"," +
                    "\"value\": \"100.55 USD\"," +
                    "\"moneyOpts\": { " +
                        "\"currencyEditable\": true," +
                        "\"defaultCurrency\": \"USD\", " +
                        "\"availableCurrencies\": \"USD,EUR\" }" +
                "}," +
                "{" +
                    "\"id\": \"pages\", " +
                    "\"name\": \"Number of pages\"," +
                    "\"description\": \"Choose checkbook size\"," +
                    "\"type\": \"SELECT\"," +
                    "\"selectionList\": [" +
                            "{ \"value\":\"10\", \"label\": \"10 pages\" }," +
                            "{ \"value\":\"50\", \"label\": \"50 pages\"}," +
                            "{ \"value\":\"100\", \"label\": \"100 pages\"}" +
                    "]" +
                "}" +
            "]" +
        "}," +
        "{" +
            "\"pid\": \"2001\"," +
            "\"cid\": \"1\"," +
            "\"name\": \"Card and Acccounts with value\"," +
            "\"image\": \"img_checkbookreq.png\"," +
            "\"params\": [" +
                "{" +
                    "\"id\": \"source\", " +
                    "\"name\": \"Card with value\"," +
                    "\"description\": \"Select available card or account\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"value\": \"card:68\"," +
                    "\"storageOpts\": { " +
                        "\"cardsAllowed\": true," +
                        "\"availableCards\": \"DEBIT,CREDIT\"," +
                        "\"accountsAllowed\": false" +
                "}" +
                "}," +
                "{" +
                    "\"id\": \"source\", " +
                    "\"name\": \"Account with value\"," +
                    "\"description\": \"Select available card or account\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"value\": \"account:40817810900001120762\"," +
                    "\"storageOpts\": { " +
                        "\"cardsAllowed\": false," +
                        "\"availableAccounts\": \"ALL_FINANCE\"" +
                "}" +
                "}," +
                "{" +
                    "\"id\": \"source\", " +
                    "\"name\": \"Linked Account with value\"," +
                    "\"description\": \"Select available card or account\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"value\": \"card:68[:40817810900001120762]\"," +
                    "\"storageOpts\": { " +
                        "\"cardsAllowed\": false," +
                        "\"availableAccounts\": \"ALL_FINANCE\"" +
                    "}" +
                "}," +
                "{" +
                    "\"id\": \"pages\", " +
                    "\"name\": \"Number of pages\"," +
                    "\"description\": \"Choose checkbook size\"," +
                    "\"type\": \"SELECT\"," +
                    "\"selectionList\": [" +
                            "{ \"value\":\"10\", \"label\": \"10 pages\" }," +
                            "{ \"value\":\"50\", \"label\": \"50 pages\"}," +
                            "{ \"value\":\"100\", \"label\": \"100 pages\"}" +
                    "]" +
                "}" +
            "]" +
        "}," +
        "{" +
            "\"pid\": \"2002\"," +
            "\"cid\": \"1\"," +
            "\"rids\": [\"400\"]," +
            "\"name\": \"Select Accounts\"," +
            "\"image\": \"img_cardissuereq.png\"," +
            "\"params\": [" +
                "{" +
                "\"id\": \"source1\", " +
                    "\"name\": \"Account Card ALL_FINANCE \"," +
                    "\"description\": \"Select available card\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"storageOpts\": { " +
                "}" +
                "}," +
				"{" +
                "\"id\": \"source2\", " +
                    "\"name\": \"Account CHECKING,SAVING,CREDIT\"," +
                    "\"description\": \"Select available card\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"storageOpts\": { " +
					    "\"cardsAllowed\": false," +
                        "\"availableAccounts\": \"CHECKING,SAVING,CREDIT\"" +
                "}" +
                "}," +
                "{" +
                "\"id\": \"source3\", " +
                    "\"name\": \"Account CHECKING\"," +
                    "\"description\": \"Select available card\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"storageOpts\": { " +
					    "\"cardsAllowed\": false," +
                        "\"availableAccounts\": \"CHECKING\"" +
                "}" +
                "}," +
                "{" +
                "\"id\": \"source4\", " +
                    "\"name\": \"Account SAVING\"," +
                    "\"description\": \"Select available card\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"storageOpts\": { " +
					    "\"cardsAllowed\": false," +
                        "\"availableAccounts\": \"SAVING\"" +
                "}" +
                "}," +
                "{" +
                "\"id\": \"source5\", " +
                    "\"name\": \"Account CREDIT\"," +
                    "\"description\": \"Select available card\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"storageOpts\": { " +
					    "\"cardsAllowed\": false," +
                        "\"availableAccounts\": \"CREDIT\"" +
                "}" +
                "}" +
            "]" +
        "}," +
        "{" +
            "\"pid\": \"2003\"," +
            "\"cid\": \"1\"," +
            "\"rids\": [\"200\"]," +
            "\"name\": \"Select Cards\"," +
            "\"image\": \"img_creditlimchange.png\"," +
            "\"params\": [" +
                "{" +
                "\"id\": \"source1\", " +
                    "\"name\": \"Card DEBIT,CREDIT\"," +
                    "\"description\": \"Select DEBIT,CREDIT card\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"storageOpts\": { " +
					    "\"availableCards\": \"DEBIT,CREDIT\"," +
                        "\"accountsAllowed\": false" +
                "}" +
                "}," +
				"{" +
                "\"id\": \"source2\", " +
                    "\"name\": \"Card DEBIT\"," +
                    "\"description\": \"Select DEBIT card\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"storageOpts\": { " +
					    "\"availableCards\": \"DEBIT\"," +
                        "\"accountsAllowed\": false" +
                "}" +
                "}," +
                "{" +
                "\"id\": \"source3\", " +
                    "\"name\": \"Card CREDIT\"," +
                    "\"description\": \"Select CREDIT card\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"storageOpts\": { " +
					    "\"availableCards\": \"CREDIT\"," +
                        "\"accountsAllowed\": false" +
                "}" +
                "}," +
                "{" +
                "\"id\": \"source4\", " +
                    "\"name\": \"Card OTHER\"," +
                    "\"description\": \"Select OTHER card\"," +
                    "\"type\": \"STORAGE\"," +
                    "\"storageOpts\": { " +
					    "\"availableCards\": \"OTHER\"," +
                        "\"accountsAllowed\": false" +
                "}" +
                "}," +
                "{" +
                    "\"id\": \"limit\", " +
                    "\"name\": \"Limit\"," +
                    "\"description\": \"Enter new credit limit \"," +
                    "\"type\": \"MONEY\"," +
                    "\"moneyOpts\": { " +
                        "\"currencyEditable\": true," +
                        "\"defaultCurrency\": \"USD\", " +
                        "\"availableCurrencies\": \"USD,EUR\" }" +
                "}" +
            "]" +
        "}" +
    "]" +
	"}";

	/**
	 * Bank-details document with no result member. It has shareable and downloadable flags, a
	 * top-level label and a details array of two entries of type structure. Each structure's
	 * content array holds output fields of type string. Both structures share the id
	 * accountRequisites and the stereotype account.requisites, so only their labels and contents
	 * tell them apart. The first has eight fields for rouble transfers; the second has eight for
	 * US-dollar transfers with intermediary and beneficiary bank data. The top-level label repeats
	 * the first structure's label. An inner quote is written \\\" in source, which becomes \" in
	 * JSON and a literal quote after parsing.
	 */
	static final String JSON_REQUISITES = "{\"shareable\":true,\"details\":"
			+ "[{\"content\":[{\"id\":\"bank\",\"value\":\"АО \\\"Банк\\\"\",\"class\":\"output\",\"label\":\"Банк получатель\",\"type\":\"string\"},"
			+ "{\"id\":\"ks\",\"value\":\"30101234500000000000\",\"class\":\"output\",\"label\":\"Корр. счёт\",\"type\":\"string\"},"
			+ "{\"id\":\"bic\",\"value\":\"044525000\",\"class\":\"output\",\"label\":\"БИК\",\"type\":\"string\"},"
			+ "{\"id\":\"recipient\",\"value\":\"АО \\\"Банк\\\"\",\"class\":\"output\",\"label\":\"Получатель\",\"type\":\"string\"},"
			+ "{\"id\":\"recipientAccount\",\"value\":\"426056431000059\",\"class\":\"output\",\"label\":\"Счёт получателя платежа\",\"type\":\"string\"},"
			+ "{\"id\":\"purpose\",\"value\":\"Перевод средств по договору №012345 НДС не облагается\",\"class\":\"output\",\"label\":\"Назначение платежа\",\"type\":\"string\"},"
			+ "{\"id\":\"inn\",\"value\":\"Укажите ваш ИНН, если его нет, поле оставьте пустым (при строгой необходимости заполнять поле – укажите 0000000000)\",\"class\":\"output\",\"label\":\"ИНН\",\"type\":\"string\"},"
			+ "{\"id\":\"kpp\",\"value\":\"Поле оставьте пустым (при строгой необходимости заполнять поле – укажите 000000000)\",\"class\":\"output\",\"label\":\"КПП\",\"type\":\"string\"}],\"id\":\"accountRequisites\",\"stereotype\":\"account.requisites\",\"class\":\"output\",\"label\":\"Реквизиты счета для переводов в рублях РФ\",\"type\":\"structure\"},"
			+ "{\"content\":[{\"id\":\"intermediaryBank\",\"value\":\"JPMORGAN CHASE BANK, N.A. NEW YORK, NY US\",\"class\":\"output\",\"label\":\"Банк-корреспондент (Intermediary)\",\"type\":\"string\"},"
			+ "{\"id\":\"intermediarySwift\",\"value\":\"CHASUS33\",\"class\":\"output\",\"label\":\"SWIFT банка-корреспондента (Intermediary’s Bank SWIFT)\",\"type\":\"string\"},"
			+ "{\"id\":\"intermediaryAccout\",\"value\":\"123456789\",\"class\":\"output\",\"label\":\"Счет в банке-корреспонденте (Intermediary’s Bank Account)\",\"type\":\"string\"},"
			+ "{\"id\":\"beneficiaryBank\",\"value\":\"Bank\",\"class\":\"output\",\"label\":\"Банк получателя (Beneficiary Bank)\",\"type\":\"string\"},"
			+ "{\"id\":\"beneficiarySwift\",\"value\":\"ABCDEFMM\",\"class\":\"output\",\"label\":\"SWIFT банка получателя (Beneficiary’s Bank SWIFT)\",\"type\":\"string\"},"
			+ "{\"id\":\"recipient\",\"value\":\"Lastname Firstname\",\"class\":\"output\",\"label\":\"Получатель\",\"type\":\"string\"},"
			+ "{\"id\":\"recipientAccount\",\"value\":\"426056431000059\",\"class\":\"output\",\"label\":\"Счёт получателя платежа\",\"type\":\"string\"},"
			+ "{\"id\":\"purpose\",\"value\":\"Own funds transfer under Agreement №012345. Without VAT.\",\"class\":\"output\",\"label\":\"Назначение платежа\",\"type\":\"string\"}],\"id\":\"accountRequisites\",\"stereotype\":\"account.requisites\",\"class\":\"output\",\"label\":\"Реквизиты счета для переводов в долларах США\",\"type\":\"structure\"}],"
			+ "\"label\":\"Реквизиты счета для переводов в рублях РФ\",\"downloadable\":true}";
	
	/**
	 * Schedule page 1 with thirteen rows. number runs from 65 to 77 while the string
	 * repaymentPeriod counts down from "259" to "247", so number plus period is always 324. In
	 * every row, fullPaymentAmount equals mainDebtAmount plus percentsAmount, and balanceOutAmount
	 * equals balanceInAmount minus fullPaymentAmount. For row 65: 1364.97 + 5507.61 = 6872.58, and
	 * 1786870.8 − 6872.58 = 1779998.22. Rows 66, 71 and 76 pay 10 against a separate, larger
	 * balance. The out-to-in balance chain therefore links only neighbouring ordinary rows, such
	 * as 67 and 68 at 1766253.06. Amounts mix integer and decimal JSON numbers.
	 */
	static final String JSON_ACCOUNT_CREDIT_SCHEDULE =
            "{ \"result\": 0, \"creditpaymentschedule\": [ "
            +"{ \"balanceOutAmount\": 1779998.22, \"number\": 65, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1786870.8, \"repaymentPeriod\": \"259\", \"mainDebtAmount\": 1364.97, \"percentsAmount\": 5507.61, \"timestamp\": \"2018-06-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 2226055.92, \"number\": 66, \"fullPaymentAmount\": 10, \"balanceInAmount\": 2226065.92, \"repaymentPeriod\": \"258\", \"mainDebtAmount\": 2.02, \"percentsAmount\": 7.98, \"timestamp\": \"2018-07-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 1766253.06, \"number\": 67, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1773125.64, \"repaymentPeriod\": \"257\", \"mainDebtAmount\": 1406.97, \"percentsAmount\": 5465.61, \"timestamp\": \"2018-08-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 1759380.48, \"number\": 68, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1766253.06, \"repaymentPeriod\": \"256\", \"mainDebtAmount\": 1427.97, \"percentsAmount\": 5444.61, \"timestamp\": \"2018-09-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 1752507.9, \"number\": 69, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1759380.48, \"repaymentPeriod\": \"255\", \"mainDebtAmount\": 1448.97, \"percentsAmount\": 5423.61, \"timestamp\": \"2018-10-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 1745635.32, \"number\": 70, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1752507.9, \"repaymentPeriod\": \"254\", \"mainDebtAmount\": 1469.97, \"percentsAmount\": 5402.61, \"timestamp\": \"2018-11-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 2226005.92, \"number\": 71, \"fullPaymentAmount\": 10, \"balanceInAmount\": 2226015.92, \"repaymentPeriod\": \"253\", \"mainDebtAmount\": 2.17, \"percentsAmount\": 7.83, \"timestamp\": \"2018-12-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 1731890.16, \"number\": 72, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1738762.74, \"repaymentPeriod\": \"252\", \"mainDebtAmount\": 1511.97, \"percentsAmount\": 5360.61, \"timestamp\": \"2019-01-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 1725017.58, \"number\": 73, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1731890.16, \"repaymentPeriod\": \"251\", \"mainDebtAmount\": 1532.97, \"percentsAmount\": 5339.61, \"timestamp\": \"2019-02-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 1718145, \"number\": 74, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1725017.58, \"repaymentPeriod\": \"250\", \"mainDebtAmount\": 1553.97, \"percentsAmount\": 5318.61, \"timestamp\": \"2019-03-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 1711272.42, \"number\": 75, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1718145, \"repaymentPeriod\": \"249\", \"mainDebtAmount\": 1574.97, \"percentsAmount\": 5297.61, \"timestamp\": \"2019-04-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 2225955.92, \"number\": 76, \"fullPaymentAmount\": 10, \"balanceInAmount\": 2225965.92, \"repaymentPeriod\": \"248\", \"mainDebtAmount\": 2.32, \"percentsAmount\": 7.68, \"timestamp\": \"2019-05-22T00:00:00.000+03:00\" }, "
            + "{ \"balanceOutAmount\": 1697527.26, \"number\": 77, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1704399.84, \"repaymentPeriod\": \"247\", \"mainDebtAmount\": 1616.97, \"percentsAmount\": 5255.61, \"timestamp\": \"2019-06-22T00:00:00.000+03:00\" }"
            +"],"
            + "\"page\": 1"
            + "}";

    /**
     * Message list under the usual envelope: description null, result 0 and success true. Its
     * seven entries share sender, text and timestamp and differ only in the title suffix, 1 to 7,
     * so the titles are the only way to tell them apart or confirm their order. The timestamp uses
     * the same compact 14-digit form as the operation statuses. The long text is repeated
     * literally in each entry rather than drawn from a shared fragment, so changing it means
     * editing all seven copies.
     */
    static final String MESSAGE = "{ \"description\": null,"
			+ "\"result\": 0,"
			+ "\"messages\": [{"
			+ 		"\"sender\": \"Default administrator\","
			+ 		"\"text\": \"Northwind Fintech, the leading provider of Open System payment solutions, announces the launch of NovaSuite Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. NovaSuite HCE solution is compliant to all functional and security standards set by international payment systems.\","
			+ 		"\"timestamp\": \"20150928161506\","
			+		"\"title\": \"Mobile Bank System 1\""
			+	"},{"
			+		"\"sender\": \"Default administrator\","
			+		"\"text\": \"Northwind Fintech, the leading provider of Open System payment solutions, announces the launch of NovaSuite Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. NovaSuite HCE solution is compliant to all functional and security standards set by international payment systems.\","
			+		"\"timestamp\": \"20150928161506\","
			+		"\"title\": \"Mobile Bank System 2\""
			+    "},{"
			+        "\"sender\": \"Default administrator\","
			+        "\"text\": \"Northwind Fintech, the leading provider of Open System payment solutions, announces the launch of NovaSuite Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. NovaSuite HCE solution is compliant to all functional and security standards set by international payment systems.\","
			+        "\"timestamp\": \"20150928161506\","
			+        "\"title\": \"Mobile Bank System 3\""
			+    "},{"
			+        "\"sender\": \"Default administrator\","
			+        "\"text\": \"Northwind Fintech, the leading provider of Open System payment solutions, announces the launch of NovaSuite Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. NovaSuite HCE solution is compliant to all functional and security standards set by international payment systems.\","
			+        "\"timestamp\": \"20150928161506\","
			+        "\"title\": \"Mobile Bank System 4\""
			+    "},{"
			+        "\"sender\": \"Default administrator\","
			+        "\"text\": \"Northwind Fintech, the leading provider of Open System payment solutions, announces the launch of NovaSuite Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. NovaSuite HCE solution is compliant to all functional and security standards set by international payment systems.\","
			+        "\"timestamp\": \"20150928161506\","
			+        "\"title\": \"Mobile Bank System 5\""
			+    "},{"
			+        "\"sender\": \"Default administrator\","
			+        "\"text\": \"Northwind Fintech, the leading provider of Open System payment solutions, announces the launch of NovaSuite Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. NovaSuite HCE solution is compliant to all functional and security standards set by international payment systems.\","
			+        "\"timestamp\": \"20150928161506\","
			+        "\"title\": \"Mobile Bank System 6\""
			+    "},{"
			+        "\"sender\": \"Default administrator\","
			+        "\"text\": \"Northwind Fintech, the leading provider of Open System payment solutions, announces the launch of NovaSuite Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. NovaSuite HCE solution is compliant to all functional and security standards set by international payment systems.\","
			+        "\"timestamp\": \"20150928161506\","
			+        "\"title\": \"Mobile Bank System 7\""
			+    "}],"
			+ "\"success\": true"
			+ "}";

	/**
	 * Four news items. Each has caption, description, url and a compact 14-digit timestamp, with
	 * both image and imageBinary null, so a reader must accept an item with no picture at all.
	 * Timestamps fall from the first item to the last. The third caption contains typographic
	 * quotation marks that JSON carries unescaped, so source and readers need a Unicode-capable
	 * encoding. Its url contains percent escapes that belong to the address text itself. The root
	 * uses the same description, result and success envelope as MESSAGE.
	 */
	static final String NEWS = "{ \"description\": null,"
						+ "\"result\": 0,"
						+ "\"news\": ["
						+		"{"
						+			"\"caption\": \"Seaside Credit Union chooses NovaSuite to boost its card business\","
						+			"\"description\": \"Dubai, UAE, 30 may 2016. Northwind Fintech, a world leading provider of payment solutions, announces that Seaside Credit Union (SCU) has selected NovaSuite suite to enhance its payment business. NovaSuite is to replace the existing legacy ACI Open2 platform to enable the bank to meet its objective of having a modern and flexible platform to continue to adapt to the changing retail banking market.\","
						+			"\"image\": null,"
						+			"\"imageBinary\": null,"
						+			"\"timestamp\": \"20160530121200\",\"url\": \"http://northwind.example/news/press-releases/seaside-credit-union-chooses-novasuite-boost-its-card-business\""
						+			"},"
						+		"{"
						+			"\"caption\": \"Northwind Fintech delivers payments interoperability for the first time in Ethiopia\","
						+			"\"description\": \"Pretoria, South Africa, 12 May 2016. Northwind Fintech, a world leading provider of payment solutions, announces the launch of the national payment system of Ethiopia, Meridian Clearing based on NovaSuite. As of today for the first time, all 17 of the countries retail banks are connected together via the unified payment system.\","
						+			"\"image\": null,"
						+			"\"imageBinary\": null,"
						+			"\"timestamp\": \"20160512121200\",\"url\": \"http://northwind.example/news/press-releases/northwind-fintech-delivers-payments-interoperability-first-time-ethiopia\""
						+		"},"
						+		"{"
						+		"\"caption\": \"The Banker Africa Award recognises Northwind Fintech as “Best Payments Solution Provider”\",\"description\": \"Pretoria, South Africa, 11 April 2016. Northwind Fintech, a world leading provider of payment solutions, is pleased to announce it has been recognised as the Best Payments Solution Provider in South Africa, by The Banker Africa Award. All the winners in 29 categories reflect the diversity and evolution of the Southern African region, with fast-growing country-specific institutions recognised alongside first-tier regional banks.\",\"image\": null,"
						+		 "\"imageBinary\": null,\"timestamp\": \"20160412121200\",\"url\": \"http://northwind.example/news/press-releases/banker-africa-award-recognises-northwind-fintech-%E2%80%9Cbest-payments-solution\""
						+		"},"
						+		"{"
						+			"\"caption\": \"NovaSuite empowers entire Afghanistan national payment system\","
						+			"\"description\": \"Dubai, UAE, 30 March 2016. Northwind Fintech, a world leading provider of payment solutions, announces the launch of yet another national payment system based on NovaSuite. Highland Transfer Network (HTN) is a consortium of financial institutions funded by Da Afghanistan Bank (standing as the Central Bank) through the World Bank, and is aimed to help in developing the retail banking market in Afghanistan by providing innovative electronic and mobile payment services.\","
						+			"\"image\": null,"
						+			"\"imageBinary\": null,"
						+			"\"timestamp\": \"20160330121200\",\"url\": \"http://northwind.example/news/press-releases/novasuite-empowers-entire-afghanistan-national-payment-system\""
						+		"}"
						+ "],"
						+ "\"success\": true"
						+ "}";
	
    /**
     * Ten rates, order 1 to 10, each with scale 4. In every row, base is the midpoint of buy and
     * sell: for EUR-USD, (1.0305 + 1.1389) / 2 = 1.0847. A reversed pair swaps buy and sell and
     * keeps base, as USD-EUR does against EUR-USD. operationRate equals buy in some rows, as in
     * USD-EUR at 1.1389. In others it is the reciprocal of buy, as in EUR-USD, where 1 / 1.0305 ≈
     * 0.9704. In RUB-EUR it is null, so it must be optional. RUB and RUR both appear, each in its
     * own rows.
     */
    static final String JSON_RATES = "{ "
            +"\"result\": 0, "
            +"\"rates\": [{ "
            +"\"targetCurrency\": \"USD\", "
            +"\"buy\": 1.0305, "
            +"\"sell\": 1.1389, "
            +"\"name\": \"EUR-USD\", "
            +"\"scale\": 4, "
            +"\"operationRate\": 0.970402717127608, "
            +"\"baseCurrency\": \"EUR\", "
            +"\"order\": 1, "
            +"\"base\": 1.0847 "
            +"}, "
            +"{ "
            +"\"targetCurrency\": \"RUB\", "
            +"\"buy\": 9.876, "
            +"\"sell\": 8.9354, "
            +"\"name\": \"XOF-RUB\", "
            +"\"scale\": 4, "
            +"\"operationRate\": 9.876, "
            +"\"baseCurrency\": \"XOF\", "
            +"\"order\": 2, "
            +"\"base\": 9.4057 "
            +"}, "
            +"{ "
            +"\"targetCurrency\": \"XOF\", "
            +"\"buy\": 8.9354, "
            +"\"sell\": 9.876, "
            +"\"name\": \"RUB-XOF\", "
            +"\"scale\": 4, "
            +"\"operationRate\": 0.111914407860868, "
            +"\"baseCurrency\": \"RUB\", "
            +"\"order\": 3, "
            +"\"base\": 9.4057 "
            +"}, "
            +"{ "
            +"\"targetCurrency\": \"RUR\", "
            +"\"buy\": 56.213, "
            +"\"sell\": 62.1302, "
            +"\"name\": \"USD-RUR\", "
            +"\"scale\": 4, "
            +"\"operationRate\": 0.017789479301941, "
            +"\"baseCurrency\": \"USD\", "
            +"\"order\": 4, "
            +"\"base\": 59.1716 "
            +"}, "
            +"{ "
            +"\"targetCurrency\": \"EUR\", "
            +"\"buy\": 1.1389, "
            +"\"sell\": 1.0305, "
            +"\"name\": \"USD-EUR\", "
            +"\"scale\": 4, "
            +"\"operationRate\": 1.1389, "
            +"\"baseCurrency\": \"USD\", "
            +"\"order\": 5, "
            +"\"base\": 1.0847 "
            +"}, "
            +"{ "
            +"\"targetCurrency\": \"RUB\", "
            +"\"buy\": 55.6213, "
            +"\"sell\": 62.7219, "
            +"\"name\": \"USD-RUB\", "
            +"\"scale\": 4, "
            +"\"operationRate\": 0.017978723978044, "
            +"\"baseCurrency\": \"USD\", "
            +"\"order\": 6, "
            +"\"base\": 59.1716 "
            +"}, "
            +"{ "
            +"\"targetCurrency\": \"USD\", "
            +"\"buy\": 62.7219, "
            +"\"sell\": 55.6213, "
            +"\"name\": \"RUB-USD\", "
            +"\"scale\": 4, "
            +"\"operationRate\": 62.7219, "
            +"\"baseCurrency\": \"RUB\", "
            +"\"order\": 7, "
            +"\"base\": 59.1716 "
            +"}, "
            +"{ "
            +"\"targetCurrency\": \"RUB\", "
            +"\"buy\": 60.8975, "
            +"\"sell\": 67.3077, "
            +"\"name\": \"EUR-RUB\", "
            +"\"scale\": 4, "
            +"\"operationRate\": 0.016421035346279, "
            +"\"baseCurrency\": \"EUR\", "
            +"\"order\": 8, "
            +"\"base\": 64.1026 "
            +"}, "
            +"{ "
            +"\"targetCurrency\": \"EUR\", "
            +"\"buy\": 67.3077, "
            +"\"sell\": 60.8975, "
            +"\"name\": \"RUB-EUR\", "
            +"\"scale\": 4, "
            +"\"operationRate\": null, "
            +"\"baseCurrency\": \"RUB\", "
            +"\"order\": 9, "
            +"\"base\": 64.1026 "
            +"}, "
            +"{ "
            +"\"targetCurrency\": \"USD\", "
            +"\"buy\": 62.1302, "
            +"\"sell\": 56.213, "
            +"\"name\": \"RUR-USD\", "
            +"\"scale\": 4, "
            +"\"operationRate\": 62.1302, "
            +"\"baseCurrency\": \"RUR\", "
            +"\"order\": 10, "
            +"\"base\": 59.1716 "
            +"}]"
            +" }";
	
	/**
	 * Six branches with four-digit codes stored as JSON strings, which keeps their leading zeros.
	 * Each branch also has an explicit integer order. The order does not follow the code: "0006"
	 * has order 4 and "0004" has order 6. Sorting by order and sorting by code therefore give
	 * different sequences. Order values run from 1 to 6 without gaps or repeats. The envelope
	 * matches MESSAGE, with description null, result 0 and success true.
	 */
	static final String GET_SUBSIDIARIES = "{ \"description\": null, \"result\": 0, \"subsidiaries\":"
            +" [{ \"code\": \"0001\", \"name\": \"Branch 0001\", \"order\": 1 }, "
            +"{ \"code\": \"0002\", \"name\": \"Branch 0002\", \"order\": 2 }, "
            +"{ \"code\": \"0003\", \"name\": \"Branch 0003\", \"order\": 3 }, "
            +"{ \"code\": \"0006\", \"name\": \"Branch 0006\", \"order\": 4 }, "
            +"{ \"code\": \"0005\", \"name\": \"Branch 0005\", \"order\": 5 }, "
            +"{ \"code\": \"0004\", \"name\": \"Branch 0004\", \"order\": 6 }], \"success\": true }";

	/**
	 * Catalogue half of the card restriction data: four operation types and seven regions, each an
	 * uid plus a display name, with an empty restrictions array. CARD_AUTH_RESTRICTIONS_DATA is
	 * the other half. It has empty opTypes and regions arrays and a filled restrictions list that
	 * refers only to these uids, so resolving a restriction to names needs both replies. Adding a
	 * type or region means adding its uid here and its pairs there, or the two bodies stop
	 * matching.
	 */
	static final String CARD_AUTH_RESTRICTIONS_TYPES = "{ \"description\": null, \"result\": 0, \"success\": true, "
			+ "\"opTypes\": [{ \"uid\": \"PAYMENT\", \"name\": \"Payment\" }, "
			+ "{ \"uid\": \"CASHING\", \"name\": \"Cashing\" }, "
			+ "{ \"uid\": \"INTERNET_OPERATION\", \"name\": \"Internet operations\" }, "
			+ "{ \"uid\": \"OTHER\", \"name\": \"Other\" }], "
			+ "\"regions\": [{ \"uid\": \"RUSSIA\", \"name\": \"Russia\" }, "
			+ "{ \"uid\": \"EUROPE\", \"name\": \"Europe\" }, "
			+ "{ \"uid\": \"ASIA\", \"name\": \"Asia\" }, "
			+ "{ \"uid\": \"S_AMERICA\", \"name\": \"South America\" }, "
			+ "{ \"uid\": \"N_AMERICA\", \"name\": \"North America\" }, "
			+ "{ \"uid\": \"AUSTRALIA\", \"name\": \"Australia\" }, "
			+ "{ \"uid\": \"AFRICA\", \"name\": \"Africa\" }], \"restrictions\": [] }";

	/**
	 * Twenty-eight restrictions, exactly one for each of the 4 × 7 pairs of opTypeUid and
	 * regionUid from CARD_AUTH_RESTRICTIONS_TYPES. They are listed in mixed order, neither grouped
	 * by type nor by region. Every entry has active set to the integer 1 rather than a JSON
	 * boolean, and null startDate and endDate, so no pair here has a time window. Because the
	 * order is mixed, finding one pair, say CASHING with EUROPE, means matching both uids rather
	 * than relying on position.
	 */
	static final String CARD_AUTH_RESTRICTIONS_DATA = "{\"description\":null,\"result\":0,\"success\":true,"
			+ "\"opTypes\":[],\"regions\":[],"
			+ "\"restrictions\":["
			+ "{\"opTypeUid\":\"CASHING\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"OTHER\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"OTHER\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"OTHER\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"OTHER\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"OTHER\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"CASHING\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"CASHING\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"OTHER\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"CASHING\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"CASHING\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"CASHING\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"OTHER\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"CASHING\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},"
			+ "{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null}]}";

	/**
	 * Input form with an inputs array and no result member. Two visible string inputs,
	 * ext_duration and ext_status, each have a stereotype, a label and a description. Both are
	 * optional (required false) and not private (private false). Two hidden inputs carry fixed
	 * values: ext_action is OPTION_STATUS and mb_model holds an opaque token. That token is
	 * identical, character for character, in CARD_UNBLOCK_REQUEST, so changing it in only one of
	 * them makes the two forms carry different tokens. Labels and descriptions are Russian text
	 * and need a Unicode-capable source encoding.
	 */
	static final String CARD_BLOCK_REQUEST = "{ "
			+ " \"inputs\": [{ "
			+ "\"id\": \"ext_duration\", "
			+ "\"stereotype\": \"duration\", "
			+ "\"description\": \"Пожалуйста, введите величину продолжительности статуса\", "
			+ "\"class\": \"input\", "
			+ "\"label\": \"Продолжительность статуса\", "
			+ "\"required\": false, "
			+ "\"type\": \"string\", "
			+ "\"private\": false "
			+ " }, "
			+ " { "
			+ "\"id\": \"ext_status\", "
			+ "\"stereotype\": \"status\", "
			+ "\"description\": \"Пожалуйста, введите статус\", "
			+ "\"class\": \"input\", "
			+ "\"label\": \"Статус\", "
			+ "\"required\": false, "
			+ "\"type\": \"string\", "
			+ "\"private\": false "
			+ " }, "
			+ " { "
			+ "\"id\": \"ext_action\", "
			+ "\"value\": \"OPTION_STATUS\", "
			+ "\"class\": \"input\", "
			+ "\"type\": \"hidden\" "
			+ " }, "
			+ " { "
			+ "\"id\": \"mb_model\", "
			+ "\"value\": "
			+ "\"pdV9AqknSP6xSQjEmMLOlP4IiG1OavavpKerNNJad8A=-1498137933313-ext_duration%21&ext_status%21&ext_action=OPTION_STATUS\", "
			+ "\"class\": \"input\", "
			+ "\"type\": \"hidden\" "
			+ " }] }";

	/**
	 * Same form as CARD_BLOCK_REQUEST without the ext_duration input. ext_status stays optional
	 * and not private, ext_action is still OPTION_STATUS, and mb_model carries the identical
	 * opaque value. The two forms therefore differ only in whether ext_duration is present. A
	 * reader must accept either three or four inputs and must not assume a fixed position for
	 * ext_status, which is first here but second in the block form.
	 */
	static final String CARD_UNBLOCK_REQUEST = "{ "
			+ " \"inputs\": [{ "
			+ "\"id\": \"ext_status\", "
			+ "\"stereotype\": \"status\", "
			+ "\"description\": \"Пожалуйста, введите статус\", "
			+ "\"class\": \"input\", "
			+ "\"label\": \"Статус\", "
			+ "\"required\": false, "
			+ "\"type\": \"string\", "
			+ "\"private\": false "
			+ " }, "
			+ " { "
			+ "\"id\": \"ext_action\", "
			+ "\"value\": \"OPTION_STATUS\", "
			+ "\"class\": \"input\", "
			+ "\"type\": \"hidden\" "
			+ " }, "
			+ " { "
			+ "\"id\": \"mb_model\", "
			+ "\"value\": "
			+ "\"pdV9AqknSP6xSQjEmMLOlP4IiG1OavavpKerNNJad8A=-1498137933313-ext_duration%21&ext_status%21&ext_action=OPTION_STATUS\", "
			+ "\"class\": \"input\", "
			+ "\"type\": \"hidden\" "
			+ " }] }";

	/**
	 * Reply after a status change: result 0, a details array holding one output field with
	 * stereotype operationId, and an operationId member at the root. The id "2" appears twice,
	 * once as the value of the details field and once at the root. Changing only one copy would
	 * leave the two disagreeing. There is neither a success nor a description member, unlike the
	 * envelope used by GET_DEVICES or MESSAGE.
	 */
	static final String CARD_BLOCK_CONFIRM = "{\"result\":0,\"details\":["
			+ "{\"id\":\"operationId\",\"stereotype\":\"operationId\",\"value\":\"2\",\"class\":\"output\",\"label\":\"ID Операции\",\"type\":\"string\"}"
			+ "],\"operationId\":\"2\"}";

	/**
	 * Four devices. Each has an 8-digit confirmDate string in year, month, day order, a devid in
	 * the hyphenated 8-4-4-4-12 layout of a UUID, and a free-text devname. The dates do not
	 * increase from first to last, and the last two entries share the same date, so any sort by
	 * date must handle ties. devid values are all distinct. The envelope matches MESSAGE, with
	 * description null, result 0 and success true.
	 */
	static final String GET_DEVICES = "{\"description\":null,"
			+ "\"result\":0,"
			+ "\"devices\":"
			+ "[{\"confirmDate\":\"20151015\",\"devid\":\"60a3f6b0-c0c5-4740-8e47-9edb15eb6ae4\",\"devname\":\"Sony C6603\"},"
			+ "{\"confirmDate\":\"20151014\",\"devid\":\"e5ef667d-5b64-4f60-ab47-f9dd548070b9\",\"devname\":\"iPhone 6 Minus\"},"
			+ "{\"confirmDate\":\"20151009\",\"devid\":\"17173abc-2583-490f-bb9e-65c889f14bc5\",\"devname\":\"SEMC LT22i\"},"
			+ "{\"confirmDate\":\"20151009\",\"devid\":\"ff6a9db3-95c1-4a76-a46b-d6c01d8b5270\",\"devname\":\"Samsung G900F\"}"
			+ "],\"success\":true}";

	/**
	 * Thirteen accounts, id "1" to "13". Each has a decimal balance, a 20-digit number string, an
	 * integer type from 1 to 4, an integer status (0, 11 or 22 here) and a currency code. Ids "1"
	 * to "3" have no active member, while the rest set it to 0 or 1, so active must be optional.
	 * Only the three type 2 accounts carry a name; all others are null. Codes MP and MM on
	 * accounts "10" and "11" are defined in SERVER_CAPABILITIES. Account "3"'s number reappears as
	 * a storage value in JSON_APPLICATION_PROVIDERS.
	 */
	static final String GET_ACCOUNTS = "{ \"result\": 0, \"accounts\": [{ \"id\": \"1\", "
			+ "\"balance\": 10400158.27, \"number\": \"40817810900001120760\", \"type\": 1, "
			+ "\"status\": 0, \"currency\": \"RUR\", \"name\": null }, { \"id\": \"2\", "
			+ "\"balance\": 20400158.27, \"number\": \"40817810900001120761\", \"type\": 1, "
			+ "\"status\": 0, \"currency\": \"EUR\", \"name\": null }, { \"id\": \"3\", "
			+ "\"balance\": 30400158.27, \"number\": \"40817810900001120762\", \"type\": 1, "
			+ "\"status\": 22, \"currency\": \"USD\", \"name\": null }, { \"id\": \"4\", "
			+ "\"balance\": 40400158.27, \"number\": \"40817810900001120763\", "
			+ "\"type\": 2, \"status\": 11, \"currency\": \"RUR\", \"name\": \"Dynamic Deposit\", \"active\": 0 }, "
			+ "{ \"id\": \"5\", \"balance\": 50400158.27, \"number\": \"40817810900001120764\", "
			+ "\"type\": 2, \"status\": 0, \"currency\": \"EUR\", \"name\": \"Super Saver Facility\", \"active\": 1 }, "
			+ "{ \"id\": \"6\", \"balance\": 60400158.27, \"number\": \"40817810900001120765\", "
			+ "\"type\": 2, \"status\": 0, \"currency\": \"USD\", \"name\": \"Progressive Deposit\", \"active\": 1 }, "
			+ "{ \"id\": \"7\", \"balance\": 70400158.27, \"number\": \"40817810900001120766\", "
			+ "\"type\": 3, \"status\": 0, \"currency\": \"RUR\", \"name\": null, \"active\": 0 }, "
			+ "{ \"id\": \"8\", \"balance\": 70400158.27, \"number\": \"40817810900001120767\", "
			+ "\"type\": 3, \"status\": 0, \"currency\": \"EUR\", \"name\": null, \"active\": 1 }, "
			+ "{ \"id\": \"9\", \"balance\": 70400158.27, \"number\": \"40817810900001120768\", "
			+ "\"type\": 3, \"status\": 0, \"currency\": \"USD\", \"name\": null, \"active\": 1 },"
			+ " { \"id\": \"10\", \"balance\": 1010101010.27, \"number\": \"40817810900001120710\", "
			+ "\"type\": 4, \"status\": 0, \"currency\": \"MP\", \"name\": null, \"active\": 1 }, "
			+ "{ \"id\": \"11\", \"balance\": 222222222.27, \"number\": \"40817810900001122222\", "
			+ "\"type\": 4, \"status\": 0, \"currency\": \"MM\", \"name\": null, \"active\": 1 }, "
			+ "{ \"id\": \"12\", \"balance\": 200400.27, \"number\": \"40817810900001120712\", "
			+ "\"type\": 1, \"status\": 0, \"currency\": \"USD\", \"name\": null, \"active\": 1 }, "
			+ "{ \"id\": \"13\", \"balance\": 1200400.27, \"number\": \"40817810900001122213\", "
			+ "\"type\": 1, \"status\": 0, \"currency\": \"USD\", \"name\": null, \"active\": 1 } ] }"; //GET_ACCOUNTS

	/**
	 * Four recent operations, uid "1" to "4", with page -1 at the root and sourceId "68" or "69".
	 * params takes three forms that readers must all handle: null (uid 1), an empty array (uid 2)
	 * and a filled list (uids 3 and 4). Each operation carries exactly two operationStatuses
	 * entries, with types COMPLETED, CANCELLED or REJECTED. Only uid 3 has restoreRecentAllowed,
	 * and also an additionalInformation object whose keys contain spaces. The two payments name
	 * pid "138" and "140"; "140" also appears in PAYMENT_PROVIDERS.
	 */
	static final String RECENT_OPERATION =
			"{\"description\":null,\"result\":0,\"page\":-1,\"success\":true,"
			+ "\"operations\":[{\"amount\":7000,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"68\","
			+ "\"timestamp\":\"20151001151107\",\"type\":\"repayment\",\"uid\":\"1\",\"sourceType\":1,\"fullName\":null,\"memo\":null,\"params\":null,"
			+ "\"targetId\":\"69\",\"flags\":1,\"targetType\":1,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]},"
			+ "{\"amount\":10000,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"69\",\"timestamp\":\"20151001150608\","
			+ "\"type\":\"transfer\",\"uid\":\"2\",\"sourceType\":2,\"fullName\":null,\"memo\":null,"
			+ "\"params\":[],\"targetId\":\"68\",\"flags\":1,\"targetType\":1,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]},"
			+ "{\"amount\":55,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"68\","
			+ "\"timestamp\":\"20150928142850\",\"type\":\"payment\",\"uid\":\"3\",\"sourceType\":2,\"categoryName\":\"Mobile phone\",\"description\":null,"
			+ "\"image\":\"2\",\"imageBinary\":null,\"restoreRecentAllowed\": false,\"additionalInformation\": { \"Denomination type\": \"5000 DJF\", \"Voucher type\": \"Data card\" },"
			+ "\"params\":["
			+ "{\"additionalParameters\":null,\"description\":\"Yo, I'll tell you what I want, what I really really want, So tell me what you want, what you really really want\",\"id\":\"1\",\"name\":\"Phone number\",\"type\":\"PHONE\",\"value\":\"+79161112233\",\"max\":0,\"min\":0},"
			+ "{\"additionalParameters\":null,\"description\":null,\"id\":\"2\",\"name\":\"Full name\",\"type\":\"STRING\",\"value\":\"Napulione Buonaparte\",\"max\":0,\"min\":0}"
			+ "],\"pid\":\"138\",\"providerName\":\"Verizon\",\"status\":0,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"CANCELLED\"}]},"
			+ "{\"amount\":444,\"currency\":\"RUR\",\"name\":null,\"sourceId\":\"69\",\"timestamp\":\"20150928142109\","
			+ "\"type\":\"payment\",\"uid\":\"4\",\"sourceType\":1,\"categoryName\":\"Mobile phone\",\"description\":\"Test\",\"image\":null,\"imageBinary\":null,"
			+ "\"params\":[{\"additionalParameters\":null,\"description\":null,\"id\":\"1\",\"name\":\"Phone number\",\"type\":\"PHONE\",\"value\":\"+79150000000\",\"max\":0,\"min\":0}],"
			+ "\"pid\":\"140\",\"providerName\":\"Skylink\",\"status\":0,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"REJECTED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]}]}";

	/**
	 * Seven payment categories keyed by string cid, each with an integer count and a rids list.
	 * rids can be null, as for cid "141", whose count is 0. It can also list all four region ids
	 * "61" to "64", as for cid "161". The remaining categories name one region each. Only cid
	 * "141" has a non-null image, the short string "21" rather than a file name like those in
	 * JSON_APPLICATION_CATEGORIES. Seven of the thirteen providers in PAYMENT_PROVIDERS use cid
	 * "82", and cid "88" matches its QR purchase provider.
	 */
	static final String PAYMENT_CATEGORIES = "{ \"description\": null,"
								+ "\"result\": 0,"
								+ "\"categories\": [{"
								+ 	"\"additionalParameters\": null,"
								+ 	"\"cid\": \"88\","
								+ 	"\"image\": null,\"imageBinary\": null,"
								+ 	"\"name\": \"Purchases\","
								+ 	"\"rids\": [\"62\"],"
								+ 	"\"count\": 2"
								+ 	"},{"
								+ 	"\"additionalParameters\": null,"
								+ 	"\"cid\": \"66\","
								+ 	"\"image\": null,"
								+ 	"\"imageBinary\": null,"
								+ 	"\"name\": \"Mobile phone\","
								+ 	"\"rids\": [\"62\"],"
								+ 	"\"count\": 3"
								+ 	"},{"
								+ 	"\"additionalParameters\": null,"
								+ 	"\"cid\": \"141\","
								+ 	"\"image\": \"21\","
								+ 	"\"imageBinary\": null,"
								+ 	"\"name\": \"Internet\","
								+ 	"\"rids\": null,"
								+ 	"\"count\": 0"
								+ 	"},{"
								+ 	"\"additionalParameters\": null,"
								+ 	"\"cid\": \"161\","
								+ 	"\"image\": null,"
								+ 	"\"imageBinary\": null,"
								+ 	"\"name\": \"Communal payments\","
								+ 	"\"rids\": [\"61\",\"62\",\"63\",\"64\"],"
								+ 	"\"count\": 1"
								+ 	"},{"
								+ 	"\"additionalParameters\": null,"
								+ 	"\"cid\": \"82\","
								+ 	"\"image\": null,"
								+ 	"\"imageBinary\": null,"
								+ 	"\"name\": \"Phone\","
								+ 	"\"rids\": [\"63\"],"
								+ 	"\"count\": 3"
								+ 	"},{"
								+ 	"\"additionalParameters\": null,"
								+ 	"\"cid\": \"102\","
								+ 	"\"image\": null,"
								+ 	"\"imageBinary\": null,"
								+ 	"\"name\": \"Security\","
								+ 	"\"rids\": [\"61\"],"
								+ 	"\"count\": 2"
								+ 	"},{"
								+ 	"\"additionalParameters\": null,"
								+ 	"\"cid\": \"103\","
								+ 	"\"image\": null,"
								+ 	"\"imageBinary\": null,"
								+ 	"\"name\": \"TV\","
								+ 	"\"rids\": [\"64\"],"
								+ 	"\"count\": 2"
								+ 	"}],"
								+ "\"success\": true"
								+ "}";

	/**
	 * Thirteen providers spread over three scenario values. Most static ones carry params, custom
	 * ones name a customScenario and have no params, and the single dynamic one has only a
	 * mappedId. pid is not unique: "140" is shared by five providers, distinguished by mappedId or
	 * name. Param shapes include PHONE with an x-placeholder pattern, and STRING with either a
	 * regexp and sample or min and max lengths such as 10 to 20. There are also SELECT with five
	 * items, DATE and MONTHYEAR with patterns, and one preset MONTHYEAR value. Some providers omit
	 * rids, cid or params, or set rids to null.
	 */
	static final String PAYMENT_PROVIDERS = "{ \"description\": null, \"result\": 0, \"providers\": [{ \"additionalParameters\": null,"
    +" \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider with phone mask\", \"params\": [{ \"additionalParameters\": null,"
    +" \"description\": null, \"id\": \"1\", \"name\": \"Phone number\", \"type\": \"PHONE\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"+7 (xxx) xxx-xx-xx\" } ],"
    +" \"scenario\": \"static\", \"pid\": \"140\", \"rids\": [\"62\"] }, {\"scenario\":\"static\",\"name\":\"Mobile phone payment\",\"pid\":\"16\",\"mappedId\":\"mobile_phone_payment\","
    +"\"params\":[{\"name\":\"Phone Number\",\"pattern\":\"891xxxxxxxx\",\"id\":\"param_phoneNumber\",\"hasExternalHandler\":true,\"type\":\"PHONE\"}],\"categoryName\":\"Mobile Payment\",\"cid\":\"11\"} "
    +", { \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider2\", \"params\": [], \"scenario\": \"static\", \"pid\": \"141\", \"rids\": [\"63\"] }, "
    +"{ \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider3\", \"params\": [{ \"additionalParameters\": null, \"description\": null, "
    +"\"id\": \"SELECT_id1\", \"name\": \"Select any\", \"type\": \"SELECT\", \"value\": null, \"max\": 0, \"min\": 0, \"selectionList\": [{ \"label\": \"Item 1\", \"value\": \"value 1\" }, "
    +"{ \"label\": \"Item 2\", \"value\": \"value 2\" }, { \"label\": \"Item 3\", \"value\": \"value 3\" }, { \"label\": \"Item 4\", \"value\": \"value 4\" }, { \"label\": \"Item 5\", \"value\": \"value 5\" } ] }, "
    +"{ \"additionalParameters\": null, \"description\": null, \"id\": \"DATE_id1\", \"name\": \"Select date\", \"type\": \"DATE\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"mm.yyyy\" }, "
    +"{ \"additionalParameters\": null, \"description\": null, \"id\": \"MONTHYEAR_id1\", \"name\": \"Select MONTHYEAR\", \"type\": \"MONTHYEAR\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"MM.yyyy\" }"
    +", { \"additionalParameters\": null, \"description\": null, \"id\": \"MONTHYEAR_id2\", \"name\": \"Select MONTHYEAR with value\", \"type\": \"MONTHYEAR\", \"value\": \"10.2010\", "
    +"\"max\": 0, \"min\": 0, \"pattern\": \"MM.yyyy\" } ], \"scenario\": \"static\", \"pid\": \"142\", \"rids\": null }, { \"additionalParameters\": null, \"cid\": \"82\","
    +" \"image\": null, \"imageBinary\": null, \"name\": \"Provider with phone regexp\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"1\","
    +" \"name\": \"Only latters with sample\", \"type\": \"STRING\", \"value\": null, \"max\": 0, \"min\": 0, \"regexp\": \"[a-zA-Z]+\", \"sample\": \"abc\" }, "
    +"{ \"additionalParameters\": null, \"description\": null, \"id\": \"2\", \"name\": \"Only latters with sample\", \"type\": \"STRING\", \"value\": null, "
    +"\"max\": 0, \"min\": 0, \"regexp\": \"[a-zA-Z]+\" } ], \"scenario\": \"static\", \"pid\": \"140\", \"rids\": [\"62\"] }, { \"scenario\": \"custom\", \"customScenario\": \"gibdd\","
    +" \"pid\": \"1165\", \"rids\": null, \"name\": \"GIBDD\" }, { \"scenario\": \"custom\", \"customScenario\": \"tax\", \"pid\": \"165\", \"rids\": null, \"name\": \"Taxes\" }, "
    +"{ \"scenario\": \"custom\", \"customScenario\": \"PaymenForPOSbyToken\", \"pid\": \"43\", \"rids\": null, \"name\": \"Diners Token\", \"cid\": \"7\" }, "
    +"{ \"scenario\": \"dynamic\", \"pid\": \"21\", \"rids\": null, \"name\": \"Purchase by QR\", \"cid\": \"88\", \"mappedId\": \"purchaseByQR\" }, "
    +"{ \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Transfer to cash\", \"params\": [{ \"additionalParameters\": null, "
    +"\"description\": null, \"id\": \"1\", \"name\": \"Phone number\", \"type\": \"PHONE\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"+7 (xxx) xxx-xx-xx\" } ], "
    +"\"scenario\": \"static\", \"pid\": \"140\", \"mappedId\": \"transfer_to_cash\" }, { \"additionalParameters\": null, \"cid\": \"667\", \"image\": null, \"imageBinary\": null,"
    +" \"name\": \"Purchase by POS\", \"scenario\": \"static\", \"pid\": \"693\", \"mappedId\": \"TokenForPOS\" }, { \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, "
    +"\"imageBinary\": null, \"name\": \"Transfer to wallet\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"1\", \"name\": \"Wallet number\","
    +" \"type\": \"STRING\", \"value\": null, \"max\": 20, \"min\": 10 } ], \"scenario\": \"static\", \"pid\": \"140\", \"mappedId\": \"transfer_to_wallet\" }, "
    +"{ \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"NBC fast transfer\", \"params\": [{ "
    +"\"additionalParameters\": null, \"description\": null, \"id\": \"1\", \"name\": \"Recipient account\", \"type\": \"STRING\", \"value\": null, \"max\": 30, \"min\": 1 }, { "
    +"\"additionalParameters\": null, \"description\": null, \"id\": \"2\", \"name\": \"Recipient name\", \"type\": \"STRING\", \"value\": null, \"max\": 256, \"min\": 1 } ],"
    +" \"scenario\": \"static\", \"pid\": \"140\", \"mappedId\": \"nbc_fast_transfer\" } ], \"success\": true }";

	/**
	 * Twenty-one service points sorted by distance. Distance never decreases and has ties at 2408
	 * and 6296. type is 1 for thirteen ATMs, 2 for six branches, 4 for one agent and 8 for one
	 * merchant. status is 0, 1 or 2. uid is a JSON string here, whereas POINTS_BY_COORD_VAR gives
	 * it as a number, so a reader must accept both. The branches reuse the address texts Address1
	 * to Address4 already used by ATMs, so address is not a unique key. groups is null at the
	 * root.
	 */
	static final String POINTS_BY_COORD =
			"{ \"description\": null, \"result\": 0, \"groups\": null, \"points\": "
			+ "[{ "
			+ "\"address\": \"Address1\", "
			+ "\"description\": \"Full description1\", "
			+ "\"name\": \"ATM 1\", "
			+ "\"uid\": \"64\", "
			+ "\"latitude\": 55.743411, "
			+ "\"longitude\": 37.635566, "
			+ "\"distance\": 1535, "
			+ "\"status\": 1, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address2\", "
			+ "\"description\": \"Full description2\","
			+ " \"name\": \"ATM 2\", "
			+ "\"uid\": \"21\", "
			+ "\"latitude\": 55.746765, "
			+ "\"longitude\": 37.626585, "
			+ "\"distance\": 1921, "
			+ "\"status\": 1, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address3\", "
			+ "\"description\": \"Full description3\", "
			+ "\"name\": \"ATM 3\", "
			+ "\"uid\": \"27\", "
			+ "\"latitude\": 55.768739, "
			+ "\"longitude\": 37.645571, "
			+ "\"distance\": 2198, "
			+ "\"status\": 1, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address4\", "
			+ "\"description\": \"Full description4\", "
			+ "\"name\": \"ATM 4\", "
			+ "\"uid\": \"69\", "
			+ "\"latitude\": 55.768693, "
			+ "\"longitude\": 37.641983, "
			+ "\"distance\": 2270, "
			+ "\"status\": 1, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address5\", "
			+ "\"description\": \"Full description5\", "
			+ "\"name\": \"ATM 5\", "
			+ "\"uid\": \"1\", "
			+ "\"latitude\": 55.75989, "
			+ "\"longitude\": 37.62379, "
			+ "\"distance\": 2312, "
			+ "\"status\": 1, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address6\", "
			+ "\"description\": \"Full description6\", "
			+ "\"name\": \"ATM 6\", "
			+ "\"uid\": \"11\", "
			+ "\"latitude\": 55.738903, "
			+ "\"longitude\": 37.625049, "
			+ "\"distance\": 2408, "
			+ "\"status\": 1, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address7\", "
			+ "\"description\": \"Full description7\", "
			+ "\"name\": \"ATM 7\", "
			+ "\"uid\": \"25\", "
			+ "\"latitude\": 55.731262, "
			+ "\"longitude\": 37.666036, "
			+ "\"distance\": 2408, "
			+ "\"status\": 1, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address8\", "
			+ "\"description\": \"Full description8\", "
			+ "\"name\": \"ATM 8\", "
			+ "\"uid\": \"4\", "
			+ "\"latitude\": 55.739793, "
			+ "\"longitude\": 37.623348, "
			+ "\"distance\": 2444, "
			+ "\"status\": 1, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address9\", "
			+ "\"description\": \"Full description9\", "
			+ "\"name\": \"ATM 9\", "
			+ "\"uid\": \"3\", "
			+ "\"latitude\": 55.75789, "
			+ "\"longitude\": 37.61779, "
			+ "\"distance\": 2584, "
			+ "\"status\": 2, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address10\", "
			+ "\"description\": \"Full description10\", "
			+ "\"name\": \"ATM 10\", "
			+ "\"uid\": \"2\", "
			+ "\"latitude\": 55.75299, "
			+ "\"longitude\": 37.61469, "
			+ "\"distance\": 2662, "
			+ "\"status\": 1, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address11\", "
			+ "\"description\": \"Full description11\", "
			+ "\"name\": \"ATM 11\", "
			+ "\"uid\": \"9\", "
			+ "\"latitude\": 55.755393, "
			+ "\"longitude\": 37.611508, "
			+ "\"distance\": 2911, "
			+ "\"status\": 1, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address12\", "
			+ "\"description\": \"Full description12\", "
			+ "\"name\": \"ATM 12\", "
			+ "\"uid\": \"5\", "
			+ "\"latitude\": 55.731073, "
			+ "\"longitude\": 37.613985, "
			+ "\"distance\": 3552, "
			+ "\"status\": 2, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address13\", "
			+ "\"description\": \"Full description13\", "
			+ "\"name\": \"ATM 13\", "
			+ "\"uid\": \"10\", "
			+ "\"latitude\": 55.7226, "
			+ "\"longitude\": 37.674505, "
			+ "\"distance\": 3556, "
			+ "\"status\": 0, "
			+ "\"type\": 1 }, "
			+ "{ \"address\": \"Address14\", "
			+ "\"description\": \"Full description14\", "
			+ "\"name\": \"Branch 14\", "
			+ "\"uid\": \"31\", "
			+ "\"latitude\": 55.753083, "
			+ "\"longitude\": 37.587614, "
			+ "\"distance\": 4448, "
			+ "\"status\": 1, "
			+ "\"type\": 2 }, "
			+ "{ \"address\": \"Address15\", "
			+ "\"description\": \"Full description15\", "
			+ "\"name\": \"Branch 15\", "
			+ "\"uid\": \"7\", "
			+ "\"latitude\": 55.75932, "
			+ "\"longitude\": 37.587501, "
			+ "\"distance\": 4559, "
			+ "\"status\": 2, "
			+ "\"type\": 2 }, "
			+ "{ \"address\": \"Address1\", "
			+ "\"description\": \"Full description1\", "
			+ "\"name\": \"Branch 1\", "
			+ "\"uid\": \"15\", "
			+ "\"latitude\": 55.753253, "
			+ "\"longitude\": 37.584127, "
			+ "\"distance\": 4679, "
			+ "\"status\": 0, "
			+ "\"type\": 2 }, "
			+ "{ \"address\": \"Address2\", "
			+ "\"description\": \"Full description2\", "
			+ "\"name\": \"Branch 2\", "
			+ "\"uid\": \"14\", "
			+ "\"latitude\": 55.791151, "
			+ "\"longitude\": 37.670692, "
			+ "\"distance\": 4861, "
			+ "\"status\": 1, "
			+ "\"type\": 2 }, "
			+ "{ \"address\": \"Address3\", "
			+ "\"description\": \"Full description3\", "
			+ "\"name\": \"Branch 3\", "
			+ "\"uid\": \"8\", "
			+ "\"latitude\": 55.780081, "
			+ "\"longitude\": 37.601479, "
			+ "\"distance\": 4927, "
			+ "\"status\": 1, "
			+ "\"type\": 2 }, "
			+ "{ \"address\": \"Address4\", "
			+ "\"description\": \"Full description4\", "
			+ "\"name\": \"Branch 4\", "
			+ "\"uid\": \"35\", "
			+ "\"latitude\": 55.803479, "
			+ "\"longitude\": 37.637704, "
			+ "\"distance\": 6296, "
			+ "\"status\": 1, "
			+ "\"type\": 2 }, "
			+ "{ \"address\": \"Address type 3\", "
			+ "\"description\": \"Full description4\", "
			+ "\"name\": \"Agent 1\", "
			+ "\"uid\": \"36\", "
			+ "\"latitude\": 55.883479, "
			+ "\"longitude\": 37.687704, "
			+ "\"distance\": 6296, "
			+ "\"status\": 1, "
			+ "\"type\": 4 }, "
			+ "{ \"address\": \"Address type 4\", "
			+ "\"description\": \"Full description4\", "
			+ "\"name\": \"Merchant 1\", "
			+ "\"uid\": \"37\", "
			+ "\"latitude\": 55.823479, "
			+ "\"longitude\": 37.627704, "
			+ "\"distance\": 6296, "
			+ "\"status\": 1, "
			+ "\"type\": 8 }], "
			+ "\"success\": true }";
	
	/**
	 * A second set of twenty points in the same envelope. It is sorted by strictly increasing
	 * distance from 165 to 6325, and every longitude is negative, so sign handling matters. uid is
	 * a JSON number rather than a string. Spacing around colons and commas varies, which JSON
	 * allows. Addresses and names contain accented letters, typographic apostrophes and dashes, so
	 * the source file and readers need a Unicode-capable encoding. All entries have type 1 except
	 * uid 639 with type 2, and status 1 except uid 628 with status 0.
	 */
	static final String POINTS_BY_COORD_VAR =
	        "{ \"description\": null, \"result\": 0, \"groups\": null, \"points\": ["
	        +"{\"uid\" : 648, \"address\": \"Avenue Kwamé N’Krumah – Immeuble Kanazoé\", \"distance\" : 165, \"latitude\" : 12.362674, \"name\" : \"DAB AGENCE Kwamé N’Krumah\", \"type\" : 1, \"longitude\" : -1.517864, \"status\" : 1}, "
	        +"{\"uid\" : 626, \"address\" : \"770, Avenue du Président Aboubacar Sangoulé Lamizana\", \"distance\" : 750, \"latitude\" : 12.366971, \"name\" : \"DAB AGENCE ELITE\" , \"type\" : 1, \"longitude\" : -1.515229, \"status\" : 1}, "
	        +"{\"uid\" : 666, \"address\" : \"380, Avenue du Professeur Joseph Ki-Zerbo\", \"distance\" : 855, \"latitude\" : 12.368587, \"name\" : \"DAB AGENCE UEMOA\", \"type\" : 1, \"longitude\" : -1.517727, \"status\" : 1}, "
	        +"{\"uid\" : 722, \"address\" : \"Avenue Yennenga, au sein de l’alimentation SCIMAS\", \"distance\" : 922, \"latitude\" : 12.368483, \"name\" : \"DAB SCIMAS\", \"type\" : 1, \"longitude\" : -1.521593, \"status\" : 1}, "
	        +"{\"uid\" : 652, \"address\" : \"Marché central ; Hangars n°1B3047 et 1B3048\", \"distance\" : 975, \"latitude\" : 12.367607, \"name\" : \"DAB AGENCE MARCHÉ CENTRAL ROOD-WOOKO\", \"type\" : 1, \"longitude\" : -1.523844, \"status\" : 1}, "
	        +"{\"uid\" : 630, \"address\" : \"Immeuble COBODIM – Face à la Maison du Peuple\", \"distance\" : 1175, \"latitude\" : 12.370438, \"name\" : \"DAB AGENCE AVENUE DE LA NATION\" , \"type\" : 1, \"longitude\" : -1.522519, \"status\" : 1}, "
	        +"{\"uid\" : 650, \"address\" : \"132, Avenue de Lyon\", \"distance\" : 1433, \"latitude\" : 12.371342, \"name\" : \"DAB AGENCE MAISON DE L'ENTREPRISE\", \"type\" : 1, \"longitude\" : -1.525433, \"status\" :1}, "
	        +"{\"uid\" : 720, \"address\" : \"Rond-point du 2 octobre en face du Lycée Marien N’Gouabi\", \"distance\" : 1656, \"latitude\" : 12.367166, \"name\" : \"DAB ROND POINT DU 2 OCTOBRE\", \"type\" :1, \"longitude\" : -1.531429, \"status\" : 1}, "
	        +"{\"uid\" : 719, \"address\" : \"Avenue de l’aéroport\", \"distance\" : 1674, \"latitude\" : 12.348077, \"name\" : \"DAB CITE AN II\", \"type\" : 1, \"longitude\" : -1.523642, \"status\" : 1}, "
	        +"{\"uid\" : 628, \"address\" : \"Avenue Bassawarga, entre les stations SHELL et PETROPA à 300 m du palais du MOOGHO NAABA\", \"distance\" : 1738, \"latitude\" : 12.349029, \"name\" : \"DAB AGENCE Bassawarga\", \"type\" : 1, \"longitude\" : -1.526696, \"status\" : 0}, "
	        +"{ \"uid\" : 632, \"address\" : \"Avenue de la Paix à côté de Bingo Market et de la médiathèque municipale\", \"distance\" : 1993, \"latitude\" : 12.369042, \"name\" : \"DAB AGENCE AVENUE DE LA PAIX\", \"type\" :1, \"longitude\" : -1.502819, \"status\" :1}, "
	        +"{\"uid\" : 654, \"address\" : \"Rue 3.02, Avenue de la Liberté – Face SONAPOST\", \"distance\" : 2532, \"latitude\" : 12.378003, \"name\" : \"DAB AGENCE NEMNIN\", \"type\" : 1, \"longitude\" : -1.532268, \"status\" : 1}, "
	        +"{\"uid\" : 644, \"address\" : \"Avenue du Kadiogo\", \"distance\" : 2878, \"latitude\" : 12.359481, \"name\" : \"DAB AGENCE GOUNGHIN\", \"type\" : 1, \"longitude\" : -1.543302, \"status\" : 1}, "
	        +"{\"uid\" : 724, \"address\" : \"Avenue Thomas SANKARA, au sein de l’Hôpital Yalgado Ouedraogo\", \"distance\" : 3001, \"latitude\" : 12.38384, \"name\" : \"DAB CHU YALGADO OUEDRAOGO\", \"type\" : 1, \"longitude\" : -1.505915, \"status\" : 1}, "
	        +"{\"uid\" : 670, \"address\" : \"1605, Avenue Charles de Gaulle, face à la station Total\", \"distance\" : 3360, \"latitude\" : 12.37632, \"name\" : \"DAB AGENCE ZOGONA\", \"type\" : 1, \"longitude\" : -1.49335, \"status\" : 1}, "
	        +"{\"uid\" : 717, \"address\" : \"Boulevard des Tensoba, à l’entrée du SIAO\", \"distance\" : 3510, \"latitude\" : 12.349219, \"name\" : \"DAB SIAO\", \"type\" : 1, \"longitude\" : -1.490334, \"status\" : 1}, "
	        +"{\"uid\" : 634, \"address\" : \"Avenue de l’insurrection, Immeuble mitoyen à HEC à 300m de la Station Pétrofa Ouaga 2000,\", \"distance\" : 4917, \"latitude\" : 12.320598, \"name\" : \"DAB AGENECE AVENUE PATTE D'OIE\", \"type\" : 1, \"longitude\" : -1.528126, \"status\" : 1}, "
	        +"{\"uid\" : 639, \"address\" : \"Boulevard des Tensoaba, 300 m côté sud de l’hôpital pédiatrique – Ouagadougou 01\", \"distance\" : 5047, \"latitude\" : 12.370651, \"name\" : \"AGENCE DASSASGHO ZONE 1\", \"type\" : 2, \"longitude\" : -1.475353, \"status\" : 1}, "
	        +"{\"uid\" : 638, \"address\" : \"Avenue de la Dignité, Cissin, 400 m, côté nord du Théâtre Jean-Pierre GUINGANE\", \"distance\" : 5185, \"latitude\" : 12.329941, \"name\" : \"DAB AGENCE DE LA DIGNITE\", \"type\" : 1, \"longitude\" : -1.550053, \"status\" : 1}, "
	        +"{\"uid\" : 668, \"address\" : \"Face au Rond-point des martyrs\", \"distance\" : 6325, \"latitude\" : 12.309102, \"name\" : \"DAB AGENCE UEMOA2\", \"type\" : 1, \"longitude\" : -1.504925, \"status\" : 1}"
	        +"] , \"success\": true }";

	/**
	 * Four cards with 16-character hex ids and masked 16-character numbers that keep the first six
	 * and last four digits. They use two type names, and status is 1 for the first two and 0 for
	 * the last two. All four share the same expDate in year-month-day form but each gives a
	 * different dateDisplayFormat: yyyy.MM.dd, yyyy.MM, yyyy and dd.MM.yyyy. The same stored date
	 * is thus paired with four patterns of different detail. There is no success member, and the
	 * closing newline counts as JSON whitespace.
	 */
	static final String JSON_CARDS_NON_FINANCIAL =
			"{\"result\":0,\"cards\":["
			+"{" +
			"\"id\":\"25a1c67b1ff70ca5\"," +
			"\"number\":\"111122******4444\"," +
		    "\"type\":\"Priority Pass\"," +
		    "\"expDate\":\"2017-03-06\"," +
				"\"dateDisplayFormat\":\"yyyy.MM.dd\"," +
		    "\"status\":1" +
		      "},"
		    +"{" +
				"\"id\":\"25a1c67b1ff70ca6\"," +
				"\"number\":\"111122******4445\"," +
				"\"type\":\"Priority Pass\"," +
				"\"expDate\":\"2017-03-06\"," +
				"\"dateDisplayFormat\":\"yyyy.MM\"," +
				"\"status\":1" +
				"},"
		    +"{" +
					"\"id\":\"25a1c67b1ff70ca7\"," +
					"\"number\":\"111122******4446\"," +
					"\"type\":\"IAPA\"," +
					"\"expDate\":\"2017-03-06\"," +
				"\"dateDisplayFormat\":\"yyyy\"," +
					"\"status\":0" +
					"},"
				+"{" +
					"\"id\":\"25a1c67b1ff70ca8\"," +
					"\"number\":\"111122******4447\"," +
					"\"type\":\"IAPA\"," +
					"\"expDate\":\"2017-03-06\"," +
				"\"dateDisplayFormat\":\"dd.MM.yyyy\"," +
			"\"status\":0" +
			"}"
		    +"]}\n";




	static final String SERVER_CAPABILITIES = "{ \"result\": 0,"
				+ " \"supportedCurrencies\": [{"
				+ 	" \"symCode\": \"EUR\","
				+ 	" \"numCode\": 978,"
				+ 	" \"description\": \"euro\","
				+ 	" \"decimal\": 2,"
				+ 	" \"name\": \"\u20ac\", \"format\": { \"isGroupingUsed\": 1, \"type\": \"CUSTOM\""
				+ 		" } },"
				+ 		" { \"symCode\": \"RUB\","
				+ 		" \"numCode\": 643,"
				+ 		" \"description\": \"russian ruble\","
				+ 		" \"decimal\": 2,"
				+ 		" \"name\": \"\u20bd\" },"
				+ 	" { \"symCode\": \"CHF\","
				+ 		" \"numCode\": 756,"
				+ 		" \"description\": \"swiss franc\","
				+ 		" \"decimal\": 2 },"
				+ 	" { \"symCode\": \"USD\","
				+ 		" \"numCode\": 840,"
				+ 	" \"description\": \"dollar\","
				+ 	" \"decimal\": 2,"
				+ 	" \"name\": \"$\" },"
				+ 		" { \"symCode\": \"MP\","
				+ 	" \"numCode\": -1,"
				+ 	" \"description\": \"MedPoints\","
				+ 	" \"decimal\": 0"
				+ " },"
				+ " { \"symCode\": \"MM\","
				+ 		" \"numCode\": -2,"
				+ 		" \"description\": \"MedMiles\","
				+ 		" \"decimal\": 0 }, "
				+ 		"{ \"symCode\": \"KHR\","
				+ 			" \"numCode\": 0,"
				+ 			" \"description\": \"Cambodian riel\","
				+ 			" \"decimal\": 0 }"
				+ 	" ],"
				+ 	" \"supportedFunctions\": {"
				+ 	 " \"creditRepaymentFromCardToNotSpecifiedTarget\": 1,"
				+ 		 " \"creditRepaymentFromCardToCard\": 1,"
				+ 	" \"paymentFromCard\": 1,"
				+ 		" \"creditRepaymentFromAccountToNotSpecifiedTarget\": 1,"
				+ 		" \"paymentFromAccount\": 1,"
				+ 		" \"creditRepaymentFromAccountToAccount\": 1,"
				+ 		" \"transferFromCardToNotSpecifiedTarget\": 1,"
				+ 		" \"transferFromAccountToAccount\": 1,"
				+	 	" \"transferFromCardToAccount\": 1,"
				+ 		" \"transferFromCardToCard\": 1,"
				+ 		" \"transferFromAccountToCard\": 1,"
				+ 		" \"transferFromAccountToNotSpecifiedTarget\": 1,"
				+ 		" \"creditRepaymentFromCardToAccount\": 1,"
				+ 		" \"creditRepaymentFromAccountToCard\": 1,"
				+ 		" \"transferFromExternalCardToCard\": 1,"
				+ 		" \"transferFromExternalCardToAccount\": 1,"
				+ 		" \"conversionFromCardToCard\": 1,"
				+ 		" \"conversionFromAccountToAccount\": 1,"
				+ 		" \"conversionFromAccountToCard\": 1,"
				+ 		" \"conversionFromCardToAccount\": 1 },"
				+ 			" \"supportedRegions\": ["
				+ 				"{ \"rid\": \"61\","
				+ 				" \"name\": \"Moscow\","
				+ 				" \"description\": \"Moscow & Moscow area\" }, {"
				+ 				" \"rid\": \"62\","
				+ 				" \"name\": \"St.Petersburg\" },"
				+ 				" { \"rid\": \"63\", \"name\": \"Siberia\" },"
				+ 				" { \"rid\": \"64\","
				+ 					" \"name\": \"North Caucasus\","
				+ 				" \"description\": \"All North Caucasus territories\" } ],"
				+ " \"modulesSettings\": {"
				+ 	" \"500\": {"
				+ 		" \"transactionLimit\": 30"
				+ 			" },"
				+ 		" \"511\": { \"transactionLimit\": 30 } },"
				+ 			" \"systemSettings\": {"
				+ 			" \"service.card.pin.can.be.generated\": true,"
				+ 			" \"service.card.pin.can.be.changed\": \"ANY_CARDS\","
				+ 			" \"service.page.menu.productLink\": \"https://www.google.com/\","
				+ 			" \"service.page.menu.faqLink\": \"https://www.google.com/\","
				+ 			" \"client.authc.salt\": \"fakeSalt\","
				+ 			" \"card.sms.service.mobile.delete.enabled\": true,"
				+ 			" \"card.sms.service.mobile.simple.mode\": false,"
				+ 			" \"card.sms.service.mobile.can.be.configured\": true,"
				+ 			" \"card.sms.service.mobile.edit.enabled\": true,"
				+ 			" \"service.card.pin.length\": \"4\" ,"
				+ 			" \"service.invitations.max.count\": \"4\" ,"
				+ 			" \"service.setting.pfm.display.percent\": false ,"
				+ 			" \"service.setting.pfm.date.range\": \"45\""
							+ " }"
				+ " }";

}
