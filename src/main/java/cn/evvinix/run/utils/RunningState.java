package cn.evvinix.run.utils;

/**
 * The states of a run that GPSUtil moves through.
 */
public enum RunningState {
    RunningStateNormal,
    RunningStatePausing,
    RunningStatePaused,
    RunningStatePausingAuto,
    RunningStatePausedAuto,
    RunningStateResuming,
    RunningStateStoped
}
