/*
 * Holds two static objects, each built with a pair of numbers and a method that creates one table
 * through execSQL on the database it receives. CREATE TABLE IF NOT EXISTS leaves an already
 * existing table untouched, so running either one again does not fail.
 */
package app.location.db;

import b.r.m.a_2;
import b.t.a.b_2;

public final class Migrations {

    /**
     * The location columns match LocationEntity. id is INTEGER PRIMARY KEY AUTOINCREMENT, so the
     * insert's nullif(?, 0) yields new keys.
     */
    public final static a_2 MIGRATION_1_2 = new a_2(1, 2) {
        @Override
        public void a( b_2 database) {
            ((b.t.a.f.a_2) database).d.execSQL("CREATE TABLE IF NOT EXISTS location (speed REAL NOT NULL DEFAULT 0 , time INTEGER NOT NULL DEFAULT 0, lat REAL NOT NULL DEFAULT 0, lng REAL NOT NULL DEFAULT 0, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    }
 };

    /**
     * Version 2 to 3 creates the driver table with its own autoincrement key and every column the
     * schema check expects, driverTime and uploadTime included.
     */
    public final static a_2 MIGRATION_2_3 = new a_2(2, 3) {
        @Override
        public void a( b_2 database) {
            ((b.t.a.f.a_2) database).d.execSQL("CREATE TABLE IF NOT EXISTS driver (highSpeed INTEGER NOT NULL DEFAULT 0 , usePhoneTimes INTEGER NOT NULL DEFAULT 0, speedUp INTEGER NOT NULL DEFAULT 0, speedStop INTEGER NOT NULL DEFAULT 0, lineLong REAL NOT NULL DEFAULT 0, maxSpeed REAL NOT NULL DEFAULT 0, driverTime INTEGER NOT NULL DEFAULT 0, uploadTime INTEGER NOT NULL DEFAULT 0, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        }
    };

}
