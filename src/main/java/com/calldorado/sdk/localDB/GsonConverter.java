package com.calldorado.sdk.localDB;

import com.calldorado.sdk.localDB.model.Contact;
import com.google.gson.Gson;

/**
 * Stores the contact of a last_caller row as a JSON string.
 */
public class GsonConverter {
    private final Gson gson = new Gson();

    public String toJson2(Contact contact) {
        return contact == null ? null : gson.toJson(contact);
    }

    public Contact fromJson2(String json) {
        return json == null ? null : gson.fromJson(json, Contact.class);
    }
}
