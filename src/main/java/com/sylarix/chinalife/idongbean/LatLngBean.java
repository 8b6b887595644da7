/*
 * Maps one track point to a row of the latlng table through LiteOrm annotations. Each column has a
 * getter and setter except id.
 */
package com.sylarix.chinalife.idongbean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One point of a run's track, stored under latLngId (the run's start time) with its pace in seconds.
 */
@Table("latlng")
public class LatLngBean implements Serializable {

    /**
     * The database assigns this on insert.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    @Column("latLngId")
    public String latLngId;//轨迹ID
    @Column("latitude")
    public double latitude;
    @Column("longitude")
    public double longitude;
    @Column("speed")
    public Double speed;//配速(秒)

    public String getLatLngId() {
        return latLngId;
    }

    public void setLatLngId(String latLngId) {
        this.latLngId = latLngId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Double getSpeed() {
        return speed;
    }

    /**
     * Takes a primitive, so null cannot be set through this method.
     */
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "LatLngBean{" + latLngId + "," + latitude + "," + longitude + "," + speed + "}";
    }
}
