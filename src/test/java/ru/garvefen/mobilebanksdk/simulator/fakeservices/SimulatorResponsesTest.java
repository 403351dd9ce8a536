/*
 * Builds the simulator from its bundled JSON through FakeWebServiceStorage and checks that its
 * fake services return DTOs with the expected counts and values. Setup puts the Robolectric
 * application into BaseBankApplication's static context, installs the in-memory key store and
 * clears the storage singleton, so getInstance builds a fresh storage for each test. Tests call
 * service methods as the app's network layer would. Amounts are compared with BigDecimal.compareTo
 * so that scale does not matter.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

import com.garratro.outputs.Money;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.item.OperationStatus;
import ru.garvefen.mobilebanksdk.dto.request.PaymentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentOtpResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.helpers.security.FakeAndroidKeyStore;

/** The simulator's own JSON read into the response classes, through its services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimulatorResponsesTest {

    private FakeWebServiceStorage storage;

    /** The simulator fills itself on first use with the app's context and the device's key store, as the app gives them. */
    @Before
    public void startSimulator() {
        // Order matters: the context and the provider must both be in place before getInstance
        // builds the storage below.
        ReflectionHelpers.setStaticField(BaseBankApplication.class, "mContext", RuntimeEnvironment.getApplication());
        FakeAndroidKeyStore.install();
        // Nulling the static field makes getInstance build a new storage, so nothing a previous
        // test changed in the old one carries over.
        ReflectionHelpers.setStaticField(FakeWebServiceStorage.class, "fakeWebServiceStorage", null);
        storage = FakeWebServiceStorage.getInstance();
    }

    @Test
    public void cardRestrictionsFillTheWholeGrid() {
        String cardId = storage.getCards().get(0).getId();
        CardRestrictionsResponse response = storage.cardService.getCardRestrictions(cardId);

        // The restrictions form a grid of operation types by regions: 4 × 7 = 28 entries, checked
        // below.
        assertEquals(4, response.getOpTypes().size());
        assertEquals("Internet operations", response.getOpTypes().get(2).getName());
        assertEquals(7, response.getRegions().size());
        assertEquals("AUSTRALIA", response.getRegions().get(5).getUid());
        assertEquals(28, response.getRestrictions().size());
        CardRestrictionsResponse.Restriction first = response.getRestrictions().get(0);
        assertEquals("CASHING", first.getOpTypeUid());
        assertEquals("AUSTRALIA", first.getRegionUid());
        assertEquals(Integer.valueOf(1), first.getActive());
    }

    @Test
    public void accountsSurviveTheJsonCopy() {
        List<Account> accounts = storage.accountService.getAccounts().getAccounts();

        assertEquals(13, accounts.size());
        assertEquals("40817810900001120763", accounts.get(3).getNumber());
        assertEquals("Dynamic Deposit", accounts.get(3).getName());
        // compareTo is used rather than equals because BigDecimal.equals also compares scale.
        assertEquals(0, new BigDecimal("40400158.27").compareTo(accounts.get(3).getBalance()));
    }

    @Test
    public void executedPaymentCarriesItsReferencesAndConfirmation() {
        PaymentExecuteRequest request = new PaymentExecuteRequest();
        // The confirmation value decides the outcome: this one gives success with an OTP
        // confirmation, while "000000" below gives result code 109.
        request.setConfirmVal("012345");
        request.setAmountMoney(new Money("10", "USD"));
        CommonExecuteResponse response = storage.paymentService.executePayment(request);

        assertTrue(response.isSuccess());
        assertEquals("5593", response.getAuthid());
        assertEquals("1036", response.getRecentOpId());
        assertEquals("2027", response.getTransRef());
        assertEquals(0, new BigDecimal("0.10").compareTo(response.getFee()));
        assertEquals(ConfirmRequestDescriptor.Type.OTP, response.getConfirmReq().getType());

        request.setConfirmVal("000000");
        assertEquals(109, storage.paymentService.executePayment(request).getResult());
    }

    @Test
    public void operationStatusAndCancellation() {
        FakeOperationService operations = FakeOperationService.getInstance();

        assertEquals(OperationStatus.Type.COMPLETED, operations.checkStatus("7").getOperationStatus().getType());
        // The same id is cancelled twice; the second call must still report success.
        assertEquals(OperationStatus.Type.CANCELLED, operations.cancelOperation("7").getOperationStatus().getType());
        assertTrue(operations.cancelOperation("7").isSuccess());
    }

    @Test
    public void repeatedEnrollmentOtpParses() {
        EnrollmentOtpResponse response = storage.getEnrollmentOtpResponse();

        assertTrue(response.isSuccess());
        // The repeated enrollment OTP response must carry exactly one input.
        assertEquals(1, response.getInputs().size());
    }
}
