/*
 * Declares the location data-access type that LocationDaoImpl implements.
 */
package app.location.db;

public interface LocationDao {
}
