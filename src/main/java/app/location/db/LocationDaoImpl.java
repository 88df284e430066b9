/*
 * Builds SQL holders for the location table over the shared __db: an insert, a delete by id, an
 * update by id and a delete of rows older than a time. Only the insert and delete-old holders are
 * kept in fields. Each binder fills parameters in the column order of its SQL string.
 */
package app.location.db;

import b.r.b_2;
import b.r.c_2;
import b.r.h_2;
import b.r.l_2;
import b.t.a.f.f_2;

@SuppressWarnings("unchecked")
public final class LocationDaoImpl implements LocationDao {
  public final h_2 __db;

  public final c_2<LocationEntity> __insertionAdapterOfLocationEntity;

  public final l_2 __preparedStmtOfDeleteOld;

  public LocationDaoImpl(h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationEntity = new c_2<LocationEntity>(__db) {
      @Override
      public String b() {
        // An id of 0 becomes NULL, so the table assigns a new key. An insert whose id already
        // exists is skipped without error.
        return "INSERT OR IGNORE INTO `location` (`id`,`lat`,`lng`,`speed`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void a(f_2 stmt, LocationEntity value) {
        stmt.d.bindLong(1, value.id);
        stmt.d.bindDouble(2, value.lat);
        stmt.d.bindDouble(3, value.lng);
        stmt.d.bindDouble(4, value.speed);
        stmt.d.bindLong(5, value.time);
      }
    };
    new b_2<LocationEntity>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `location` WHERE `id` = ?";
      }

      @Override
      public void a(f_2 stmt, LocationEntity value) {
        stmt.d.bindLong(1, value.id);
      }
    };
    new b_2<LocationEntity>(__db) {
      @Override
      public String b() {
        // id is bound twice, as the new value and as the WHERE key. If no row has that id, nothing
        // changes.
        return "UPDATE OR ABORT `location` SET `id` = ?,`lat` = ?,`lng` = ?,`speed` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void a(f_2 stmt, LocationEntity value) {
        stmt.d.bindLong(1, value.id);
        stmt.d.bindDouble(2, value.lat);
        stmt.d.bindDouble(3, value.lng);
        stmt.d.bindDouble(4, value.speed);
        stmt.d.bindLong(5, value.time);
        stmt.d.bindLong(6, value.id);
      }
    };
    this.__preparedStmtOfDeleteOld = new l_2(__db) {
      @Override
      public String b() {
        // The comparison is strict, so a row whose time equals the cutoff is kept.
        final String _query = "DELETE FROM location WHERE time<?";
        return _query;
      }
    };
  }


}
