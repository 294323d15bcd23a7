/*
 * Binds a PosterEntity to an UPDATE OR ABORT that rewrites all six poster columns of the row
 * matched by its key. A constraint violation aborts the statement rather than skipping or
 * replacing rows.
 */
package com.calldorado.lookup.poster

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import com.calldorado.lookup.ReminderDb_Impl
import com.calldorado.lookup.result.request.phone.PosterEntity

internal class PosterUpdateAdapter(
  private val dao: ReminderDaoImpl,
  db: ReminderDb_Impl
) : EntityDeletionOrUpdateAdapter<PosterEntity>(db) {
  /**
   * No nullif here, so a key of 0 is matched as 0, while the insert adapters store that key as
   * NULL.
   */
  override fun createQuery(): String =
      "UPDATE OR ABORT `poster` SET `app_alarm_max` = ?,`coroutine` = ?,`phone_in` = ?,`collapsed` = ?,`app_dau` = ?,`app_session` = ? WHERE `app_alarm_max` = ?"

  override fun bind(statement: SupportSQLiteStatement, entity: PosterEntity) {
    // The key fills both the SET and WHERE positions, so the row keeps its key; the update only
    // changes the other columns.
    statement.bindLong(1, entity.key.toLong())
    statement.bindLong(2, entity.coroutine.toLong())
    // phone_in is stored as a comma-separated list
    val _tmp = with(dao.intListParser) { entity.phoneIn.joinToString(",") }
    if (_tmp == null) {
      statement.bindNull(3)
    } else {
      statement.bindString(3, _tmp)
    }
    val _tmp_1 = entity.collapsed
    statement.bindLong(4, _tmp_1.toLong())
    val _tmp_2 = entity.appDau
    statement.bindLong(5, _tmp_2.toLong())
    val _tmp_3 = entity.appSession
    if (_tmp_3 == null) {
      statement.bindNull(6)
    } else {
      statement.bindString(6, _tmp_3)
    }
    // Index 7 is the WHERE parameter; without it the statement fails to match the intended row.
    statement.bindLong(7, entity.key.toLong())
  }
}
