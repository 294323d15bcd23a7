/*
 * Builds four strings, each by joining fragments returned by AppSettings getters in a fixed order.
 * No result is cached: each call uses a fresh StringBuilder and calls the getters again. Changing
 * the order or number of appends changes the result.
 */
package com.calldorado.lookup.util.names;

import com.calldorado.lookup.assets.AppSettings;

public abstract class NameBuilder {
    /**
     * Joins 17 fragments; the last seven use the same getters in the same order as the last seven
     * of shortName.
     */
    public static final String longName() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppSettings.charlie());
        sb.append(AppSettings.mike());
        sb.append(AppSettings.kilo());
        sb.append(AppSettings.kilo());
        sb.append(AppSettings.delta());
        sb.append(AppSettings.charlie());
        sb.append(AppSettings.oscar());
        sb.append(AppSettings.golf());
        sb.append(AppSettings.mike());
        sb.append(AppSettings.kilo());
        sb.append(AppSettings.romeo());
        sb.append(AppSettings.november());
        sb.append(AppSettings.oscar());
        sb.append(AppSettings.alpha());
        sb.append(AppSettings.oscar());
        sb.append(AppSettings.papa());
        sb.append(AppSettings.november());
        return sb.toString();
    }

    /**
     * Joins 16 fragments. The first call and the last twelve match shortPrefixedName, and only the
     * middle calls mike, kilo and foxtrot differ.
     */
    public static final String prefixedName() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppSettings.juliet());
        sb.append(AppSettings.mike());
        sb.append(AppSettings.kilo());
        sb.append(AppSettings.foxtrot());
        sb.append(AppSettings.golf());
        sb.append(AppSettings.oscar());
        sb.append(AppSettings.papa());
        sb.append(AppSettings.hotel());
        sb.append(AppSettings.delta());
        sb.append(AppSettings.romeo());
        sb.append(AppSettings.charlie());
        sb.append(AppSettings.mike());
        sb.append(AppSettings.alpha());
        sb.append(AppSettings.quebec());
        sb.append(AppSettings.november());
        sb.append(AppSettings.delta());
        return sb.toString();
    }

    /**
     * Joins 15 fragments. The first and last twelve match prefixedName, with alpha and oscar in
     * between.
     */
    public static final String shortPrefixedName() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppSettings.juliet());
        sb.append(AppSettings.alpha());
        sb.append(AppSettings.oscar());
        sb.append(AppSettings.golf());
        sb.append(AppSettings.oscar());
        sb.append(AppSettings.papa());
        sb.append(AppSettings.hotel());
        sb.append(AppSettings.delta());
        sb.append(AppSettings.romeo());
        sb.append(AppSettings.charlie());
        sb.append(AppSettings.mike());
        sb.append(AppSettings.alpha());
        sb.append(AppSettings.quebec());
        sb.append(AppSettings.november());
        sb.append(AppSettings.delta());
        return sb.toString();
    }

    /**
     * Joins 10 fragments, the shortest of the four results.
     */
    public static final String shortName() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppSettings.sierra());
        sb.append(AppSettings.lima());
        sb.append(AppSettings.kilo());
        sb.append(AppSettings.romeo());
        sb.append(AppSettings.november());
        sb.append(AppSettings.oscar());
        sb.append(AppSettings.alpha());
        sb.append(AppSettings.oscar());
        sb.append(AppSettings.papa());
        sb.append(AppSettings.november());
        return sb.toString();
    }
}
