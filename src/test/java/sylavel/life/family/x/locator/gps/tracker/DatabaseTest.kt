/*
 * Covers PlacesDatabase storage. A file left at version 1 is migrated to version 3 with its
 * geo_places row intact. A version 2 file whose location table lacks the expected columns fails
 * validation with an IllegalStateException naming that table. The places DAO supports insert,
 * lookup, update, listing and delete. oldFile writes the raw SQLite file, and open builds a
 * database over it with both migrations registered.
 */
package sylavel.life.family.x.locator.gps.tracker

import android.database.sqlite.SQLiteDatabase
import app.location.db.DriverDaoImpl
import app.location.db.DriverEntity
import app.location.db.Migrations
import app.location.db.PlacesDaoImpl
import app.location.db.PlacesEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sylavel.life.family.x.locator.gps.tracker.TestApp.app
import sylavel.life.family.x.locator.gps.tracker.db.PlacesDatabase

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /** A file as an older version of the app left it. */
    private fun oldFile(name: String, version: Int, vararg tables: String) {
        // The databases directory is created first so SQLite can open the file in a fresh test
        // app.
        val file = app.getDatabasePath(name).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `geo_places` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openId` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `radius` INTEGER NOT NULL, `arrive` INTEGER NOT NULL, `leave` INTEGER NOT NULL)")
            tables.forEach { db.execSQL(it) }
            db.execSQL("INSERT INTO geo_places (openId, lat, lng, radius, arrive, leave) VALUES ('old', 1, 2, 3, 1, 0)")
            // The version is stored as SQLite's user_version, the number the migrations start
            // from. Every file also gets one geo_places row with openId 'old'.
            db.version = version
        }
    }

    private fun open(name: String): PlacesDatabase {
        // The builder gets MIGRATION_1_2 and MIGRATION_2_3, so a version 1 file passes through
        // both steps to reach 3.
        val builder = a.a.a.a.a_2.a(app, PlacesDatabase::class.java, name)
        builder.h = true
        builder.a(Migrations.MIGRATION_1_2)
        builder.a(Migrations.MIGRATION_2_3)
        return builder.a()
    }

    @Test
    fun theDatabaseIsCreatedAtVersionThreeOrUpgradedFromOne() {
        assertEquals(3, PlacesDatabase.INSTANCE.writableDatabase.d.version)
        oldFile("v1.db", 1)
        val upgraded = open("v1.db")
        // Inserting a driver row after the upgrade shows that the migrated file has a usable
        // driver table, and the old place is still the only one listed.
        assertEquals(3, upgraded.writableDatabase.d.version)
        (upgraded.driverDao as DriverDaoImpl).insertDriver(DriverEntity(0, 1, 0, 0, 0, 1f, 1f, 5L, 6L))
        assertEquals("old", (upgraded.geoPlacesDao as PlacesDaoImpl).getAll().single().openId)
    }

    @Test
    fun aFileWhoseTablesDifferFailsItsValidation() {
        // The prepared location table has only id and lat, so validation fails, and the message
        // must name the location table together with its entity class.
        oldFile("v2.db", 2, "CREATE TABLE location (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, lat REAL NOT NULL)")
        val error = assertThrows(IllegalStateException::class.java) { open("v2.db").writableDatabase }
        assertEquals(true, error.message!!.contains("location(sylavel.life.family.x.locator.gps.tracker.db.LocationEntity)"))
    }

    @Test
    fun placesAreInsertedFoundUpdatedListedAndDeleted() {
        TestApp.start()
        val dao = PlacesDatabase.INSTANCE.geoPlacesDao as PlacesDaoImpl
        // The two places differ in every flag. getAll lists them as a then b, which the update
        // check relies on.
        dao.insertPlace(PlacesEntity(0, "a", 1.0, 2.0, 30, true, false, 0))
        dao.insertPlace(PlacesEntity(0, "b", 3.0, 4.0, 50, false, true, 0))
        val a = dao.findByOpenId("a")!!
        assertEquals(30, a.radius)
        assertNull(dao.findByOpenId("c"))
        a.radius = 40
        a.leave = true
        dao.updatePlace(a)
        assertEquals(listOf("a 40 true true", "b 50 false true"), dao.getAll().map { "${it.openId} ${it.radius} ${it.arrive} ${it.leave}" })
        // deleteAll removes the entity passed, leaving only b.
        dao.deleteAll(listOf(a))
        assertEquals(listOf("b"), dao.getAll().map { it.openId })
    }
}
