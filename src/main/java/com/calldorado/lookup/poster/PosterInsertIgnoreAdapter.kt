/*
 * Binds a PosterEntity's six fields to an INSERT OR IGNORE into the poster table, so a row that
 * conflicts with an existing one is skipped without error.
 */
package com.calldorado.lookup.poster

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import com.calldorado.lookup.ReminderDb_Impl
import com.calldorado.lookup.result.request.phone.PosterEntity

internal class PosterInsertIgnoreAdapter(
  private val dao: ReminderDaoImpl,
  db: ReminderDb_Impl
) : EntityInsertionAdapter<PosterEntity>(db) {
  /**
   * nullif(?, 0) stores a key of 0 as NULL, so a new entity with key 0 is inserted without a key
   * value of its own.
   */
  override fun createQuery(): String =
      "INSERT OR IGNORE INTO `poster` (`app_alarm_max`,`coroutine`,`phone_in`,`collapsed`,`app_dau`,`app_session`) VALUES (nullif(?, 0),?,?,?,?,?)"

  override fun bind(statement: SupportSQLiteStatement, entity: PosterEntity) {
    // Bind indexes 1 to 6 follow the column order in the query above; changing either one without
    // the other puts values in the wrong columns.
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
  }
}
