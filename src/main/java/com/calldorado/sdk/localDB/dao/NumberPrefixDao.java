package com.calldorado.sdk.localDB.dao;

/**
 * Registered in Koin from CDODatabase; no caller reads or writes through it.
 */
public interface NumberPrefixDao {
}
