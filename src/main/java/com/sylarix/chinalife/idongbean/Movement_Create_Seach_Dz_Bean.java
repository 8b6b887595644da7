package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

/**
 * A place found by the place search (nearby POIs or input tips): name, address line, and gpsX =
 * longitude, gpsY = latitude as text. Goes back to the create screens as the "bean" extra.
 */
public class Movement_Create_Seach_Dz_Bean implements Serializable {

    private String name;
    private String data;
    private String gpsX;
    private String gpsY;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getGpsX() {
        return gpsX;
    }

    public void setGpsX(String gpsX) {
        this.gpsX = gpsX;
    }

    public String getGpsY() {
        return gpsY;
    }

    public void setGpsY(String gpsY) {
        this.gpsY = gpsY;
    }

    @Override
    public String toString() {
        return "Movement_Create_Seach_Dz_Bean{name='" + name + "', data='" + data + "', gpsX='" + gpsX + "', gpsY='" + gpsY + "'}";
    }
}
