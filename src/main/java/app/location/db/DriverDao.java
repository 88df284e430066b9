/*
 * Declares the driver data-access type that DriverDaoImpl implements.
 */
package app.location.db;

public interface DriverDao {
}
