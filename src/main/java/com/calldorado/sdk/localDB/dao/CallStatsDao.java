/*
 * Declares reminder-record storage operations: fetch the latest record, clear all records, or
 * delete records before a cutoff.
 */
package com.calldorado.sdk.localDB.dao;

import com.calldorado.sdk.localDB.model.RemindersModel;

public interface CallStatsDao extends BaseDao<RemindersModel> {

    RemindersModel getLatestRecord();

    void clearAll();

    void deleteBefore(long compareMillis);

}
