/*
 * Gives the reminder code configuration strings in two ways. The getSetting* methods and
 * getDefaultE read AppSettings static values on each call, so they see any later change. The lazy
 * fields compute their value once, on the first getValue, and keep it. The static resolve* helpers
 * and getLazyG read a lazy field and cast the result to String, so each initializer they reach
 * must produce a String or the cast throws. getCapitalizedValue derives its result from
 * AppSettings.getDefaultE.
 */
package com.calldorado.lookup.reminder;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.calldorado.lookup.assets.AppSettings;

public final class ReminderConfig {

    /**
     * The getters below read static members of AppSettings directly rather than through this
     * reference.
     */
    public final AppSettings settings = AppSettings.INSTANCE;
    /**
     * LazyKt.lazy uses Kotlin's default synchronized mode, so concurrent first reads run each
     * initializer once; every initializer receives this instance.
     */
    public final Lazy lazyB = LazyKt.lazy(new LazyBInitializer(this));
    public final Lazy lazyC = LazyKt.lazy(new LazyCInitializer(this));
    public final Lazy lazyD = LazyKt.lazy(new LazyDInitializer(this));
    public final Lazy lazyE = LazyKt.lazy(new LazyEInitializer(this));
    public final Lazy lazyF = LazyKt.lazy(new LazyFInitializer(this));
    public final Lazy lazyG = LazyKt.lazy(new LazyGInitializer(this));
    public final Lazy lazyH = LazyKt.lazy(new LazyHInitializer(this));
    public final Lazy lazyI = LazyKt.lazy(new LazyIInitializer(this));
    public final Lazy lazyJ = LazyKt.lazy(new LazyJInitializer(this));
    public final Lazy lazyK = LazyKt.lazy(new LazyKInitializer(this));
    public final Lazy lazyL = LazyKt.lazy(new LazyLInitializer(this));
    public final Lazy lazyM = LazyKt.lazy(new LazyMInitializer(this));
    public final Lazy lazyN = LazyKt.lazy(new LazyNInitializer(this));
    public final Lazy lazyO = LazyKt.lazy(new LazyOInitializer(this));

    /**
     * Uppercases only the first character and keeps the rest as is, so a value "reminder" becomes
     * "Reminder". The length check returns an empty value unchanged, because charAt(0) would throw
     * on it.
     */
    public static final String getCapitalizedValue(ReminderConfig config) {
        config.settings.getClass();
        String value = AppSettings.getDefaultE();
        if (value.length() > 0) {
            value = Character.toUpperCase(value.charAt(0)) + value.substring(1);
        }

        return value;
    }

    /**
     * The resolve* helpers take the instance as an argument rather than using this; each runs the
     * matching initializer on first use and returns the cached value afterwards.
     */
    public static final String resolveB(ReminderConfig config) {
        return (String) config.lazyB.getValue();
    }

    public static final String resolveH(ReminderConfig config) {
        return (String) config.lazyH.getValue();
    }

    public static final String resolveD(ReminderConfig config) {
        return (String) config.lazyD.getValue();
    }

    public static final String resolveC(ReminderConfig config) {
        return (String) config.lazyC.getValue();
    }

    public static final String resolveE(ReminderConfig config) {
        return (String) config.lazyE.getValue();
    }

    public static final String resolveF(ReminderConfig config) {
        return (String) config.lazyF.getValue();
    }

    /**
     * Not cached: returns whatever AppSettings.settingS holds when called, and each getSetting*
     * method below behaves the same way.
     */
    public final String getSettingS() {
        this.settings.getClass();
        return AppSettings.settingS;
    }

    public final String getSettingT() {
        this.settings.getClass();
        return AppSettings.settingT;
    }

    public final String getSettingV() {
        this.settings.getClass();
        return AppSettings.settingV;
    }

    public final String getSettingC() {
        this.settings.getClass();
        return AppSettings.settingC;
    }

    public final String getSettingF() {
        this.settings.getClass();
        return AppSettings.settingF;
    }

    public final String getSettingE() {
        this.settings.getClass();
        return AppSettings.settingE;
    }

    public final String getSettingH() {
        this.settings.getClass();
        return AppSettings.settingH;
    }

    public final String getSettingL() {
        this.settings.getClass();
        return AppSettings.settingL;
    }

    public final String getSettingI() {
        this.settings.getClass();
        return AppSettings.settingI;
    }

    public final String getSettingG() {
        this.settings.getClass();
        return AppSettings.settingG;
    }

    public final String getSettingJ() {
        this.settings.getClass();
        return AppSettings.settingJ;
    }

    public final String getSettingK() {
        this.settings.getClass();
        return AppSettings.settingK;
    }

    public final String getSettingN() {
        this.settings.getClass();
        return AppSettings.settingN;
    }

    public final String getSettingM() {
        this.settings.getClass();
        return AppSettings.settingM;
    }

    public final String getSettingP() {
        this.settings.getClass();
        return AppSettings.settingP;
    }

    public final String getSettingU() {
        this.settings.getClass();
        return AppSettings.settingU;
    }

    public final String getSettingQ() {
        this.settings.getClass();
        return AppSettings.settingQ;
    }

    public final String getSettingR() {
        this.settings.getClass();
        return AppSettings.settingR;
    }

    public final String getSettingO() {
        this.settings.getClass();
        return AppSettings.settingO;
    }

    /**
     * Unlike the getSetting* methods, returns the value computed once by lazyG's initializer.
     */
    public final String getLazyG() {
        return (String) this.lazyG.getValue();
    }

    /**
     * Returns the value before the first-letter uppercasing that getCapitalizedValue applies.
     */
    public final String getDefaultE() {
        this.settings.getClass();
        return AppSettings.getDefaultE();
    }
}
