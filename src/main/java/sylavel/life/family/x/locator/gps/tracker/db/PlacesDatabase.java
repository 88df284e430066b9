/*
 * Declares the abstract database type with one getter for each of its three DAOs, plus a shared
 * instance. The nested Holder's static block builds that instance once for the process from the
 * "account.db" file and the application instance. It registers the 1→2 and 2→3 migrations in that
 * order before building.
 */
package sylavel.life.family.x.locator.gps.tracker.db;

import b.r.h_2;

import kotlin.jvm.internal.Intrinsics;

import app.location.db.DriverDao;
import app.location.db.LocationDao;
import app.location.db.Migrations;
import app.location.db.PlacesDao;

import sylavel.life.family.x.locator.gps.tracker.MyApplication;

public abstract class PlacesDatabase extends h_2 {
    public abstract LocationDao getLocationDao();
    public abstract PlacesDao getGeoPlacesDao();
    public abstract DriverDao getDriverDao();
    /**
     * Reading Holder.database runs Holder's static block, so MyApplication.getInstance() must
     * already be usable the first time this class is initialized.
     */
    public static final PlacesDatabase INSTANCE = PlacesDatabase.Holder.database;

    public static final PlacesDatabase EMPTY = null;

    public static final class Holder {
        public static final PlacesDatabase.Holder INSTANCE = new PlacesDatabase.Holder();
        public static final PlacesDatabase database;

        static {
            // The migrations go in version order before the final build call. The result is cast
            // to PlacesDatabase, and the cast throws ClassCastException if the built object is
            // some other type.
            h_2.a_2 builder = a.a.a.a.a_2.a(MyApplication.getInstance(), PlacesDatabase.class, "account.db");
            builder.h = true;
            builder.a(Migrations.MIGRATION_1_2);
            builder.a(Migrations.MIGRATION_2_3);
            h_2 db = builder.a();
            // Throws if the build result is null, so database is never assigned null.
            Intrinsics.checkNotNullExpressionValue(db, "Room.databaseBuilder(\n  …\n                .build()");
            database = (PlacesDatabase) db;
        }
    }
}
