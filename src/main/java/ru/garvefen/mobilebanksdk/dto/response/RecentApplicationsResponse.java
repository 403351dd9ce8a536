/*
 * Response holder for one page of applications: page is the number of the page returned, sent
 * together with its RecentApplicationInformation items.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.RecentApplicationInformation;

/**
 * One page of the client's recent applications.
 */
public class RecentApplicationsResponse extends MainResponse {
    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    private int page;
    private List<RecentApplicationInformation> applications;

    public List<RecentApplicationInformation> getApplications() {
        return applications;
    }

    public void setApplications(List<RecentApplicationInformation> applications) {
        this.applications = applications;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
