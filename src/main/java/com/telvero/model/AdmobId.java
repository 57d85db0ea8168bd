package com.telvero.model;

public class AdmobId {
    private final String adType;
    private final String adId;
    private final String adPosition;

    public AdmobId(String adType, String adId, String adPosition) {
        this.adType = adType;
        this.adId = adId;
        this.adPosition = adPosition;
    }

    public String getAdId() {
        return adId;
    }
}
