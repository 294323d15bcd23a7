package com.calldorado.lookup.value;

import com.calldorado.lookup.model.AbstractHolder;

/** Entity type of the recent_actions rows (DaoProvider.getUserDao). */
public class UserKey extends AbstractHolder {
}
