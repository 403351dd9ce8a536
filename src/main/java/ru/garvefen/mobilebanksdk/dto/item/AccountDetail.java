/*
 * Extends an account with requisites and a server-sent list of Output entries, from which typed
 * values are pulled by stereotype key. getHold, getContract and getCredit each look up their
 * constant through findParamByStereo, which chains findIndexByStereo and findParamByIndex. When no
 * entry matches, they return an empty MoneyParameterObject or an empty string. Only the top level
 * of details is searched. Jackson skips the derived getters and ignores unknown JSON properties.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.MoneyOutput;
import com.garratro.outputs.dto.item.parameters.MoneyParameterObject;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountDetail extends Account implements Serializable {
    public static final String STEREO_HOLD = "account.hold";
    public static final String STEREO_CONTRACT = "account.contract";
    public static final String STEREO_CREDIT = "account.credit";


    private Requisites requisites;

    private List<Output> details = Collections.emptyList();

    public Requisites getRequisites() {
        return requisites;
    }

    public void setRequisites(Requisites requisites) {
        this.requisites = requisites;
    }

    public List<Output> getDetails() {
        // drop null entries before handing out the list
        details.removeAll(Collections.singletonList(null));
        // Removal happens in place on the stored list, so null entries are also gone for later
        // lookups; the default empty list has nothing to remove.
        return details;
    }

    public void setDetails(List<Output> details) {
        this.details = details;
    }

    @JsonIgnore
    public MoneyParameterObject getHold() {
        MoneyOutput outputParam = (MoneyOutput) findParamByStereo(AccountDetail.STEREO_HOLD);

        return outputParam != null ? outputParam.getValue() : new MoneyParameterObject();
    }

    @JsonIgnore
    public String getContract() {
        StringOutput outputParam = (StringOutput) findParamByStereo(AccountDetail.STEREO_CONTRACT);

        return outputParam != null ? outputParam.getValue() : "";
    }

    @JsonIgnore
    public MoneyParameterObject getCredit() {
        MoneyOutput outputParam = (MoneyOutput) findParamByStereo(AccountDetail.STEREO_CREDIT);

        return outputParam != null ? outputParam.getValue() : new MoneyParameterObject();
    }

    /**
     * Returns the index of the first entry whose stereotype equals stereo, or -1. A null entry
     * yields a null stereotype, which equals never matches, so it is skipped. For example,
     * stereotypes [null, account.hold] give 1 for account.hold.
     */
    @JsonIgnore
    private int findIndexByStereo(String stereo) {
        final int N = details.size();
        int result = -1;

        if (N > 0) {
            for (int i = 0; i < N; i++) {
                Output outputParam = details.get(i);
                final String stereotype = outputParam != null ? outputParam.getStereotype() : null;

                if (stereo.equals(stereotype)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    @JsonIgnore
    private Output findParamByIndex(int index) {
        Output result = null;

        // -1 means not found, and the size check turns any index past the end into null as well.
        if (index != -1) {
            if (details.size() > index) {
                result = details.get(index);
            }
        }

        return result;
    }

    @JsonIgnore
    private Output findParamByStereo(String stereo) {
        int index = findIndexByStereo(stereo);
        return findParamByIndex(index);
    }
}
