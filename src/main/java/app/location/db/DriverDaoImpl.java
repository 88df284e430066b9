/*
 * Writes DriverEntity rows into the driver table. The constructor builds SQL holders over the
 * shared __db, and each one pairs an SQL string with a binder that copies entity fields into
 * numbered parameters in column order. insertDriver runs the insert holder between __db.c() and
 * __db.h(), with __db.e() in a finally block so it runs even when the insert throws.
 */
package app.location.db;

import b.r.b_2;
import b.r.c_2;
import b.r.h_2;
import b.r.l_2;
import b.t.a.f.f_2;

@SuppressWarnings("unchecked")
public final class DriverDaoImpl implements DriverDao {
  public final h_2 __db;

  public final c_2<DriverEntity> __insertionAdapterOfDriverEntity;

  public final l_2 __preparedStmtOfDeleteAll;

  public DriverDaoImpl(h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfDriverEntity = new c_2<DriverEntity>(__db) {
      @Override
      public String b() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh autoincrement key.
        // INSERT OR IGNORE silently skips a row whose id already exists: inserting id 5 twice
        // keeps the first row and raises no error.
        return "INSERT OR IGNORE INTO `driver` (`id`,`highSpeed`,`usePhoneTimes`,`speedUp`,`speedStop`,`lineLong`,`maxSpeed`,`driverTime`,`uploadTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f_2 stmt, DriverEntity value) {
        stmt.d.bindLong(1, value.id);
        stmt.d.bindLong(2, value.highSpeed);
        stmt.d.bindLong(3, value.usePhoneTimes);
        stmt.d.bindLong(4, value.speedUp);
        stmt.d.bindLong(5, value.speedStop);
        stmt.d.bindDouble(6, value.lineLong);
        stmt.d.bindDouble(7, value.maxSpeed);
        stmt.d.bindLong(8, value.driverTime);
        stmt.d.bindLong(9, value.uploadTime);
      }
    };
    new b_2<DriverEntity>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `driver` WHERE `id` = ?";
      }

      @Override
      public void a(f_2 stmt, DriverEntity value) {
        stmt.d.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new l_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM driver";
        return _query;
      }
    };
  }

  public void insertDriver(final DriverEntity locationEntity) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfDriverEntity.a(locationEntity);
      __db.h();
    } finally {
      __db.e();
    }
  }

}
