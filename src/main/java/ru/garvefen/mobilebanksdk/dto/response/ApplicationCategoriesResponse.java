/*
 * Holds the list of application category records returned by the server; the list stays null if
 * the response has no categories key.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ApplicationCategoryRecord;

public class ApplicationCategoriesResponse extends MainResponse {

    private List<ApplicationCategoryRecord> categories;

    public List<ApplicationCategoryRecord> getCategories() {
        return categories;
    }

    public void setCategories(List<ApplicationCategoryRecord> categories) {
        this.categories = categories;
    }
}
