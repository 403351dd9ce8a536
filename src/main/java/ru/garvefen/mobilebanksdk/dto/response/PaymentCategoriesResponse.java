/*
 * Response carrying the list of payment categories, with a plain getter and setter over a single
 * field.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.PaymentCategory;

public class PaymentCategoriesResponse extends MainResponse {

    // <editor-fold defaultstate="collapsed" desc="FIELDS">
    private List<PaymentCategory> categories;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="METHODS">
    public List<PaymentCategory> getCategories() {
        // Returns the stored list itself, not a copy; null until setCategories is called.
        return categories;
    }

    public void setCategories(List<PaymentCategory> categories) {
        this.categories = categories;
    }
    // </editor-fold>
}
