/*
 * Row model for one ad impression, holding a database id, a unit id, a value and a time; the Room
 * DAO reads and writes it through these getters and setters.
 */
package com.dorroto.sdk.amberadsdk.config.db.bean;

public class AdImpressionInfo {

    /**
     * An id of 0 means not yet assigned; the DAO's insert binds it through nullif, so the database
     * stores NULL in its place.
     */
    public long id;


    //unit_id
    public String unitId;

    //展示价值
    public double value;

    //时间
    public long timestamp;

    public void setId(long id) {
        this.id = id;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getValue() {
        return value;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getId() {
        return id;
    }

    public String getUnitId() {
        return unitId;
    }

    @Override
    public String toString() {
        return "AdImpressionValue{" +
                "id=" + id +
                ", unitId=" + unitId +
                ", value=" + value +
                ", timestamp=" + timestamp +
                '}';
    }
}
