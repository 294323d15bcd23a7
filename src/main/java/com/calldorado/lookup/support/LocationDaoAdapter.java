/*
 * DelegatingStore over a CommentDao that also exposes that same DAO in a public field for direct
 * use.
 */
package com.calldorado.lookup.support;

import com.calldorado.lookup.request.DelegatingStore;
import com.calldorado.lookup.comment.dao.CommentDao;

public final class LocationDaoAdapter extends DelegatingStore {
    public final CommentDao dao;

    public LocationDaoAdapter(CommentDao taskDao) {
        super(taskDao);
        this.dao = taskDao;
    }
}
