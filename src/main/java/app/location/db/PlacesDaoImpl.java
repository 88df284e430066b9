/*
 * Stores and reads PlacesEntity rows in the geo_places table. The constructor builds insert,
 * delete-by-id and update-by-id holders over the shared __db, and each binder copies fields into
 * numbered parameters. getAll and findByOpenId run SELECT statements and rebuild entities from the
 * cursor. insertPlace, updatePlace and deleteAll wrap their holder call between __db.c() and
 * __db.h(), and call __db.e() in finally so it runs whether or not the write throws.
 */
package app.location.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import a.a.a.a.a_2;
import b.r.b_2;
import b.r.c_2;
import b.r.h_2;
import b.r.j_2;
import b.t.a.f.f_2;

@SuppressWarnings("unchecked")
public final class PlacesDaoImpl implements PlacesDao {
  public final h_2 __db;

  public final c_2<PlacesEntity> __insertionAdapterOfPlacesEntity;

  public final b_2<PlacesEntity> __deletionAdapterOfPlacesEntity;

  public final b_2<PlacesEntity> __updateAdapterOfPlacesEntity;

  public PlacesDaoImpl(h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlacesEntity = new c_2<PlacesEntity>(__db) {
      @Override
      public String b() {
        // nullif(?, 0) lets an entity with id 0 receive a new key. INSERT OR IGNORE drops a row
        // whose id already exists instead of failing.
        return "INSERT OR IGNORE INTO `geo_places` (`id`,`openId`,`lat`,`lng`,`radius`,`arrive`,`leave`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void a(f_2 stmt, PlacesEntity value) {
        stmt.d.bindLong(1, value.id);
        // A null openId is stored as SQL NULL, while an empty string is stored as ''.
        if (value.openId == null) {
          stmt.d.bindNull(2);
        } else {
          stmt.d.bindString(2, value.openId);
        }
        stmt.d.bindDouble(3, value.lat);
        stmt.d.bindDouble(4, value.lng);
        stmt.d.bindLong(5, value.radius);
        final int _tmp;
        // Booleans are stored as 1 or 0.
        _tmp = value.arrive ? 1 : 0;
        stmt.d.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.leave ? 1 : 0;
        stmt.d.bindLong(7, _tmp_1);
      }
    };
    this.__deletionAdapterOfPlacesEntity = new b_2<PlacesEntity>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `geo_places` WHERE `id` = ?";
      }

      @Override
      public void a(f_2 stmt, PlacesEntity value) {
        stmt.d.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPlacesEntity = new b_2<PlacesEntity>(__db) {
      @Override
      public String b() {
        // OR ABORT makes a constraint violation fail the statement. An id that matches no row
        // updates nothing.
        return "UPDATE OR ABORT `geo_places` SET `id` = ?,`openId` = ?,`lat` = ?,`lng` = ?,`radius` = ?,`arrive` = ?,`leave` = ? WHERE `id` = ?";
      }

      @Override
      public void a(f_2 stmt, PlacesEntity value) {
        stmt.d.bindLong(1, value.id);
        if (value.openId == null) {
          stmt.d.bindNull(2);
        } else {
          stmt.d.bindString(2, value.openId);
        }
        stmt.d.bindDouble(3, value.lat);
        stmt.d.bindDouble(4, value.lng);
        stmt.d.bindLong(5, value.radius);
        final int _tmp;
        _tmp = value.arrive ? 1 : 0;
        stmt.d.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.leave ? 1 : 0;
        stmt.d.bindLong(7, _tmp_1);
        // The eighth parameter is the WHERE key, so the row with this id is the one rewritten.
        stmt.d.bindLong(8, value.id);
      }
    };
  }



  public List<PlacesEntity> getAll() {
    final String _sql = "SELECT * FROM geo_places";
    final j_2 _statement = j_2.a(_sql, 0);
    __db.b();
    final Cursor _cursor = b.r.n.b_2.a(__db, _statement, false, null);
    try {
      // Each column's index is looked up once before the loop, so every row reads by int index.
      final int _cursorIndexOfId = a_2.a(_cursor, "id");
      final int _cursorIndexOfOpenId = a_2.a(_cursor, "openId");
      final int _cursorIndexOfLat = a_2.a(_cursor, "lat");
      final int _cursorIndexOfLng = a_2.a(_cursor, "lng");
      final int _cursorIndexOfRadius = a_2.a(_cursor, "radius");
      final int _cursorIndexOfArrive = a_2.a(_cursor, "arrive");
      final int _cursorIndexOfLeave = a_2.a(_cursor, "leave");
      // The list is sized from the cursor's row count. An empty table gives an empty list.
      final List<PlacesEntity> _result = new ArrayList<PlacesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlacesEntity _item;
        // The no-arg constructor's defaults are overwritten below, except changeType, which no
        // column supplies and which therefore stays 0.
        _item = new PlacesEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpOpenId;
        _tmpOpenId = _cursor.getString(_cursorIndexOfOpenId);
        _item.openId = _tmpOpenId;
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lng = _cursor.getDouble(_cursorIndexOfLng);
        _item.radius = _cursor.getInt(_cursorIndexOfRadius);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfArrive);
        // Any nonzero stored value reads as true, not only 1.
        _item.arrive = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLeave);
        _item.leave = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed in finally, so it is released even when a read throws.
      _cursor.close();
      _statement.k();
    }
  }

  /**
   * Returns the place with this openId, or null when there is none.
   */
  public PlacesEntity findByOpenId(String openId) {
    // LIMIT 1 means that when several rows share an openId, only the first one the query returns
    // is used.
    final String _sql = "SELECT * FROM geo_places WHERE openId = ? LIMIT 1";
    final j_2 _statement = j_2.a(_sql, 1);
    _statement.a(1, openId);
    __db.b();
    final Cursor _cursor = b.r.n.b_2.a(__db, _statement, false, null);
    try {
      // A cursor with no rows produces the null result before any column is read.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final PlacesEntity _item = new PlacesEntity();
      // Column indexes are looked up inline because only one row is read.
      _item.id = _cursor.getInt(a_2.a(_cursor, "id"));
      _item.openId = _cursor.getString(a_2.a(_cursor, "openId"));
      _item.lat = _cursor.getDouble(a_2.a(_cursor, "lat"));
      _item.lng = _cursor.getDouble(a_2.a(_cursor, "lng"));
      _item.radius = _cursor.getInt(a_2.a(_cursor, "radius"));
      _item.arrive = _cursor.getInt(a_2.a(_cursor, "arrive")) != 0;
      _item.leave = _cursor.getInt(a_2.a(_cursor, "leave")) != 0;
      return _item;
    } finally {
      _cursor.close();
      _statement.k();
    }
  }

  /**
   * __db.h() is reached only if the insert returns normally, and __db.e() runs either way.
   */
  public void insertPlace(final PlacesEntity place) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfPlacesEntity.a(place);
      __db.h();
    } finally {
      __db.e();
    }
  }

  public void updatePlace(final PlacesEntity place) {
    __db.b();
    __db.c();
    try {
      // The row is matched by place.id, so the caller must pass an entity whose id is already
      // stored.
      __updateAdapterOfPlacesEntity.a(place);
      __db.h();
    } finally {
      __db.e();
    }
  }

  // Deletes the given places by id in one transaction.
  public void deleteAll(List<PlacesEntity> list) {
    __db.b();
    __db.c();
    try {
      // Each entity in the list is matched by its id alone. Ids with no row are passed over
      // without error.
      __deletionAdapterOfPlacesEntity.a(list);
      __db.h();
    } finally {
      __db.e();
    }
  }
}
