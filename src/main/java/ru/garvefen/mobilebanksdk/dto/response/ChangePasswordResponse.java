/*
 * Adds nothing to MainResponse; it only gives this call its own response type.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

public class ChangePasswordResponse extends MainResponse {
}
