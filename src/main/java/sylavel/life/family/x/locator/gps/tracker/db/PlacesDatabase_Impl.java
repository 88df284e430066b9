/*
 * Supplies the concrete database behind PlacesDatabase: the open helper, the table list and cached
 * DAO instances. The method a wraps an anonymous callback in i_2, reads the context and name from
 * the configuration, and asks the configuration's factory for a helper. That callback creates the
 * geo_places, location and driver tables, drops them, removes sync triggers and checks the live
 * columns against expected ones. Each DAO getter builds its Impl once under the lock on this and
 * then serves the cached instance.
 */
package sylavel.life.family.x.locator.gps.tracker.db;

import android.content.Context;
import android.database.Cursor;

import b.r.f_2;
import b.r.i_2;

import app.location.db.DriverDao;
import app.location.db.DriverDaoImpl;
import app.location.db.LocationDao;
import app.location.db.LocationDaoImpl;
import app.location.db.PlacesDao;
import app.location.db.PlacesDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PlacesDatabase_Impl extends PlacesDatabase {
    /**
     * Volatile so that the unlocked read in getDriverDao sees an instance fully published by the
     * thread that created it under the lock.
     */
    public volatile DriverDao driverDao;

    /**
     * Cached the same way as driverDao, through getLocationDao.
     */
    public volatile LocationDao locationDao;

    /**
     * Cached the same way as driverDao, through getGeoPlacesDao.
     */
    public volatile PlacesDao geoPlacesDao;

    @Override
    public b.t.a.c_2 a(b.r.a_2 configuration) {
        // The first hash string after the callback equals the identity_hash inserted in the
        // callback's method a, so a schema change has to update both together.
        final i_2 _openCallback = new i_2(configuration, new i_2.a_2(3) {
            // Every CREATE uses IF NOT EXISTS, so on a file that already has a table it is left as
            // is. Column names and types here must match the expectations built in g, or g reports
            // a mismatch.
            @Override
            public void a(b.t.a.b_2 _db) {
                b.t.a.f.a_2 frameworkDb = (b.t.a.f.a_2) _db;
                frameworkDb.d.execSQL("CREATE TABLE IF NOT EXISTS `geo_places` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openId` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `radius` INTEGER NOT NULL, `arrive` INTEGER NOT NULL, `leave` INTEGER NOT NULL)");
                frameworkDb.d.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `speed` REAL NOT NULL, `time` INTEGER NOT NULL)");
                frameworkDb.d.execSQL("CREATE TABLE IF NOT EXISTS `driver` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `highSpeed` INTEGER NOT NULL, `usePhoneTimes` INTEGER NOT NULL, `speedUp` INTEGER NOT NULL, `speedStop` INTEGER NOT NULL, `lineLong` REAL NOT NULL, `maxSpeed` REAL NOT NULL, `driverTime` INTEGER NOT NULL, `uploadTime` INTEGER NOT NULL)");
                frameworkDb.d.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on id 42 keeps a single row holding the hash, however often
                // this runs.
                frameworkDb.d.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ed61a0818c46ed9d01083b9730f3f47')");
            }

            // Drops only the three app tables; room_master_table and its hash row are left in
            // place.
            @Override
            public void b(b.t.a.b_2 _db) {
                b.t.a.f.a_2 frameworkDb = (b.t.a.f.a_2) _db;
                frameworkDb.d.execSQL("DROP TABLE IF EXISTS `geo_places`");
                frameworkDb.d.execSQL("DROP TABLE IF EXISTS `location`");
                frameworkDb.d.execSQL("DROP TABLE IF EXISTS `driver`");
                if (PlacesDatabase_Impl.this.g != null) {
                    int _size = PlacesDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // The callbacks do nothing here; each one is only checked for null.
                        if (PlacesDatabase_Impl.this.g.get(_i) == null) {
                            throw new NullPointerException();
                        }
                    }
                }
            }

            // Runs no SQL.
            @Override
            public void c(b.t.a.b_2 _db) {
                if (PlacesDatabase_Impl.this.g != null) {
                    int _size = PlacesDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // The callbacks do nothing here; each one is only checked for null.
                        if (PlacesDatabase_Impl.this.g.get(_i) == null) {
                            throw new NullPointerException();
                        }
                    }
                }
            }

            // Stores _db in a_5 and passes it to d.a before any entry of g receives it. Unlike b
            // and c, each entry is actually called here, so a null entry throws
            // NullPointerException at that call.
            @Override
            public void d(b.t.a.b_2 _db) {
                PlacesDatabase_Impl.this.a_5 = _db;
                PlacesDatabase_Impl.this.d.a(_db);
                if (PlacesDatabase_Impl.this.g != null) {
                    int _size = PlacesDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        PlacesDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            // Trigger names are all copied out and the cursor is closed in finally before any DROP
            // runs, so no statement executes while the cursor is open. Only names starting with
            // room_fts_content_sync_ are dropped. For example,
            // room_fts_content_sync_notes_BEFORE_UPDATE would go and audit_log would stay. With no
            // triggers the list is empty and nothing runs.
            @Override
            public void f(b.t.a.b_2 _db) {
                ArrayList<String> _dropSql = new ArrayList<>();
                b.t.a.f.a_2 frameworkDb = (b.t.a.f.a_2) _db;
                Cursor _cursor = frameworkDb.b("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _dropSql.add(_cursor.getString(0));
                    }
                } finally {
                    _cursor.close();
                }
                for (String _drop : _dropSql) {
                    if (_drop.startsWith("room_fts_content_sync_")) {
                        frameworkDb.d.execSQL("DROP TRIGGER IF EXISTS " + _drop);
                    }
                }
            }

            // Does no work.
            @Override
            public void e(b.t.a.b_2 _db) {
            }

            // Checks geo_places, then location, then driver, and returns at the first mismatch
            // with a message holding the expected and found descriptions. Each id entry passes 1
            // as its fourth argument where every other column passes 0; id is the PRIMARY KEY
            // column in the CREATE statements.
            @Override
            public i_2.b_2 g(b.t.a.b_2 _db) {
                // The map capacities 7, 5 and 9 equal each table's column count. The foreign-key
                // and index sets stay empty, as no CREATE statement declares either.
                final HashMap<String, b.r.n.c_2.a_2> _columnsGeoPlaces = new HashMap<String, b.r.n.c_2.a_2>(7);
                _columnsGeoPlaces.put("id", new b.r.n.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsGeoPlaces.put("openId", new b.r.n.c_2.a_2("openId", "TEXT", true, 0, null, 1));
                _columnsGeoPlaces.put("lat", new b.r.n.c_2.a_2("lat", "REAL", true, 0, null, 1));
                _columnsGeoPlaces.put("lng", new b.r.n.c_2.a_2("lng", "REAL", true, 0, null, 1));
                _columnsGeoPlaces.put("radius", new b.r.n.c_2.a_2("radius", "INTEGER", true, 0, null, 1));
                _columnsGeoPlaces.put("arrive", new b.r.n.c_2.a_2("arrive", "INTEGER", true, 0, null, 1));
                _columnsGeoPlaces.put("leave", new b.r.n.c_2.a_2("leave", "INTEGER", true, 0, null, 1));
                final HashSet<b.r.n.c_2.b_2> _foreignKeysGeoPlaces = new HashSet<b.r.n.c_2.b_2>(0);
                final HashSet<b.r.n.c_2.d_2> _indicesGeoPlaces = new HashSet<b.r.n.c_2.d_2>(0);
                final b.r.n.c_2 _infoGeoPlaces = new b.r.n.c_2("geo_places", _columnsGeoPlaces, _foreignKeysGeoPlaces, _indicesGeoPlaces);
                // Reads the live description of geo_places from _db and compares it with equals.
                // Any difference ends validation here, and location and driver are not checked.
                final b.r.n.c_2 _existingGeoPlaces = b.r.n.c_2.a(_db, "geo_places");
                if (!_infoGeoPlaces.equals(_existingGeoPlaces)) {
                    // The class name in the message is plain text for the error output only.
                    return new i_2.b_2(false, "geo_places(sylavel.life.family.x.locator.gps.tracker.db.PlacesEntity).\n"
                            + " Expected:\n" + _infoGeoPlaces + "\n"
                            + " Found:\n" + _existingGeoPlaces);
                }
                final HashMap<String, b.r.n.c_2.a_2> _columnsLocation = new HashMap<String, b.r.n.c_2.a_2>(5);
                _columnsLocation.put("id", new b.r.n.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsLocation.put("lat", new b.r.n.c_2.a_2("lat", "REAL", true, 0, null, 1));
                _columnsLocation.put("lng", new b.r.n.c_2.a_2("lng", "REAL", true, 0, null, 1));
                _columnsLocation.put("speed", new b.r.n.c_2.a_2("speed", "REAL", true, 0, null, 1));
                _columnsLocation.put("time", new b.r.n.c_2.a_2("time", "INTEGER", true, 0, null, 1));
                final HashSet<b.r.n.c_2.b_2> _foreignKeysLocation = new HashSet<b.r.n.c_2.b_2>(0);
                final HashSet<b.r.n.c_2.d_2> _indicesLocation = new HashSet<b.r.n.c_2.d_2>(0);
                final b.r.n.c_2 _infoLocation = new b.r.n.c_2("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
                final b.r.n.c_2 _existingLocation = b.r.n.c_2.a(_db, "location");
                if (!_infoLocation.equals(_existingLocation)) {
                    return new i_2.b_2(false, "location(sylavel.life.family.x.locator.gps.tracker.db.LocationEntity).\n"
                            + " Expected:\n" + _infoLocation + "\n"
                            + " Found:\n" + _existingLocation);
                }
                final HashMap<String, b.r.n.c_2.a_2> _columnsDriver = new HashMap<String, b.r.n.c_2.a_2>(9);
                _columnsDriver.put("id", new b.r.n.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsDriver.put("highSpeed", new b.r.n.c_2.a_2("highSpeed", "INTEGER", true, 0, null, 1));
                _columnsDriver.put("usePhoneTimes", new b.r.n.c_2.a_2("usePhoneTimes", "INTEGER", true, 0, null, 1));
                _columnsDriver.put("speedUp", new b.r.n.c_2.a_2("speedUp", "INTEGER", true, 0, null, 1));
                _columnsDriver.put("speedStop", new b.r.n.c_2.a_2("speedStop", "INTEGER", true, 0, null, 1));
                _columnsDriver.put("lineLong", new b.r.n.c_2.a_2("lineLong", "REAL", true, 0, null, 1));
                _columnsDriver.put("maxSpeed", new b.r.n.c_2.a_2("maxSpeed", "REAL", true, 0, null, 1));
                _columnsDriver.put("driverTime", new b.r.n.c_2.a_2("driverTime", "INTEGER", true, 0, null, 1));
                _columnsDriver.put("uploadTime", new b.r.n.c_2.a_2("uploadTime", "INTEGER", true, 0, null, 1));
                final HashSet<b.r.n.c_2.b_2> _foreignKeysDriver = new HashSet<b.r.n.c_2.b_2>(0);
                final HashSet<b.r.n.c_2.d_2> _indicesDriver = new HashSet<b.r.n.c_2.d_2>(0);
                final b.r.n.c_2 _infoDriver = new b.r.n.c_2("driver", _columnsDriver, _foreignKeysDriver, _indicesDriver);
                final b.r.n.c_2 _existingDriver = b.r.n.c_2.a(_db, "driver");
                if (!_infoDriver.equals(_existingDriver)) {
                    return new i_2.b_2(false, "driver(sylavel.life.family.x.locator.gps.tracker.db.DriverEntity).\n"
                            + " Expected:\n" + _infoDriver + "\n"
                            + " Found:\n" + _existingDriver);
                }
                // Reached only when all three tables compare equal.
                return new i_2.b_2(true, null);
            }
        }, "1ed61a0818c46ed9d01083b9730f3f47", "f8438bc11c94ae50d1951c52a25a991d");
        // A null context throws before any helper is made. The name is passed on without a check.
        final Context context = configuration.b;
        final String name = configuration.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The helper comes from the factory held in the configuration, so this class does not
        // choose the helper implementation.
        final b.t.a.c_2.b_2 _sqliteConfig = new b.t.a.c_2.b_2(context, name, _openCallback);
        final b.t.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    /**
     * Empty shadow-table and view maps go with the three table names, which must stay in step with
     * the tables the callback creates.
     */
    @Override
    public f_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new f_2(this, _shadowTablesMap, _viewTables, "geo_places","location","driver");
    }

    /**
     * The first read skips the lock once the field is set. Inside the lock the field is checked
     * again, so two racing threads create only one DriverDaoImpl and both get it.
     */
    @Override
    public DriverDao getDriverDao() {
        if (driverDao != null) {
            return driverDao;
        } else {
            synchronized(this) {
                if(driverDao == null) {
                    driverDao = new DriverDaoImpl(this);
                }
                return driverDao;
            }
        }
    }

    /**
     * Same double-checked pattern, locking on this, so all three getters share one lock.
     */
    @Override
    public LocationDao getLocationDao() {
        if (locationDao != null) {
            return locationDao;
        } else {
            synchronized(this) {
                if(locationDao == null) {
                    locationDao = new LocationDaoImpl(this);
                }
                return locationDao;
            }
        }
    }

    /**
     * Same pattern for PlacesDaoImpl. Once set, the field is never reassigned, so every later call
     * returns the same instance.
     */
    @Override
    public PlacesDao getGeoPlacesDao() {
        if (geoPlacesDao != null) {
            return geoPlacesDao;
        } else {
            synchronized(this) {
                if(geoPlacesDao == null) {
                    geoPlacesDao = new PlacesDaoImpl(this);
                }
                return geoPlacesDao;
            }
        }
    }
}
