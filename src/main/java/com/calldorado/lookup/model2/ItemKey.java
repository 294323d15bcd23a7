package com.calldorado.lookup.model2;

/** One answer of a photo_meta row (stored as JSON by AnswerJsonConverter). */
public final class ItemKey {
    public final int index;
    public final int weight;
    public final String name;

    public ItemKey(int index, int weight, String name) {
        this.index = index;
        this.weight = weight;
        this.name = name;
    }
}
