/*
 * Holds one ad profile as plain fields with getters. Gson fills the fields from JSON, and the
 * field initializers stay in place for keys absent from it: empty strings for adUnit, provider,
 * zone and nickname, and a 10,000 ms base timeout. Only zone, requestTime and the five colour
 * fields have setters, so these are the only values that other code can change after parsing.
 */
package com.calldorado.base.models;

/**
 * One ad profile of a zone's waterfall, parsed by Gson from the "profiles" array of the ad config.
 * Colours are ARGB values; they are set from the zone's NativeAdCustomColor when one exists.
 */
public class AdProfileModel {

    private String adUnit = "";
    private String provider = "";
    /**
     * Null when the JSON has no type, or has a name that Gson cannot match to an AdType constant.
     */
    private AdType type;
    private String size;
    /**
     * Primitive fields such as this one default to 0 or false when their key is absent.
     */
    private int template;
    private String zone = "";
    private String nickname = "";
    private long impressionDelay;
    private boolean adRetry;
    private boolean waitForInit;
    private boolean shouldShowPersonalisedAdsDefault;
    /** Lifetime of a loaded ad in ms; AdRequest falls back to one hour when this is null. */
    private Long expiration;
    private String conditions;
    /**
     * Stays 0 until setRequestTime is called, unless the JSON carries a requestTime key.
     */
    private long requestTime;
    /**
     * Starts as a fresh Timeout, so getTimeout returns the 10,000 ms base when the JSON has no
     * timeout key.
     */
    private Timeout timeout = new Timeout();
    /**
     * The colours are boxed so that null means no colour was set, which keeps them apart from 0, a
     * valid fully transparent ARGB value.
     */
    private Long adBackgroundColor;
    private Long ctaButtonColor;
    private Long ctaButtonOutlineColor;
    private Long ctaButtonTextColor;
    private Long textColor;

    public static class Timeout {
        /**
         * Stays 10,000 unless the JSON's timeout object carries baseMilliseconds.
         */
        private int baseMilliseconds = 10000;

        public int getBaseMilliseconds() {
            return baseMilliseconds;
        }
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getProvider() {
        return provider;
    }

    public AdType getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public int getTemplate() {
        return template;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getNickname() {
        return nickname;
    }

    public long getImpressionDelay() {
        return impressionDelay;
    }

    public boolean getAdRetry() {
        return adRetry;
    }

    public boolean getWaitForInit() {
        return waitForInit;
    }

    public boolean getShouldShowPersonalisedAdsDefault() {
        return shouldShowPersonalisedAdsDefault;
    }

    public Long getExpiration() {
        return expiration;
    }

    public String getConditions() {
        return conditions;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public Timeout getTimeout() {
        return timeout;
    }

    public Long getAdBackgroundColor() {
        return adBackgroundColor;
    }

    public void setAdBackgroundColor(Long adBackgroundColor) {
        this.adBackgroundColor = adBackgroundColor;
    }

    public Long getCtaButtonColor() {
        return ctaButtonColor;
    }

    public void setCtaButtonColor(Long ctaButtonColor) {
        this.ctaButtonColor = ctaButtonColor;
    }

    public Long getCtaButtonOutlineColor() {
        return ctaButtonOutlineColor;
    }

    public void setCtaButtonOutlineColor(Long ctaButtonOutlineColor) {
        this.ctaButtonOutlineColor = ctaButtonOutlineColor;
    }

    public Long getCtaButtonTextColor() {
        return ctaButtonTextColor;
    }

    public void setCtaButtonTextColor(Long ctaButtonTextColor) {
        this.ctaButtonTextColor = ctaButtonTextColor;
    }

    public Long getTextColor() {
        return textColor;
    }

    public void setTextColor(Long textColor) {
        this.textColor = textColor;
    }
}
