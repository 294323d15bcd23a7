/*
 * Rewrites every column of the mms_report row whose key matches the record, including the key
 * column itself. The shared MmsReportBinder.bind fills the SET values, in the same way as for the
 * two insert adapters. The record's getVersion value is then bound once more to choose the row. A
 * record with no matching row changes nothing.
 */
package com.calldorado.lookup.mmsreport;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.event.CellRecord;

/** Updates the mms_report row with the record's id. */
public final class ReportUpdateAdapter extends EntityDeletionOrUpdateAdapter<CellRecord> {
    public ReportUpdateAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // The SET list must keep the insert column order, because the same binder fills it. With
        // OR ABORT, a constraint failure undoes this statement's change and raises an error,
        // rather than skipping the row or replacing other rows.
        return "UPDATE OR ABORT `mms_report` SET `app_alarm_max` = ?,`app_dau` = ?,`app_session` = ?,`photoabbreviate` = ?,`photoabovesaid` = ?,`parceldrop_table_if_exists_messages` = ?,`readerdrop_table_if_exists_messages` = ?,`readeraccepted` = ?,`readerextra` = ?,`readererror` = ?,`single_msgdrop_table_if_exists_messages` = ?,`single_msgaddr` = ?,`single_msgalarm` = ?,`single_msgalarm_msg` = ?,`single_msgfence` = ?,`single_msghelper` = ?,`single_msginput` = ?,`single_msglanguage` = ?,`single_msgmsg_imgage` = ?,`single_msgimpetuoso` = ?,`single_msgappId` = ?,`rptdrop_table_if_exists_messages` = ?,`rpterror` = ?,`rptexcision` = ?,`rptcapture` = ?,`rptconversation` = ?,`rptconversations` = ?,`rptdaily` = ?,`rptdisplay` = ?,`rptdistance` = ?,`rptdownloaded` = ?,`rptelemental_rpt` = ?,`rptembolden` = ?,`rptendnote` = ?,`rptenigma` = ?,`rptexegete` = ?,`rptfinished` = ?,`rptfire_off` = ?,`rptlocked` = ?,`rptpermission` = ?,`rptexplicit` = ?,`rptis_blocked` = ?,`rptposition` = ?,`rptpositive` = ?,`bearerdrop_table_if_exists_messages` = ?,`bearerbeam` = ?,`bearerbearer_identifier` = ?,`bearercablegram` = ?,`bearerbearer_meta` = ?,`bearercontains_meta` = ?,`bearerbiliteral` = ?,`bearerblackberry` = ?,`bearerblink` = ?,`bearerblock` = ?,`bearerbook` = ?,`bearerbox` = ?,`bearerepexegesis` = ?,`bearerfigurative` = ?,`supportdrop_table_if_exists_messages` = ?,`supportcalendar` = ?,`supportresources` = ?,`supportreminders` = ?,`supportreply` = ?,`supportrunnable` = ?,`supportsend_for_sb` = ?,`loaderdrop_table_if_exists_messages` = ?,`loaderdelimiters` = ?,`loaderloader_file` = ?,`lookupdrop_table_if_exists_messages` = ?,`lookupmachine` = ?,`lookupmangle` = ?,`lookupemoji_types` = ?,`lookuplecture` = ?,`lookuplegend` = ?,`lookupletterer` = ?,`lookuplettering` = ?,`lookuplineage` = ?,`lookuplineation` = ?,`lookuplithograph` = ?,`lookuplookup_identifier` = ?,`lookuplookup_meta` = ?,`lookupmanual` = ?,`lookupoverlay` = ?,`lookupreason` = ?,`lookuprepeat` = ?,`imagedrop_table_if_exists_messages` = ?,`imageemoji` = ?,`imagefile_hash` = ?,`imageimage_size` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, CellRecord record) {
        MmsReportBinder.bind(statement, record);
        // Parameter 90 is the WHERE key and comes right after the 89 SET parameters. If a column
        // is added, this index must grow with it, for example to 91 for 90 columns.
        statement.bindLong(90, record.getVersion());
    }
}
