package cn.evvinix.run.utils;

/**
 * GPSUtil calls this on every timer tick, paused or not. Distance is in metres and duration in
 * whole seconds.
 */
public interface IRunDataCallback {
	/**
	 * @param distance	运动距离
	 * @param duration	运动时长
	 */
	void timerTick(float distance, int duration);
}
