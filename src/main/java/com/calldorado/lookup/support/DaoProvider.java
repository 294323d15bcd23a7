/*
 * Hands out the DAOs of a ReminderDb. Each DAO built here is stored in a field of the
 * ReminderDb_Impl, so all DaoProviders over one database share a single DAO per kind. Most getters
 * wrap that shared DAO in a new DelegatingStore, LocationDaoAdapter, ContextHolder or
 * ProxyDelegate on each call, while getHistoryDao returns the DAO itself. getDao picks one of
 * these getters from the runtime type of an entity holder and narrows the result to the coroutine
 * ReminderDao type. The getters other than getDao cast the database, so a ReminderDb that is not a
 * ReminderDb_Impl makes them throw ClassCastException.
 */
package com.calldorado.lookup.support;

import com.calldorado.lookup.ReminderDb;
import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.scan.RecentActionDao_Impl;
import com.calldorado.lookup.internal.dao.InternalEntryDao_Impl;
import com.calldorado.lookup.mmsreport.MmsReportDao;
import com.calldorado.lookup.location.CallerDao;
import com.calldorado.lookup.location.ContextHolder;
import com.calldorado.lookup.location.PhotoMetaDaoImpl;
import com.calldorado.lookup.query.entry.EmptyCatalogEntry;
import com.calldorado.lookup.model.AbstractHolder;
import com.calldorado.lookup.core.BlockKey;
import com.calldorado.lookup.core.MessageKey;
import com.calldorado.lookup.core.StateKey;
import com.calldorado.lookup.c.request.BaseRequest;
import com.calldorado.lookup.c.session.SessionMarker;
import com.calldorado.lookup.c.session.event.EventMarker;
import com.calldorado.lookup.request.DelegatingStore;
import com.calldorado.lookup.request.support.ProxyDelegate;
import com.calldorado.lookup.labels.DefaultEntry;
import com.calldorado.lookup.poster.ReminderDaoImpl;
import com.calldorado.lookup.comment.dao.CommentDao;
import com.calldorado.lookup.util.LookupModel;
import com.calldorado.lookup.s.model.ParsedModel;
import com.calldorado.lookup.dao.NetworkingDao;
import com.calldorado.lookup.dao.OriginalSenderDao_Impl;
import com.calldorado.lookup.frame.FrameConverterHolder;
import com.calldorado.lookup.cache4.CacheEntryType;
import com.calldorado.lookup.record.fallback.DefaultDao;
import com.calldorado.lookup.coroutine.ReceiveStampDao;
import com.calldorado.lookup.coroutine.ReminderDao;
import com.calldorado.lookup.result.request.LookupRequest;
import com.calldorado.lookup.result.request.phone.PhoneLookupRequest;
import com.calldorado.lookup.assets.SettingsDao;
import com.calldorado.lookup.reminder2.PlaceholderValue;
import com.calldorado.lookup.value.UserKey;
import com.calldorado.lookup.value.event.EventKey;
import com.calldorado.lookup.text.variant.NullVariant;
import com.calldorado.lookup.value.variant.RecordKey;

import kotlin.NoWhenBranchMatchedException;

// Each DAO is created lazily on the database, double-checked under the database's lock.
public final class DaoProvider {
    /**
     * The only state. It is final, read on each call, and must be a ReminderDb_Impl for the casts
     * below to succeed.
     */
    public final ReminderDb database;

    public DaoProvider(ReminderDb database) {
        this.database = database;
    }

    /**
     * EmptyCatalogEntry and ParsedModel both reach this getter through getDao. The outer null
     * check skips the lock once the DAO exists. The inner check, under the lock, stops two threads
     * that both saw null from each building a CommentDao, with one overwriting the other.
     */
    public final LocationDaoAdapter getTaskDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        CommentDao commentDao;
        if (impl.commentDao != null) {
            commentDao = impl.commentDao;
        } else {
            // Every lazy field here locks the same monitor, the database instance, so building
            // different DAOs at the same time is serialized.
            synchronized (impl) {
                if (impl.commentDao == null) {
                    impl.commentDao = new CommentDao(impl);
                }
                commentDao = impl.commentDao;
            }
        }
        // A new adapter is made on each call and only the CommentDao under it is cached, so
        // adapters from two calls are distinct objects sharing one DAO.
        return new LocationDaoAdapter(commentDao);
    }

    /**
     * Builds nothing itself. It wraps whatever typesDao() on the database returns, so any caching
     * of that DAO happens there.
     */
    public final ReminderDaoAdapter getTokenDao() {
        return new ReminderDaoAdapter(((ReminderDb_Impl) this.database).typesDao());
    }

    /**
     * First call: mmsReportDao is null, so the lock is taken, the field is still null, and a new
     * MmsReportDao is stored and wrapped. Later calls find it set and wrap it without locking.
     * EventMarker holders reach this getter through getDao.
     */
    public final DelegatingStore getLocationDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        MmsReportDao mmsReportDao;
        if (impl.mmsReportDao != null) {
            mmsReportDao = impl.mmsReportDao;
        } else {
            synchronized (impl) {
                if (impl.mmsReportDao == null) {
                    impl.mmsReportDao = new MmsReportDao(impl);
                }
                mmsReportDao = impl.mmsReportDao;
            }
        }
        return new DelegatingStore(mmsReportDao);
    }

    /**
     * Same lazy pattern for the PhotoMetaDaoImpl; getDao sends SessionMarker holders here.
     */
    public final DelegatingStore getCacheDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        PhotoMetaDaoImpl photoMetaDao;
        if (impl.photoMetaDao != null) {
            photoMetaDao = impl.photoMetaDao;
        } else {
            synchronized (impl) {
                if (impl.photoMetaDao == null) {
                    impl.photoMetaDao = new PhotoMetaDaoImpl(impl);
                }
                photoMetaDao = impl.photoMetaDao;
            }
        }
        return new DelegatingStore(photoMetaDao);
    }

    /**
     * Same lazy pattern for the InternalEntryDao_Impl; getDao sends EventKey holders here.
     */
    public final DelegatingStore getEventDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        InternalEntryDao_Impl internalEntryDao;
        if (impl.internalEntryDao != null) {
            internalEntryDao = impl.internalEntryDao;
        } else {
            synchronized (impl) {
                if (impl.internalEntryDao == null) {
                    impl.internalEntryDao = new InternalEntryDao_Impl(impl);
                }
                internalEntryDao = impl.internalEntryDao;
            }
        }
        return new DelegatingStore(internalEntryDao);
    }

    /**
     * Wraps the lazily built SettingsDao in a ContextHolder rather than a DelegatingStore; getDao
     * sends CacheEntryType holders here.
     */
    public final ContextHolder getNumberDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        SettingsDao settingsDao;
        if (impl.settingsDao != null) {
            settingsDao = impl.settingsDao;
        } else {
            synchronized (impl) {
                if (impl.settingsDao == null) {
                    impl.settingsDao = new SettingsDao(impl);
                }
                settingsDao = impl.settingsDao;
            }
        }
        return new ContextHolder(settingsDao);
    }

    /**
     * Same lazy pattern for the DefaultDao; getDao sends PlaceholderValue holders here.
     */
    public final DelegatingStore getDefaultDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        DefaultDao defaultDao;
        if (impl.defaultDao != null) {
            defaultDao = impl.defaultDao;
        } else {
            synchronized (impl) {
                if (impl.defaultDao == null) {
                    impl.defaultDao = new DefaultDao(impl);
                }
                defaultDao = impl.defaultDao;
            }
        }
        return new DelegatingStore(defaultDao);
    }

    /**
     * Same lazy pattern for the OriginalSenderDao_Impl; getDao sends BaseRequest holders here.
     */
    public final DelegatingStore getPhoneDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        OriginalSenderDao_Impl originalSenderDao;
        if (impl.originalSenderDao != null) {
            originalSenderDao = impl.originalSenderDao;
        } else {
            synchronized (impl) {
                if (impl.originalSenderDao == null) {
                    impl.originalSenderDao = new OriginalSenderDao_Impl(impl);
                }
                originalSenderDao = impl.originalSenderDao;
            }
        }
        return new DelegatingStore(originalSenderDao);
    }

    /**
     * Same lazy pattern for the RecentActionDao_Impl; getDao sends UserKey holders here.
     */
    public final DelegatingStore getUserDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        RecentActionDao_Impl recentActionDao;
        if (impl.recentActionDao != null) {
            recentActionDao = impl.recentActionDao;
        } else {
            synchronized (impl) {
                if (impl.recentActionDao == null) {
                    impl.recentActionDao = new RecentActionDao_Impl(impl);
                }
                recentActionDao = impl.recentActionDao;
            }
        }
        return new DelegatingStore(recentActionDao);
    }

    /**
     * Same lazy pattern for the FrameConverterHolder. getDao reaches it only for BlockKey, the
     * last type it tests.
     */
    public final DelegatingStore getBlockDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        FrameConverterHolder frameConverterHolder;
        if (impl.frameConverterHolder != null) {
            frameConverterHolder = impl.frameConverterHolder;
        } else {
            synchronized (impl) {
                if (impl.frameConverterHolder == null) {
                    impl.frameConverterHolder = new FrameConverterHolder(impl);
                }
                frameConverterHolder = impl.frameConverterHolder;
            }
        }
        return new DelegatingStore(frameConverterHolder);
    }

    /**
     * Same lazy pattern for the NetworkingDao; getDao sends MessageKey holders here.
     */
    public final DelegatingStore getMessageDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        NetworkingDao networkingDao;
        if (impl.networkingDao != null) {
            networkingDao = impl.networkingDao;
        } else {
            synchronized (impl) {
                if (impl.networkingDao == null) {
                    impl.networkingDao = new NetworkingDao(impl);
                }
                networkingDao = impl.networkingDao;
            }
        }
        return new DelegatingStore(networkingDao);
    }

    /**
     * Returns the cached ReminderDaoImpl itself, unwrapped, so repeated calls give the very same
     * object. getDao sends PhoneLookupRequest holders here.
     */
    public final ReminderDaoImpl getHistoryDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        ReminderDaoImpl reminderDaoImpl;
        if (impl.reminderDaoImpl != null) {
            reminderDaoImpl = impl.reminderDaoImpl;
        } else {
            synchronized (impl) {
                if (impl.reminderDaoImpl == null) {
                    impl.reminderDaoImpl = new ReminderDaoImpl(impl);
                }
                reminderDaoImpl = impl.reminderDaoImpl;
            }
        }
        return reminderDaoImpl;
    }

    /**
     * Same lazy pattern for the CallerDao; getDao sends StateKey holders here.
     */
    public final DelegatingStore getStateDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        CallerDao callerDao;
        if (impl.callerDao != null) {
            callerDao = impl.callerDao;
        } else {
            synchronized (impl) {
                if (impl.callerDao == null) {
                    impl.callerDao = new CallerDao(impl);
                }
                callerDao = impl.callerDao;
            }
        }
        return new DelegatingStore(callerDao);
    }

    /**
     * Wraps the lazily built ReceiveStampDao in a ProxyDelegate; getDao sends NullVariant holders
     * here.
     */
    public final ProxyDelegate getReminderDao() {
        ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
        ReceiveStampDao receiveStampDao;
        if (impl.receiveStampDao != null) {
            receiveStampDao = impl.receiveStampDao;
        } else {
            synchronized (impl) {
                if (impl.receiveStampDao == null) {
                    impl.receiveStampDao = new ReceiveStampDao(impl);
                }
                receiveStampDao = impl.receiveStampDao;
            }
        }
        return new ProxyDelegate(receiveStampDao);
    }

    // Picks the DAO for the given entity type; null when it is not a ReminderDao.
    public final ReminderDao getDao(AbstractHolder receiver) {
        // Branches yield objects of different static types, so the result is held as Object until
        // the final type check.
        Object dao;
        // Types are tested in order, so a holder that is an instance of several listed types takes
        // the first matching branch.
        if (receiver instanceof EmptyCatalogEntry) {
            dao = getTaskDao();
        } else if (receiver instanceof NullVariant) {
            dao = getReminderDao();
        } else if (receiver instanceof PhoneLookupRequest) {
            dao = getHistoryDao();
        } else if (receiver instanceof LookupModel) {
            // The LookupModel and LookupRequest branches read plain ReminderDb fields rather than
            // calling a getter. Nothing is built or locked, and an unset field leads getDao to
            // return null.
            dao = ((ReminderDb) this.database).lookupModelDao;
            if (dao == null) {
                dao = null;
            }
        } else if (receiver instanceof LookupRequest) {
            dao = ((ReminderDb) this.database).lookupRequestDao;
            if (dao == null) {
                dao = null;
            }
        } else if (receiver instanceof ParsedModel) {
            dao = getTaskDao();
        } else if (receiver instanceof DefaultEntry) {
            dao = getTokenDao();
        } else if (receiver instanceof EventMarker) {
            dao = getLocationDao();
        } else if (receiver instanceof SessionMarker) {
            dao = getCacheDao();
        } else if (receiver instanceof CacheEntryType) {
            dao = getNumberDao();
        } else if (receiver instanceof RecordKey) {
            // The emendate DAO (reminder.ReminderDao) has no getter of its own; it is created here under the same double-checked
            // lock on the database.
            ReminderDb_Impl impl = (ReminderDb_Impl) this.database;
            com.calldorado.lookup.reminder.ReminderDao recordDao;
            if (impl.recordDao != null) {
                recordDao = impl.recordDao;
            } else {
                synchronized (impl) {
                    if (impl.recordDao == null) {
                        impl.recordDao = new com.calldorado.lookup.reminder.ReminderDao(impl);
                    }
                    recordDao = impl.recordDao;
                }
            }
            // The record DAO is wrapped in a new DelegatingStore on each call, like most getters
            // above.
            dao = new DelegatingStore(recordDao);
        } else if (receiver instanceof PlaceholderValue) {
            dao = getDefaultDao();
        } else if (receiver instanceof EventKey) {
            dao = getEventDao();
        } else if (receiver instanceof UserKey) {
            dao = getUserDao();
        } else if (receiver instanceof StateKey) {
            dao = getStateDao();
        } else if (receiver instanceof MessageKey) {
            dao = getMessageDao();
        } else if (receiver instanceof BaseRequest) {
            dao = getPhoneDao();
        } else {
            // A null receiver, or any type not listed, fails every instanceof test and reaches
            // this branch. It then throws NoWhenBranchMatchedException instead of returning null.
            if (!(receiver instanceof BlockKey)) {
                throw new NoWhenBranchMatchedException();
            }
            dao = getBlockDao();
        }
        // Only a result that is actually an instance of the coroutine ReminderDao is returned. Any
        // other wrapper or DAO, and a null field read, give null.
        if (dao instanceof ReminderDao) {
            return (ReminderDao) dao;
        }
        return null;
    }
}
