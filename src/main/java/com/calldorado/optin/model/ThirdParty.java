package com.calldorado.optin.model;

import java.io.Serializable;

/**
 * A third party the user gives consent to, as stored in the "third_party_list" preference.
 * consentLater is true when the user chose to decide on this party's consent later.
 */
public class ThirdParty implements Serializable {

    private String name;
    private boolean consentGiven;
    private boolean consentLater;

    public String getName() {
        return name;
    }

    public boolean isConsentGiven() {
        return consentGiven;
    }

    public boolean isConsentLater() {
        return consentLater;
    }
}
