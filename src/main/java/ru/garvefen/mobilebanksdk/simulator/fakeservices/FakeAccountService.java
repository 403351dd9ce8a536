/*
 * Answers account requests from the shared FakeWebServiceStorage singleton, wrapping its data in
 * response DTOs that FakeHelper.setSuccess marks with result 0. Reads pass their arguments
 * straight to storage, while changeAccount and changeAccountActivation write to it before
 * returning a common response.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.Date;

import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.dto.request.AccountActivationChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.AccountCreditScheduleRequest;
import ru.garvefen.mobilebanksdk.dto.response.AccountCreditScheduleResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.simulator.FakeHelper;

public class FakeAccountService {


    public AccountsResponse getAccounts() {
        AccountsResponse response = new AccountsResponse();
        response.setAccounts(FakeWebServiceStorage.getInstance().getAccounts());
        FakeHelper.setSuccess(response);
        // Returns the result of DtoObjectMapper.copyObject rather than the response built above,
        // unlike the other methods here.
        return DtoObjectMapper.create().copyObject(response);
    }

    public HistoryResponse getAccountHistory(String accountId, int page, Date from, Date to) {
        HistoryResponse historyResponse = new HistoryResponse();
        // Page, from and to are forwarded unchanged, and the final null argument is passed as is
        // to the storage history query.
        historyResponse.setHistory(FakeWebServiceStorage.getInstance().getHistory(accountId, page, from, to, null));
        FakeHelper.setSuccess(historyResponse);
        return historyResponse;
    }

    public AccountDetailResponse getAccountDetails(String accountId) {
        AccountDetailResponse accountDetailResponse = new AccountDetailResponse();
        accountDetailResponse.setAccount(FakeWebServiceStorage.getInstance().getAccountDetails(accountId));
        FakeHelper.setSuccess(accountDetailResponse);
        return accountDetailResponse;
    }

    public MainResponse changeAccount(String id, String name) {
        FakeWebServiceStorage.getInstance().changeAccount(id, name);
        return FakeHelper.newCommonResponse();
    }

    public MainResponse changeAccountActivation(AccountActivationChangeRequest request) {
        // Both values stay null when the request has no params map.
        String contractNumber = null, password = null;

        if (request.getParams() != null) {
            contractNumber = request.getParams().get("contractNumber");
        }

        if (request.getParams() != null) {
            password = request.getParams().get("userPassword");
        }

        MainResponse mainResponse = FakeHelper.newCommonResponse();
        // Activation only checks the password: the result becomes checkPassword's code, storage is
        // not called, and contractNumber is read but unused on this path.
        if (request.getActive()) {
            mainResponse.setResult(FakeWebServiceStorage.checkPassword(password));
        } else {
            // Deactivation passes the contract number to storage; a false return replaces the
            // default result 0 with 118.
            boolean changed = FakeWebServiceStorage.getInstance().changeAccountActivation(request.getId(), contractNumber, request.getActive());
            if (!changed) {
                mainResponse.setResult(118);
            }
        }
        return mainResponse;
    }

    public AccountCreditScheduleResponse getCreditSchedule(AccountCreditScheduleRequest request) {
        AccountCreditScheduleResponse response = new AccountCreditScheduleResponse();
        // The page is echoed from the request, while the schedule comes from storage without
        // regard to it.
        response.setPage(request.getPage());
        response.setCreditpaymentschedule(FakeWebServiceStorage.getInstance().getCreditPaymentSchedule());
        FakeHelper.setSuccess(response);
        return response;
    }
}
