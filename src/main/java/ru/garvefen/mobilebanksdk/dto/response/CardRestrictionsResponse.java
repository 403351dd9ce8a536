package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * The grid of a card's restrictions: operation types are its columns, regions its rows, and each
 * restriction names one cell by the two uids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardRestrictionsResponse extends MainResponse {
    private List<OpType> opTypes;
    private List<Region> regions;
    private List<Restriction> restrictions;

    public List<OpType> getOpTypes() {
        return opTypes;
    }

    public void setOpTypes(List<OpType> opTypes) {
        this.opTypes = opTypes;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public List<Restriction> getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(List<Restriction> restrictions) {
        this.restrictions = restrictions;
    }

    /**
     * A column or row of the grid: its uid, which restrictions refer to, and the name shown.
     */
    public static class Named implements Serializable {
        private String uid;
        private String name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class OpType extends Named {
    }

    public static class Region extends Named {
    }

    /**
     * active is 0 when the ban is off; any other code means it is on.
     */
    public static class Restriction implements Serializable {
        private String opTypeUid;
        private String regionUid;
        private Integer active;

        public Restriction() {
        }

        public Restriction(String opTypeUid, String regionUid, Integer active) {
            this.opTypeUid = opTypeUid;
            this.regionUid = regionUid;
            this.active = active;
        }

        public String getOpTypeUid() {
            return opTypeUid;
        }

        public void setOpTypeUid(String opTypeUid) {
            this.opTypeUid = opTypeUid;
        }

        public String getRegionUid() {
            return regionUid;
        }

        public void setRegionUid(String regionUid) {
            this.regionUid = regionUid;
        }

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }
    }
}
