package com.calldorado.lookup.reminder2;

/** Entity type that has no table: its rows go to the fallback DAO (DaoProvider.getDefaultDao). */
public final class ServiceMetric {
    public static final PlaceholderValue TYPE = new PlaceholderValue();

    private ServiceMetric() {
    }
}
