/*
 * Folds a string's hash into an accumulator as (hash + acc) * multiplier; for example, "a" with
 * acc 0 and multiplier 31 gives 97 * 31 = 3007.
 */
package com.calldorado.lookup.model;

public abstract class HashCombiner {
    public static int combineHash(String value, int acc, int multiplier) {
        return (value.hashCode() + acc) * multiplier;
    }
}
