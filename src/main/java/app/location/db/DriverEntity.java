/*
 * A plain value holder for one trip's driving statistics, mapped one field per column of the
 * driver table. equals and hashCode cover all nine fields and compare the floats the same way, so
 * equal objects share a hash.
 */
package app.location.db;

public final class DriverEntity {
    /**
     * 主建
     */
    public int id;

    /**
     * 超速次数
     */
    public int highSpeed;

    /**
     * 使用手机次数
     */
    public int usePhoneTimes;

    /**
     * 急加速
     */
    public int speedUp;

    /**
     * 急刹车
     */
    public int speedStop;

    /**
     * 每次行程的路程长度
     */
    public float lineLong;

    /**
     * 最大速度
     */
    public float maxSpeed;

    /**
     * 行程开始时间
     */
    public long driverTime;

    /**
     * 同步服务器时间
     */
    public long uploadTime;

    /**
     * The last argument, sendTime, is stored in uploadTime.
     */
    public DriverEntity(int id, int highSpeed, int usePhoneTimes, int speedUp, int speedStop, float lineLong, float maxSpeed, long driverTime, long sendTime) {
        this.id = id;
        this.highSpeed = highSpeed;
        this.usePhoneTimes = usePhoneTimes;
        this.speedUp = speedUp;
        this.speedStop = speedStop;
        this.lineLong = lineLong;
        this.maxSpeed = maxSpeed;
        this.driverTime = driverTime;
        this.uploadTime = sendTime;
    }

    @Override
    public String toString() {
        StringBuilder sb =  new StringBuilder("DriverEntity(");
        sb.append("id=").append(this.id);
        sb.append(", highSpeed=").append(this.highSpeed).append(", usePhoneTimes=").append(this.usePhoneTimes);
        sb.append(", speedUp=").append(this.speedUp).append(", speedStop=").append(this.speedStop).append(", lineLong=");
        sb.append(this.lineLong).append(", maxSpeed=").append(this.maxSpeed).append(", driverTime=");
        sb.append(this.driverTime).append(", sendTime=").append(this.uploadTime).append(")");
        return sb.toString();
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) return  true;;
        if (!(object instanceof DriverEntity)) return false;
        DriverEntity other = (DriverEntity) object;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the floatToIntBits values hashCode uses.
        return this.id == other.id && this.highSpeed == other.highSpeed && this.usePhoneTimes == other.usePhoneTimes && this.speedUp
                == other.speedUp && this.speedStop == other.speedStop && Float.compare(this.lineLong, other.lineLong) == 0 && Float.compare(this.maxSpeed, other.maxSpeed) == 0 && this.driverTime == other.driverTime && this.uploadTime == other.uploadTime;

    }
    @Override
    public int hashCode() {
        // Overflow wraps silently. For example, id 1 with every other field zero gives 31^8 =
        // 852891037441, which wraps to -1807454463 as an int.
        return (((((((this.id * 31 + this.highSpeed) * 31 + this.usePhoneTimes) * 31 + this.speedUp) * 31 + this.speedStop) * 31 + Float.floatToIntBits(this.lineLong)) * 31 + Float.floatToIntBits(this.maxSpeed)) * 31 + Long.hashCode(this.driverTime)) * 31 + Long.hashCode(this.uploadTime);
    }
}
