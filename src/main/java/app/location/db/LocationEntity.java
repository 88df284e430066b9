/*
 * Holds one position fix, with one field per column of the location table. equals and hashCode
 * cover all five fields with matching floating-point rules.
 */
package app.location.db;

/**
 * "speed REAL NOT NULL DEFAULT 0 , time INTEGER NOT NULL DEFAULT 0, lat REAL NOT NULL DEFAULT 0, lng REAL NOT NULL DEFAULT 0, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
 */
public final class LocationEntity {

    /**
     * 主建
     */
    public int id;

    /**
     * 纬度
     */
    public double lat;

    /**
     * 经度
     */
    public double lng;

    /**
     * 速度
     */
    public float speed;

    /**
     * 定位得到的定位时候
     */
    public long time;

    @Override
    public boolean equals(Object object) {

        if (this == object) return  true;;
        if (!(object instanceof LocationEntity)) return false;
        LocationEntity other = (LocationEntity) object;
        // Double.compare and Float.compare count NaN as equal to itself and 0.0 as different from
        // -0.0, in line with the bit-based hashes below.
        return this.id == other.id && Double.compare(this.lat, other.lat) == 0 && Double.compare(this.lng, other.lng) == 0 && Float.compare(this.speed, other.speed) == 0 && this.time == other.time;

    }

    @Override
    public int hashCode() {
        // For example, id 1 with lat, lng, speed and time all zero hashes to 31^4 = 923521,
        // because each zero term contributes 0.
        return (((this.id * 31 + Double.hashCode(this.lat)) * 31 + Double.hashCode(this.lng)) * 31 + Float.floatToIntBits(this.speed)) * 31 + Long.hashCode(this.time);
    }

    @Override
    public String toString() {
        StringBuilder sb =  new StringBuilder("LocationEntity(");
        sb.append("id=").append(this.id);
        sb.append(", lat=").append(this.lat).append(", lng=").append(this.lng).append(", speed=");
        sb.append(this.speed).append(", time=").append(this.time).append(")");
        return sb.toString();
    }

    public LocationEntity(int id, double lat, double lng, float speed, long time) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.speed = speed;
        this.time = time;
    }

    /**
     * Every field is zero. An id of 0 is turned into NULL by the DAO's insert, so the row gets a
     * new key.
     */
    public LocationEntity() {
        this(0, 0.0, 0.0, 0.0F, 0L);
    }
}
