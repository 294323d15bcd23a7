package com.calldorado.sdk.localDB.dao;

import androidx.lifecycle.LiveData;

import com.calldorado.sdk.localDB.model.IncompleteCallHistoryModel;

/**
 * The incomplete_call_history table (missed and unanswered calls); IncompleteCallHistoryDaoImpl.
 */
public interface LiveDataDao extends BaseDao<IncompleteCallHistoryModel> {

    /** Deletes the rows older than 24 hours before the given time. */
    void deleteById(long time);

    /** The 'no_answer' row with the most calls. */
    LiveData<IncompleteCallHistoryModel> observeCount();

    /** The 'missed_call' row with the most calls. */
    LiveData<IncompleteCallHistoryModel> observeAll();

    IncompleteCallHistoryModel findByName(String number);
}
