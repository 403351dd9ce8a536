/*
 * String keys naming what a user may do and what a card or account may be used for, grouped by
 * owner in nested classes that only hold constants.
 */
package ru.garvefen.mobilebanksdk.dto;

public class AccessAttributes {

    /**
     * Keys for features open to the user as a whole, such as account and card history, templates,
     * transfers and payments.
     */
    public class User {
        public static final String ACCOUNTS = "accounts";
        public static final String ACCOUNT_HISTORY = "account_history";
        public static final String CARD_HISTORY = "card_history";
        public static final String SERVICE_REQUESTS = "service_requests";
        public static final String TEMPLATES = "templates";
        public static final String TRANSFERS = "transfers";
        public static final String PAYMENTS = "payments";
    }

    /**
     * The first four Card keys share their text with the Account keys, so a key alone does not
     * tell a card from an account; the rest cover PIN setting and change, a card OTP request and
     * SMS service management.
     */
    public class Card {
        public static final String PAYMENT_SOURCE   = "payment_source";
        public static final String TRANSFER_SOURCE  = "transfer_source";
        public static final String TRANSFER_TARGET  = "transfer_target";
        public static final String SERVICE_REQUESTS = "service_requests";

        public static final String SET_PIN          = "set_pin";
        public static final String CHANGE_PIN       = "change_pin";
        public static final String CARD_REQUEST_OTP = "card_request_otp";

        public static final String ADD_SMS_SERVICE    = "add_sms_service";
        public static final String DELETE_SMS_SERVICE = "delete_sms_service";
        public static final String EDIT_SMS_SERVICE   = "edit_sms_service";
        public static final String VIEW_SMS_SERVICE   = "view_sms_service";
    }

    /**
     * Each of these strings equals the Card key of the same name; AccessAttributesSet pairs them.
     */
    public class Account {
        public static final String PAYMENT_SOURCE   = "payment_source";
        public static final String TRANSFER_SOURCE  = "transfer_source";
        public static final String TRANSFER_TARGET  = "transfer_target";
        public static final String SERVICE_REQUESTS = "service_requests";
    }
}
