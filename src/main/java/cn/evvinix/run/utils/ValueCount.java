/*
 * Mutable pair of a float value and an int count, both public.
 */
package cn.evvinix.run.utils;

public class ValueCount {
    public float value;
    public int count;
    public ValueCount(float value, int count) {
        this.value = value;
        this.count = count;
    }
}
