/*
 * Wraps a single long query value in a Serializable holder; the value defaults to 0 when unset.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

public class Movement_GPS_Data implements Serializable {

    private long query;

    public long getQuery() {
        return query;
    }

    public void setQuery(long query) {
        this.query = query;
    }
}
