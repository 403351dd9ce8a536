package ru.garvefen.mobilebanksdk.net.rest;

import java.util.Arrays;

import org.springframework.http.HttpMethod;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

/**
 * Each constant pairs a server path with the HTTP method used to call it. The path is returned
 * exactly as written, so any prefix or base address is joined on elsewhere.
 */
public enum MainApiPath implements ApiPath {

    /**
     * Constants must stay before the semicolon. The static array of open paths below refers to
     * them, and in an enum those static fields are set only after every constant exists.
     */
    ENROLLMENT_NEXT("enrollment/nextStep", HttpMethod.POST),  // возвращяет enrollmentId, по documentType и documentId возвращяет шаблон для проверки
    ENROLLMENT_RESEND_OTP("enroll/resend/otp", HttpMethod.POST),

    LOGIN("login", HttpMethod.POST), //возвращает токен сессии пользователя и date в headers
    LOGIN_HASH("login/hash", HttpMethod.POST), // возвращает хэш для аутентификации по паролю
    LOGIN_BIOMETRIC("login/biometric", HttpMethod.POST), // логин по отпечатку

    GET_DEVICES("devices", HttpMethod.GET), // возвращает список привязанных девайсов
    ATTACH_DEVICE("deviceAttach", HttpMethod.POST),  // отправка СМС-кода и привязка устройства
    DETACH_DEVICE("deviceDetach", HttpMethod.POST), // отвязка устройства
    CONFIRM_DEVICE("deviceConfirm", HttpMethod.POST), // подтверждение привязки устройства

    PASSWORD_RESET_CONFIRM("passReset/confirm", HttpMethod.POST), // подтверждение генерации пароля по коду из смс
    LOGOUT("logout", HttpMethod.GET), // Закрыть сессию и обнулить токен
    UPDATE_LOCALE("culture/set", HttpMethod.POST),   //изменить локаль;
    GET_PASSWORD_RESET_SETTINGS("passReset/settings", HttpMethod.GET), // получение настроек для восстановления пароля
    REQUEST_PASSWORD_RESET("passReset/init", HttpMethod.POST), // запрос сгенерировать пароль
    PASSWORD_RESET_SET("passReset/setPassword", HttpMethod.POST), // запрос отправки кода и установки нового пароля
    PASSWORD_RESET_STEP("passReset/step", HttpMethod.POST),
    REQUEST_PASSWORD_CHECK("passwordCheck", HttpMethod.POST), // проверка пароля
    CHANGE_DEVICE("deviceChange", HttpMethod.POST), // добавление или удаление устройства
    CHECK_SESSION("sessionCheck", HttpMethod.GET), // проверка сессии
    GET_ACCOUNTS("accounts", HttpMethod.GET), //получить все акаунты
    GET_ACCOUNT_DETAILS("account", HttpMethod.GET), // Получить один счет
    GET_ACCOUNT_HISTORY("accountHistory", HttpMethod.GET), // Получить все операции для счета
    GET_NEWS("news", HttpMethod.GET), // получение новостей;
    GET_OFFERS("offers", HttpMethod.GET), // получение акций;
    RULES("rules", HttpMethod.GET), // получение правил и условий предоставления услуг;
    TARIFFS("tariffs", HttpMethod.GET), // получение тарифов
    GET_RATES("rates", HttpMethod.GET), //получение курсов
    GET_COORD_POINTS("pointsByCoord", HttpMethod.GET), // получение точек возле геоданных
    GET_TILE_POINTS("pointsByTile", HttpMethod.GET), // получение точек по квадрантам
    GET_CARDS("cards", HttpMethod.GET), // Получить cписок карт
    GET_CARD_DETAILS("card", HttpMethod.GET), // Получить полные данные карты
    GET_CARD_HISTORY("cardHistory", HttpMethod.GET), // получение операций по карте;
    CHANGE_CARD("cardChange", HttpMethod.POST), // изменить данные карты;
    GET_CARD_LIMITS("cardLimits", HttpMethod.GET), // получение лимитов для конкретной карты
    CARD_LIMITS_ADD("cardLimitsAdd", HttpMethod.POST), // добавление лимита карты
    CARD_LIMITS_CHANGE("cardLimitsChange", HttpMethod.POST), // изменение лимита
    GET_IMAGE("getImage", HttpMethod.GET), // получить картинку по ссылке (логотипы услуг)
    CHANGE_ACCOUNT("accountChange", HttpMethod.POST), // закрытие, переименование или переоформление счета (перевод всех карт на другой счет) ;
    CHANGE_ACCOUNT_ACTIVATION("account/activation/change", HttpMethod.POST), // активация/деактивация счета;
    ACCOUNT_CREDIT_SCHEDULE("account/credit/schedule", HttpMethod.GET), // получение графика погашения кредита
    SEND_REQUISITES("send/requisites", HttpMethod.POST),
    SEND_REQUISITES_SUBJECT("send/requisites/subject", HttpMethod.GET),

    TRANSFER_CHECK("transferCheck", HttpMethod.POST), // проверить перевод
    TRANSFER_EXECUTE("transferExec", HttpMethod.POST), // выполнить перевод
    TRANSFER_COMPLETE("transfers/complete", HttpMethod.POST),
    REQUEST_OTP("getOTPbySMS", HttpMethod.GET),  // запросить отправку смс
    GET_CAPABILITIES("serverCapabilities", HttpMethod.GET), // получение возможностей сервера для пользователей
    GET_DEFAULT_INSTRUMENT_FOR_OPERATIONS("payment/instrument/default/get", HttpMethod.GET),
    SET_DEFAULT_INSTRUMENT_FOR_OPERATIONS("payment/instrument/default/set", HttpMethod.GET),
    GET_PAYMENT_CATEGORIES("paymentCategories", HttpMethod.GET), // получение категорий для платежей
    GET_PAYMENT_PROVIDERS("paymentProviders", HttpMethod.GET), // получить провайдеров платежей
    REPAYMENT_CHECK("repaymentCheck", HttpMethod.POST), // проверить погашение кредита
    REPAYMENT_EXECUTE("repaymentExec", HttpMethod.POST), // исполнить погашение кредита
    REPAYMENT_COMPLETE("repayment/complete", HttpMethod.POST),
    PAYMENT_CHECK("paymentCheck", HttpMethod.POST), // проверить платеж
    PAYMENT_EXECUTE("paymentExec", HttpMethod.POST), // исполнить платеж
    PAYMENT_COMPLETE("payment/complete", HttpMethod.POST),
    RECENT_OPERATIONS("recentOperations", HttpMethod.GET), // получить все последние операции
    RECENT_OPERATION("recentOperation", HttpMethod.GET), // получить последнюю операцию
    RECENT_CHECK("recentOperations/check", HttpMethod.POST), // проверить в последних операциях
    RECENT_EXEC("recentOperations/exec", HttpMethod.POST), // исполнить в последних операциях
    RECENT_DELETE("recentOperations/delete", HttpMethod.POST), // удалить последнюю операцию
    RECENT_COMPLETE("recentOperations/complete", HttpMethod.POST), // сохранение операции подтверждения в историю операций
    CHANGE_PASSWORD("passwordChange", HttpMethod.POST), // изменить пароль
    PASSWORD_CHANGE_EXPIRED("/password/change/expired",HttpMethod.POST),
    PASSWORD_CHANGE_EMPTY("password/change/empty", HttpMethod.POST),
    EMAIL_CHANGE_CONFIRM("profile/email/change/confirm", HttpMethod.POST),
    EMAIL_CHANGE_PERFORM("profile/email/change/perform", HttpMethod.POST),
    EMAIL_DELETE_CONFIRM("profile/email/delete/request", HttpMethod.POST),
    EMAIL_DELETE_PERFORM("profile/email/delete/perform", HttpMethod.POST),
    GET_TEMPLATES("templates", HttpMethod.GET),
    TEMPLATE_DELETE("templates/delete", HttpMethod.POST),
    TEMPLATE_SAVE("templates/save", HttpMethod.POST),
    TEMPLATE_CHANGE("templates/change", HttpMethod.POST),
    TEMPLATE_CHECK("templates/check", HttpMethod.POST),
    TEMPLATE_EXEC("templates/exec", HttpMethod.POST),
    TEMPLATE_COMPLETE("template/complete", HttpMethod.POST),
    GET_CONTACTS("contacts", HttpMethod.GET),
    GET_ABOUT("about", HttpMethod.GET),
    CARD_AUTH_RESTRICTIONS("cardAuthRestrictions", HttpMethod.GET), // GET Получение ограничений на авторизацию
    CARD_AUTH_RESTRICTION_CHANGE("cardAuthRestrictionChange", HttpMethod.POST), // POST Изменение ограничения на авторизацию
    PUSH_NOTIFICATIONS_SUBSCRIBE("pushNotificationsSubscribe", HttpMethod.POST), // регистрация и обновление push-токена на сервере
    GET_MESSAGES("messages", HttpMethod.GET), // получение сообщений
    GET_SUBSIDIARIES("subsidiaries", HttpMethod.GET),
    POST_DEVICE_INFO("deviceInfo", HttpMethod.POST), // добавление информации об устройстве для регистрации
    GET_PROFILE("profile", HttpMethod.GET),
    SET_PROFILE_REGIONS("profile/regions/set", HttpMethod.POST),
    GET_ANNOUNCEMENT("bannerAnnouncements", HttpMethod.GET), // получить анонсы
    APPLICATIONS_CATEGORIES("applications/categories", HttpMethod.GET),
    APPLICATIONS_PROVIDERS("applications/providers", HttpMethod.GET),
    APPLICATIONS("application", HttpMethod.POST),
    APPLICATIONS_RECENT("applications/recent", HttpMethod.GET),
    PAYMENT_STEP("dynamic/payments/step", HttpMethod.POST), // преход к следующему шагу в оплате
    PAYMENTS_CUSTOM("payments/custom", HttpMethod.POST), // выполняет продолжение динамического платежа
    PAYMENTS_CUSTOM_EXECUTE("payments/custom/execute", HttpMethod.POST),
    PAYMENTS_CUSTOM_COMPLETE("payments/custom/complete", HttpMethod.POST),
    CUSTOM("custom", HttpMethod.POST),
    CARDS_NON_FINANCIAL("cards/nonfinancial", HttpMethod.GET),
    SEND_MAIL("send/mail", HttpMethod.GET),
    DOWNLOAD_RECEIPT("download/receipt", HttpMethod.GET),
    DOWNLOAD_DETAILS("download/requisites", HttpMethod.GET),
    SEND_MAIL_DEPOSIT("send/mail/deposit/open", HttpMethod.GET), // отправить реквизиты депозита на email
    CHECK_STATUS("operationActions/checkStatus", HttpMethod.GET), // проверить статус операции
    CANCEL_OPERATION("operationActions/cancel", HttpMethod.GET), // отменить операцию
    DICTIONARY_CONTENT("dictionary/content", HttpMethod.GET),
    MODULES1_0("modules/1.0", HttpMethod.POST),
    GET_CONFIRMATION_STRATEGIES("getConfirmationStrategies", HttpMethod.GET),
    POLICY("policy", HttpMethod.GET),
    GET_INSTITUTE_SETTINGS("settings", HttpMethod.GET),
    CARD_CHANGE_STATUS_REQUEST("card/change/status/request", HttpMethod.POST),
    CARD_CHANGE_STATUS_CONFIRM("card/change/status/confirm", HttpMethod.POST),
    CARD_CHANGE_STATUS_PERFORM("card/change/status/perform", HttpMethod.POST),
    CARD_LINK("card/link", HttpMethod.POST),
    CAPTCHA_GENERATE("captcha/generate", HttpMethod.GET),
    CAPTCHA_VERIFY("captcha/verify", HttpMethod.POST),
    EXTERNAL_CARD_TOKEN("get/card/token/mb", HttpMethod.POST),
    ;

    /**
     * Set only in the constructor, so each constant keeps the path and method it was declared
     * with.
     */
    private String path;
    private HttpMethod httpMethod;


    MainApiPath(String path, HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    // пути, доступные и при неизвестном сертификате
    private static final ApiPath[] notProtectedPaths = new ApiPath[]{
            GET_OFFERS,
            GET_TILE_POINTS,
            GET_COORD_POINTS,
            GET_NEWS,
            GET_RATES,
            GET_CONTACTS,
            GET_ABOUT,
            GET_CAPABILITIES
    };

    /**
     * Returns true only when unknown certificates are forbidden, the app is not a debug build, and
     * the path is not in the open list. In every other case it returns false, so all paths stay
     * reachable.
     */
    public static boolean isDeniedForUnknownCert(ApiPath path) {
        // Defaults to allowed, so a debug build or a turned-off setting never blocks a request.
        boolean isDenied = false;
        // The setting is checked first. When it is off, the && stops there and the application
        // instance is never asked whether it is a debug build.
        if(ModuleProperties.isForbidUnknownCert() && !BaseBankApplication.getApp().isDebug()) {
            // contains compares by equals, which for enum constants means identity. Any other
            // ApiPath object is never in the list and is denied here. A null path is also not in
            // the list and is denied too.
            isDenied = !Arrays.asList(notProtectedPaths).contains(path);
        }
        return isDenied;
    }


}
