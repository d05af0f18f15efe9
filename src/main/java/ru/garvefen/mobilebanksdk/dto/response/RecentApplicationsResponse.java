/*
 * Response body carrying one page of application items along with its page index, read and written
 * through plain getters and setters on top of the shared response base.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ApplicationItem;

public class RecentApplicationsResponse extends MainResponse {
    private List<ApplicationItem> applications;
    private int page;

    public List<ApplicationItem> getApplications() {
        return applications;
    }

    public int getPage() {
        return page;
    }

    public void setApplications(List<ApplicationItem> applications) {
        this.applications = applications;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
