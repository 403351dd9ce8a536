/*
 * Response carrying a single recent operation as an OperationTemplate in a public field.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;

public class RecentOperationResponse extends MainResponse {
    public OperationTemplate operation;
}
