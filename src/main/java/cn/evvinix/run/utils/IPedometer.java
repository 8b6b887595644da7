/*
 * Pedometer contract: input takes six sensor values and returns an int, and getSteps reports the
 * current step count.
 */
package cn.evvinix.run.utils;

/**
 * 计步器接口
 *
 */
public interface IPedometer {

    public abstract int input(double ux, double uy, double uz, double ax, double ay, double az);

    /**
     * 获取计步器当前时间的步数
     */
    public abstract int getSteps();
}
