/*
 * Answers each utility API call of the simulator with locally built data instead of a network
 * call. Read-only calls either parse a fixed JSON text, as for capabilities, or build a response
 * object and mark it with FakeHelper.setSuccess. Calls that change state write into the
 * FakeWebServiceStorage singleton and return FakeHelper.newCommonResponse. The class has no fields
 * of its own, so the password, selected regions, devices and avatar id kept in that shared storage
 * are what tie the calls together: a write such as setProfileRegions or changeProfileAvatar shows
 * up in the next getProfile.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ClientSettings;
import ru.garvefen.mobilebanksdk.dto.item.Institute;
import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.DevicesListResponse;
import ru.garvefen.mobilebanksdk.dto.response.ProfileResponse;
import ru.garvefen.mobilebanksdk.dto.response.RequisitesSubjectResponse;
import ru.garvefen.mobilebanksdk.dto.response.SubsidiariesResponse;
import ru.garvefen.mobilebanksdk.simulator.FakeHelper;

/**
 * Fake service that stubs Model for all UtilService api requests.
 */
public class FakeUtilService {

    /**
     * Returns a fixed capabilities set: seven currencies, two with negative numCodes and decimal
     * 0, every supported function set to 1, four regions, and system settings mixing booleans with
     * numeric values sent as strings ("4", "45").
     * The service requests are the card applications that the applications list offers.
     */
    public CapabilitiesResponse getCapabilities() {
        //read JSON from string
        CapabilitiesResponse response =
                (CapabilitiesResponse) FakeWebServiceStorage.getObjectFromJSON(
                        "{ \"result\": 0, \"supportedCurrencies\": [{ \"symCode\": \"EUR\", \"numCode\": 978, " +
                                "\"description\": \"euro\", \"decimal\": 2, \"name\": \"€\", " +
                                "\"format\": { \"isGroupingUsed\": 1, \"type\": \"CUSTOM\" } }, { \"symCode\": " +
                                "\"RUB\", " +
                                "\"numCode\": 643, \"description\": \"russian ruble\", \"decimal\": 2, " +
                                "\"name\": \"₽\" }, " +
                                "{ \"symCode\": \"CHF\", \"numCode\": 756, \"description\": \"swiss franc\", " +
                                "\"decimal\": 2 " +
                                "}, { \"symCode\": \"USD\", \"numCode\": 840, \"description\": \"dollar\", " +
                                "\"decimal\": 2, " +
                                "\"name\": \"$\" }, { \"symCode\": \"MP\", \"numCode\": -1, \"description\": " +
                                "\"MedPoints\", \"decimal\": 0 }, { \"symCode\": \"MM\", \"numCode\": -2, " +
                                "\"description\": \"MedMiles\", \"decimal\": 0 }, { \"symCode\": \"KHR\", " +
                                "\"numCode\": 0, \"description\": \"Cambodian riel\", \"decimal\": 0 } ], " +
                                "\"supportedFunctions\": { \"creditRepaymentFromCardToNotSpecifiedTarget\": 1, " +
                                "\"creditRepaymentFromCardToCard\": 1, \"paymentFromCard\": 1, " +
                                "\"creditRepaymentFromAccountToNotSpecifiedTarget\": 1, \"paymentFromAccount\": 1, " +
                                "\"creditRepaymentFromAccountToAccount\": 1, " +
                                "\"transferFromCardToNotSpecifiedTarget\": 1, " +
                                "\"transferFromAccountToAccount\": 1, \"transferFromCardToAccount\": 1, " +
                                "\"transferFromCardToCard\": 1, \"transferFromAccountToCard\": 1, " +
                                "\"transferFromAccountToNotSpecifiedTarget\": 1, " +
                                "\"creditRepaymentFromCardToAccount\": 1, " +
                                "\"creditRepaymentFromAccountToCard\": 1, \"transferFromExternalCardToCard\": 1, " +
                                "\"transferFromExternalCardToAccount\": 1, \"conversionFromCardToCard\": 1, " +
                                "\"conversionFromAccountToAccount\": 1, \"conversionFromAccountToCard\": 1, " +
                                "\"conversionFromCardToAccount\": 1 }, " +
                                "\"supportedRegions\": [{ \"rid\": \"61\", \"name\": \"Moscow\", " +
                                "\"description\": \"Moscow & Moscow area\" }, { \"rid\": \"62\", " +
                                "\"name\": \"St.Petersburg\" }, { \"rid\": \"63\", \"name\": \"Siberia\" }, " +
                                "{ " +
                                "\"rid\": \"64\", \"name\": \"North Caucasus\", " +
                                "\"description\": \"All North Caucasus territories\" } ], " +
                                "\"serviceRequests\": [{ \"id\": 501, \"description\": \"Card re-issue\" }, { \"id\": 502, \"description\": \"Card replacement\" }, " +
                                "{ \"id\": 503, \"description\": \"Stop card renewal\" }, { \"id\": 504, \"description\": \"Card renewal\" }, " +
                                "{ \"id\": 505, \"description\": \"Supplementary card\" }, { \"id\": 506, \"description\": \"Change e-billing address\" }, " +
                                "{ \"id\": 507, \"description\": \"Change billing address\" }, { \"id\": 508, \"description\": \"PIN re-print\" }, " +
                                "{ \"id\": 509, \"description\": \"Modify collection date\" }, { \"id\": 510, \"description\": \"Modify liability account\" }, " +
                                "{ \"id\": 512, \"description\": \"Change credit limit\" }, { \"id\": 513, \"description\": \"Change minimum amount due\" } ], " +
                                "\"modulesSettings\": { \"500\": { \"transactionLimit\": 30 }, \"511\": { \"transactionLimit\": 30 } }, " +
                                "\"systemSettings\": { \"service.card.pin.can.be.generated\": true, \"service.card.pin.can.be.changed\": \"ANY_CARDS\", " +
                                "\"service.page.menu.productLink\": \"https://www.google.com/\", \"service.page.menu.faqLink\": \"https://www.google.com/\", " +
                                "\"client.authc.salt\": \"fakeSalt\", " +
                                "\"card.sms.service.mobile.delete.enabled\": true, " +
                                "\"card.sms.service.mobile.simple.mode\": false, " +
                                "\"card.sms.service.mobile.can.be.configured\": true, " +
                                "\"card.sms.service.mobile.edit.enabled\": true, " +
                                "\"service.card.pin.length\": \"4\" , " +
                                "\"service.invitations.max.count\": \"4\" , " +
                                "\"service.setting.pfm.display.percent\": false , " +
                                "\"service.setting.pfm.date.range\": \"45\" } }",
                        CapabilitiesResponse.class);
        // The parse helper can hand back null, so callers of getCapabilities must handle a null
        // response as well as a parsed one.
        return response != null ? response : null;
    }

    /**
     * Stores the new password in the shared storage exactly as given, with no length or null
     * check, and always answers with a fresh common response from FakeHelper whatever value was
     * passed.
     */
    public MainResponse resetPassword(String newPassword) {
        FakeWebServiceStorage.getInstance().setPassword(newPassword);
        return FakeHelper.newCommonResponse();
    }

    /**
     * The subsidiaries list comes straight from the shared storage, so any change made to it there
     * is visible here; setSuccess has to run before returning so the caller treats the response as
     * successful.
     */
    public SubsidiariesResponse getSubsidiaries() {
        SubsidiariesResponse response = new SubsidiariesResponse();
        response.setSubsidiaries(FakeWebServiceStorage.getInstance().getSubsidiaries());
        FakeHelper.setSuccess(response);

        return response;
    }

    /**
     * Reads the device list from the same storage instance that detachDevice works on, so a device
     * detached earlier is judged by the storage's own state on the next call.
     */
    public DevicesListResponse getDevices() {
        DevicesListResponse response = new DevicesListResponse();
        response.setDevices(FakeWebServiceStorage.getInstance().getDevices());
        FakeHelper.setSuccess(response);

        return response;
    }

    /**
     * The subject text is a fixed string and never depends on the client or on stored state.
     */
    public RequisitesSubjectResponse getRequisitesSubject() {
        RequisitesSubjectResponse response = new RequisitesSubjectResponse();
        String subject = "Iron Bank of Braavos Requisites";
        response.setSubject(subject);
        FakeHelper.setSuccess(response);

        return response;
    }

    /**
     * Passes the id unchanged to the storage, which decides what happens for an unknown or null
     * id; the reply is the same common response in every case.
     */
    public MainResponse detachDevice(String deviceId) {
        FakeWebServiceStorage.getInstance().detachDevice(deviceId);
        return FakeHelper.newCommonResponse();
    }

    /**
     * Assembles a profile on each call: the last-login time is the moment of the call, actor id
     * and the disabled flag are fixed, credits and deposits are always ACTIVATED, and only the
     * regions and avatar id come from the shared storage.
     */
    public ProfileResponse getProfile() {
        Date date = new Date();
        ClientSettings clientSettings = new ClientSettings();
        clientSettings.setCredits(ClientSettings.NonCardAccountsState.ACTIVATED);
        clientSettings.setDeposits(ClientSettings.NonCardAccountsState.ACTIVATED);
        ProfileResponse profileResponse = new ProfileResponse();
        profileResponse.setActorId("2");
        profileResponse.setFinancialOperationsDisabled(0);
        profileResponse.setRegions(FakeWebServiceStorage.getInstance().getSelectedRegions());
        profileResponse.setClientSettings(clientSettings);
        profileResponse.setLastLoginDatetime(date);
        Institute institute = new Institute();
        // USD and CHF are both among the currencies that getCapabilities returns, so transfers
        // offered from this profile use currencies the capabilities also list.
        institute.setTransferCurrencies(Arrays.asList("USD", "CHF"));
        profileResponse.setInstitute(institute);
        profileResponse.setResourceAvatarId(FakeWebServiceStorage.getInstance().getResourceAvatarId());
        FakeHelper.setSuccess(profileResponse);

        return profileResponse;
    }

    /**
     * Replaces the stored region selection with the given list; getProfile later returns whatever
     * list was stored here.
     */
    public MainResponse setProfileRegions(List<String> regions) {
        FakeWebServiceStorage.getInstance().setSelectedRegions(regions);
        return FakeHelper.newCommonResponse();
    }

    /**
     * Derives the avatar id from the image bytes instead of saving the image. Arrays.hashCode
     * starts at 1 and does result = 31 * result + b for each byte, so the image {1} gives 31 + 1 =
     * 32 and the id "32"; an empty array gives "1" and a null array "0". Equal byte contents
     * always yield the same id, and different images can collide.
     */
    public MainResponse changeProfileAvatar(byte[] image) {
        FakeWebServiceStorage.getInstance().setResourceAvatarId(
                String.valueOf(Arrays.hashCode(image)));
        return FakeHelper.newCommonResponse();
    }
}
