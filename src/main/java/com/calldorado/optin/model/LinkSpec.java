package com.calldorado.optin.model;

/**
 * One link to highlight in a text: the marker pattern around the link text (or a raw regex), the
 * url it opens and the stat sent when it is tapped (may be null).
 */
public class LinkSpec {

    private final String pattern;
    private final String url;
    private final String statEvent;

    public LinkSpec(String pattern, String url, String statEvent) {
        this.pattern = pattern;
        this.url = url;
        this.statEvent = statEvent;
    }

    public String getPattern() {
        return pattern;
    }

    public String getUrl() {
        return url;
    }

    public String getStatEvent() {
        return statEvent;
    }
}
