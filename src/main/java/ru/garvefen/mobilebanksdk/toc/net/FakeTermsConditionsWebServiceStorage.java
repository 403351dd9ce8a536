/*
 * Produces the simulator's terms-and-conditions responses by parsing fixed JSON with
 * DtoObjectMapper, behind a lazily created static instance. getTermsAndConditions returns result 0
 * with an HTML paragraph as its text, while acceptTermsAndConditions answers result 0 most of the
 * time and result 2 otherwise. Both print the stack trace and return null if parsing throws
 * IOException.
 */
package ru.garvefen.mobilebanksdk.toc.net;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.io.IOException;
import java.util.Random;

import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.toc.net.dto.TermsConditionsResponse;

public class FakeTermsConditionsWebServiceStorage {

    private static final String TAG = "FakeToCServices";

    private static FakeTermsConditionsWebServiceStorage fakeTermsConditionsWebServiceStorage;

    public FakeTermsConditionsWebServiceStorage() {
    }

    public static FakeTermsConditionsWebServiceStorage getInstance() {
        if (fakeTermsConditionsWebServiceStorage == null) {
            fakeTermsConditionsWebServiceStorage = new FakeTermsConditionsWebServiceStorage();
        }
        return fakeTermsConditionsWebServiceStorage;
    }

    public TermsConditionsResponse getTermsAndConditions() {
        try {
            // Java's \\\" becomes \" in the JSON, which the parser turns into a plain quote around
            // the style attribute, so the text field holds ready-to-render HTML.
            String fakeToC =
                    "{" +
                            "\"result\":0," +
                            "\"text\":\"<p style=\\\"font-style: normal; font-weight: normal; text-align: center; font-family: Verdana; font-size: 11px; background-color: rgb(255, 255, 255);\\\">" +
                            "Данное лицензионное соглашение конечного пользователя представляет собой " +
                            "законное соглашение </p>\"" +
                            "}";
            return DtoObjectMapper.create().readValue(fakeToC, TermsConditionsResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public MainResponse acceptTermsAndConditions() {
        try {
            int result = 0;
            Random random = new Random();
            // nextInt(50) + 1 ranges over 1 to 50, and 16 of those values (3, 6, ... 48) are
            // divisible by 3, so about 32% of calls answer result 2. For example, a draw of 5
            // gives 6, 6 % 3 == 0, and the result is 2.
            if ((random.nextInt(50) + 1) % 3 == 0) result = 2;

            String fakeAcceptResponse = "{\"result\":" + result + "}";
            return DtoObjectMapper.create().readValue(fakeAcceptResponse, MainResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
