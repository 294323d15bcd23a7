/*
 * Two call outcomes, each with a fixed string key that getValue returns.
 */
package com.calldorado.sdk.localDB.model;

public enum CallResultType {
    /**
     * Same string as the key of CardType.MISSED_CALL_CARD, and NO_ANSWER's matches NO_ANSWER_CARD.
     */
    MISSED_CALL("missed_call"),
    NO_ANSWER("no_answer");

    private final String value;

    CallResultType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
