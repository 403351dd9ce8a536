/*
 * Serializable base for responses, holding an integer result code where 0 means success.
 */
package com.garratro.android.pdk.presenter.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * class for common response properties
 */
public class CommonResponse implements Serializable {

    private int result;

    public int getResult() {
        return result;
    }

    /**
     * Assigning the Integer to the int field unboxes it, so passing null throws
     * NullPointerException.
     */
    public void setResult(Integer result) {
        this.result = result;
    }

    /**
     * JsonIgnore keeps this derived flag out of Jackson serialization and binding.
     */
    @JsonIgnore
    public boolean isSuccess() {
        return result == 0;
    }
}
