/*
 * Holds only the ad id; type and position are not stored.
 */
package com.telvero.model;

public class AdmobId {
    private final String adId;

    public AdmobId(String adType, String adId, String adPosition) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
