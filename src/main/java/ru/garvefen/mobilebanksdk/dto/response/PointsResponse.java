/*
 * Response carrying branch points and branch groups as two independent lists, each with its own
 * getter and setter; nothing links or checks the two lists against each other.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.BranchGroup;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;

public class PointsResponse extends MainResponse {

    // <editor-fold defaultstate="collapsed" desc="FIELDS">
    private List<BranchPoint> points;
    private List<BranchGroup> groups;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="METHODS">
    public List<BranchPoint> getPoints() {
        // Returns the stored list, not a copy; null until setPoints is called.
        return points;
    }

    public void setPoints(final List<BranchPoint> points) {
        this.points = points;
    }

    public void setGroups(final List<BranchGroup> groups) {
        this.groups = groups;
    }

    public List<BranchGroup> getGroups() {
        return groups;
    }
    // </editor-fold>

}
