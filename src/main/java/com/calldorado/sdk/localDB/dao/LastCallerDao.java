/*
 * Declares last-call storage: observe the newest call as LiveData, or delete every record.
 */
package com.calldorado.sdk.localDB.dao;

import androidx.lifecycle.LiveData;

import com.calldorado.sdk.localDB.model.LastCallModel;

public interface LastCallerDao extends BaseDao<LastCallModel> {

    LiveData<LastCallModel> observeLast();

    void deleteAll();
}
