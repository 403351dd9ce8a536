/*
 * Holds the counts of ATMs, agents, merchants and branches grouped at one latitude/longitude
 * point, read from JSON with unknown fields ignored. All values are primitives, so a missing JSON
 * field leaves 0 rather than null.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BranchGroup implements Serializable{
	/**
	 * The fixed serialVersionUID keeps Java-serialized instances readable while the fields stay
	 * compatible; getSerialVersionUID exposes it.
	 */
	private static final long serialVersionUID = -7386935838142194708L;

	private int atmsCount;
	private int agentsCount;
    private int merchantsCount;
	private int branchesCount;
	private double latitude;
	private double longitude;


	public int getAtmsCount() {
		return atmsCount;
	}

	public int getBranchesCount() {
		return branchesCount;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}



	public void setAtmsCount(int atmsCount) {
		this.atmsCount = atmsCount;
	}

	public void setBranchesCount(int branchesCount) {
		this.branchesCount = branchesCount;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getAgentsCount() {
		return agentsCount;
	}

    public int getMerchantsCount() {
        return merchantsCount;
    }

    public void setAgentsCount(int agentsCount) {
		this.agentsCount = agentsCount;
	}

    public void setMerchantsCount(int merchantsCount) {
        this.merchantsCount = merchantsCount;
    }

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
