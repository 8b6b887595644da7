/*
 * Types that render themselves as JSON text and can be Java-serialized.
 */
package cn.evvinix.run.message;

import java.io.Serializable;

public interface Jsonable extends Serializable
{
    public String toJson();
}
