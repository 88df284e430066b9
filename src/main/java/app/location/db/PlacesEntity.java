/*
 * Describes one geographic place, keyed by id and carrying an openId, a center, a radius and
 * arrive and leave flags. PlacesDaoImpl maps every field to a geo_places column except changeType.
 * equals and hashCode both cover all eight fields, changeType included.
 */
package app.location.db;

import kotlin.jvm.internal.Intrinsics;

public final class PlacesEntity {


    public int id;

    public String openId;


    public double lat;

    public double lng;

    public int radius;

    public boolean arrive;

    public boolean leave;

    /**
     * changeType is neither bound nor read by PlacesDaoImpl, so it lives only in memory and is 0
     * on loaded entities.
     */
    public int changeType;

   public  PlacesEntity(int id, String openId, double lat, double lng, int radius, boolean arrive, boolean leave, int changeType){
        this.id = id;
        this.openId = openId;
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
        this.arrive = arrive;
        this.leave = leave;
        this.changeType =        changeType;


   }

public  PlacesEntity(){
    // The defaults are id 0, an empty openId, lat and lng 0.1, radius 0, both flags false and
    // changeType 0. With id 0, an insert gets a new key.
    this(0,"", 0.1, 0.1, 0, false,false,  0);



}
    @Override
    public boolean equals(Object object) {

        if (this == object) return  true;;
        if (!(object instanceof PlacesEntity)) return false;
        PlacesEntity other = (PlacesEntity) object;
        // Intrinsics.areEqual is null-safe: two null openIds count as equal, and a null never
        // equals a non-null value.
        return this.id == other.id && Intrinsics.areEqual(this.openId, other.openId) && Double.compare(this.lat, other.lat) == 0 && Double.compare(this.lng, other.lng) == 0 && this.radius == other.radius && this.arrive == other.arrive && this.leave == other.leave && this.changeType == other.changeType;

    }

    @Override
    public int hashCode() {
        // A null openId contributes 0. Booleans contribute 1 or 0, matching how the DAO stores
        // them.
        return ((((((this.id * 31 + (this.openId != null ? this.openId.hashCode() : 0)) * 31 + Double.hashCode(this.lat)) * 31 + Double.hashCode(this.lng)) * 31 + Integer.hashCode(this.radius)) * 31 + (this.arrive ? 1 : 0)) * 31 + (this.leave ? 1 : 0)) * 31 + Integer.hashCode(this.changeType);
    }

    @Override
    public String toString() {
        StringBuilder sb =  new StringBuilder("PlacesEntity(");
        sb.append("id=").append(this.id);
        sb.append(", openId=").append(this.openId).append(", lat=").append(this.lat).append(", lng=").append(this.lng);
        sb.append(", radius=").append(this.radius).append(", arrive=").append(this.arrive).append(", leave=").append(this.leave);
        sb.append(", changeType=").append(this.changeType).append(")");
        return sb.toString();
    }

}
