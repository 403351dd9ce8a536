/*
 * Response whose error text sits in a nested ErrorDescription; the constructor creates an empty
 * one, so errorDesc is non-null unless it is reassigned.
 */
package com.garratro.android.pdk.presenter.dto;

public class ModulesV1_0Response extends CommonResponse {
    public ErrorDescription errorDesc;

    public ModulesV1_0Response() {
        errorDesc = new ErrorDescription();
    }
}
