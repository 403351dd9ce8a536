/*
 * Response adding a list of amount strings to ModulesV1_0Response, read and written through a
 * plain getter and setter; the list is null until set.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;

import java.util.List;

public class OptionMADResponse extends ModulesV1_0Response {

    private List<String> madAmounts;

    public List<String> getMadAmounts() {
        return this.madAmounts;
    }

    public void setMadAmounts(List<String> madAmounts) {
        this.madAmounts = madAmounts;
    }
}
