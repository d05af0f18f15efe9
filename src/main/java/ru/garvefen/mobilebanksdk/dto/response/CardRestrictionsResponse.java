/*
 * Holds a card's restrictions as three lists read from JSON: operation types and regions, each
 * with a uid and a name, and restrictions that pair an opTypeUid with a regionUid and carry an
 * active flag. A restriction names its type and region only by uid, so showing it means looking
 * those uids up in opTypes and regions. The nested classes are Serializable and ignore unknown
 * fields, like the outer class.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * The card's restrictions: one flag per operation type and region, with the names of both.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardRestrictionsResponse extends MainResponse {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OpType implements Serializable {
        private String uid;
        private String name;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Region implements Serializable {
        private String uid;
        private String name;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Restriction implements Serializable {
        private String opTypeUid;
        private String regionUid;
        private Integer active;

        /**
         * Kept for JSON reading: because the three-argument constructor exists, Jackson needs this
         * one to create a Restriction.
         */
        public Restriction() {
        }

        /**
         * Builds a restriction in code; the int active is boxed into the Integer field.
         */
        public Restriction(String opTypeUid, String regionUid, int active) {
            this.opTypeUid = opTypeUid;
            this.regionUid = regionUid;
            this.active = active;
        }

        public String getOpTypeUid() {
            return opTypeUid;
        }

        public String getRegionUid() {
            return regionUid;
        }

        public Integer getActive() {
            return active;
        }

        /**
         * The only setter of a Restriction, so the flag can be changed in place while the uids
         * have no setters.
         */
        public void setActive(Integer active) {
            this.active = active;
        }
    }

    private List<OpType> opTypes;
    private List<Region> regions;
    private List<Restriction> restrictions;

    public List<OpType> getOpTypes() {
        return opTypes;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public List<Restriction> getRestrictions() {
        return restrictions;
    }

    public void setOpTypes(List<OpType> opTypes) {
        this.opTypes = opTypes;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public void setRestrictions(List<Restriction> restrictions) {
        this.restrictions = restrictions;
    }
}
