/*
 * Declares the places data-access type that PlacesDaoImpl implements.
 */
package app.location.db;

public interface PlacesDao {
}
