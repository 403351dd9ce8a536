/*
 * Reply listing the dynamic inputs; the list starts empty rather than null, so callers can iterate
 * it.
 */
package ru.garvefen.module.cardless.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.inputs.dto.input.Input;

import java.util.ArrayList;
import java.util.List;

public class CardlessInputsResponse extends MainResponse {

    public List<Input> inputs = new ArrayList<>();
}
