/*
 * Tracks one run through a shared singleton. Location fixes arrive in onLocationChanged, become
 * way points and add to a distance total. A 5-second timer tick accumulates elapsed time and
 * re-registers updates when accurate fixes stop. While no accurate fix is held, the tick adds
 * distance estimated from steps instead. runState drives pause and resume, and
 * resolveLocationState turns the transitional states into a single Pause or Resume marker on the
 * next way point or step point. startRun must precede stopRun and the step and heart-rate
 * recorders, since they use the session objects it creates.
 */
package cn.evvinix.run.utils;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import cn.evvinix.run.message.ActivityDetailBean;
import cn.evvinix.run.message.ActivityMetricsBean;
import cn.evvinix.run.message.ActivitySnapshotsBean;
import cn.evvinix.run.message.GeoInfoBean;
import cn.evvinix.run.message.GeoWayPointBean;
import cn.evvinix.run.message.HeartratePointBean;
import cn.evvinix.run.message.SnapshotInfoBean;
import cn.evvinix.run.message.StepPointBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GPSUtil {
    static {
        // Runs once at class load. If the native library cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError and the class fails to initialise.
        System.loadLibrary("runagain");
    }

    /**
     * Event codes given to onGpsEvent; only EVENT_SATELLITE_STATUS does any work there, and all
     * other codes fall to the default branch.
     */
    public static final int EVENT_STARTED = 1;
    public static final int EVENT_STOPPED = 2;
    public static final int EVENT_FIRST_FIX = 3;
    public static final int EVENT_SATELLITE_STATUS = 4;
    public static final int EVENT_OTHER = 5;

    private static final String TAG = "GPSUtil";

    /**
     * flushSegment adds a step-based distance only once more than this many whole seconds have
     * passed since the last recorded segment.
     */
    private static final int MIN_SEGMENT_SECONDS = 20;

    /**
     * Two consecutive fixes further apart than this, by location time, are not joined by distance;
     * the newer one is marked Resume instead.
     */
    private static final int MAX_FIX_GAP_MS = 60000;
    /**
     * How long one fix within the accuracy threshold holds off re-registration; updateAccuracy and
     * restartIfStale push fixTimeout this far ahead.
     */
    private static final int GOOD_FIX_HOLD_MS = 60000;
    private static final int INIT_GRACE_MS = 10000;
    private static final int RESUME_GRACE_MS = 10000;

    /**
     * runValid becomes true once the total reaches this many metres, and stays true for the rest
     * of the session.
     */
    private static final float MIN_VALID_DISTANCE_M = 100;

    private static final int SPEED_WINDOW_SIZE = 10;

    private static final long TIMER_INTERVAL_MS = 5000;
    private static final float DEFAULT_ACCURACY_THRESHOLD = 4.0F;

    // Sliding window of recent distance segments, used for the speed estimate
    private static final ValueCount[] speedWindow = new ValueCount[10];
    /**
     * Slot in speedWindow that is written next. It wraps to 0 after SPEED_WINDOW_SIZE writes, and
     * windowFull then stays true so each later write first subtracts the entry it overwrites.
     */
    private static int windowIndex = 0;
    private static boolean windowFull = false;

    /**
     * Running sums of the value and count fields of the entries in speedWindow. recordDistance
     * keeps them in step with the array, so applySpeed needs no loop.
     */
    private static double windowDistance = 0;
    private static long windowDurationMs = 0;

    // 记录里程开始时间点 (ms)
    private static int startTimePoint = 0;
    private static boolean isSampling = false;

    static GPSUtil instance = null;

    /**
     * Set when a fix meets the accuracy threshold and cleared by restartIfStale. While it is
     * false, every running timer tick tries a step-based distance estimate.
     */
    private static boolean accuracyLocked = false;
    /** Last known state of location manager / provider */
    private static boolean gpsFixing = true;

    private CountDownTimer tickTimer;
    private boolean listening;
    /**
     * Wall-clock time after which restartIfStale re-registers updates, unless a fix at or under
     * the threshold has pushed it forward first.
     */
    private long fixTimeout;
    /**
     * Wall-clock time up to which elapsedMs has been accumulated. It is -1 while paused, which
     * turns accumulateDuration into a no-op so paused time is not counted.
     */
    private long lastUpdateTime;
    private long nextCheckTime;
    private float lastSpeed;
    /**
     * Distance at which the next per-kilometre split is taken: 1000, then 2000, and so on.
     */
    private float snapshotDistance;
    /**
     * totalDuration at the last split, so each SnapshotInfoBean holds the seconds for that
     * kilometre alone.
     */
    private int snapshotDuration;
    private List<SnapshotInfoBean> snapshots;
    private RouteWayPoint lastWayPoint;
    private float maxSpeed, minSpeed;
    private ActivityDetailBean activityDetail;
    private ActivityDetailBean continuedDetail;
    /**
     * Run time in milliseconds, excluding pauses; metrics.totalDuration is this value divided by
     * 1000.
     */
    private int elapsedMs;
    private boolean wasStarted;
    private long resumeGraceUntil;
    private boolean runValid;
    private LocationForwarder motionListener;
    private GpsStatusForwarder stepListener;
    private SensorEventListener sensorListener;
    private boolean gpsStarted;
    // 上次的脚步数
    private int lastSteps;
    private boolean hasAccuracy;
    private int sampleCount;

    protected GeoInfoBean geoInfo;
    protected ActivityMetricsBean metrics;
    protected Handler handler;

    private short lastBpm = -1;
    private int satelliteCount = 0;
    private Context context;
    private IRunDataCallback callback;
    private long pendingActivityId;
    protected long startTime;

    private int tickCount;
    private int fixCount;
    private int pauseCount;
    private int pauseSeconds;
    private int skipCount;
    private int stepCount;

    private long maxDuration;

    /**
     * Current running state of the app.
     */
    private RunningState runState;
    private boolean pendingStart;
    /**
     * Reset to 100000 whenever listening starts, restarts or stops, so getGPSAccuracy reports a
     * large value until the next fix arrives.
     */
    private double gpsAccuracy;
    private double lastRawAccuracy;
    private LocationManager locationManager;

    /**
     * Objects come only from getInstance. A new object starts in the stopped state, with no
     * pending activity and no start time.
     */
    private GPSUtil(Context context) {
        this.context = context;
        this.callback = null;
        pendingActivityId = -1;
        startTime = -1;
        tickCount = 0;
        fixCount = 0;
        pauseCount = 0;
        pauseSeconds = 0;
        skipCount = 0;
        stepCount = 0;
        maxDuration = 0;
        runState = RunningState.RunningStateStoped;
        pendingStart = false;
        gpsAccuracy = 100000;
        lastRawAccuracy = -1;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Estimates a distance from the steps taken, scaled by the cadence (steps per minute).
     * @param steps
     * @param durationSeconds
     * @return		估算的距离
     */
    private float estimateStepsByPace(int steps, float durationSeconds) {
        float ret = 0;
        if (durationSeconds > 0) {
            // Cadence in steps per minute. E.g. 300 steps in 100 s gives 180; that is not above
            // 180, so it falls in the over-170 band and returns 300 × 1.05 = 315. A zero or
            // negative duration returns 0.
            float pace = steps * 60 / durationSeconds;
            if (pace > 180) {
                ret = (float) steps * 1.1f;
            }
            else if (pace > 170) {
                ret = (float) steps * 1.05f;
            }
            else if (pace > 160) {
                ret = (float) steps * 1.0f;
            }
            else if (pace > 140) {
                ret = (float) steps * 0.9f;
            }
            else if (pace > 120) {
                ret = (float) steps * 0.7f;
            }
            else {
                ret = (float) steps * 0.5f;
            }
        }
        return ret;
    }

    private int estimateCalories(float distance, int duration) {
        // A non-positive duration or distance returns 0, which also keeps calcCalories from
        // dividing by zero minutes.
        if (duration <= 0 || distance <= 0) return 0;
        int calories = calcCalories(distance, duration, false);
        return calories;
    }

    // 卡路里 = k * (3.5 + 0.2 v) * t
    private static int calcCalories(float distance, int duration, boolean bWomen) {
        double minutes = duration / 60.0F;
        // Worked example for 1000 m in 300 s: minutes = 5, speed term = 1000 / 5 × 0.2 = 40, (40 +
        // 3.5) × 5 = 217.5, then × 0.295 = 64.16, truncated to 64.
        return (int) ((bWomen ? 0.345 : 0.295) * ((distance / minutes * 0.2 + 3.5) * minutes));
    }

    private StepPointBean recordStepPoint(LocationState state) {
        // Refreshes both step totals in metrics from StepCounter before building the point, so the
        // point and the metrics agree.
        metrics.totalSteps = StepCounter.getInstance().getSelfSteps();
        metrics.pedometerSteps = StepCounter.getInstance().getSystemSteps();
        return new StepPointBean(metrics.totalSteps, metrics.totalDistance, state.value, metrics.totalDuration);
    }

    /** Formats the time per kilometre as minutes'seconds". */
    private String formatPace(long duration, float distance) {
        String ret = "00'00\"";

        if (distance <= 0) return ret;

        new DecimalFormat("0.00");

        // Seconds per kilometre. E.g. 300 s over 1000 m gives 300, so minute = 5 and second = 0,
        // formatted as 05'00". Minutes are not capped, so a pace of 100 minutes or more prints
        // three digits.
        long buffer = (long) (duration / (distance / 1000.0F));
        int minute = (int) (buffer / 60);
        int second = (int) (buffer - minute * 60);

        String minuteStr = minute < 10 ? String.format("0%d'", minute) : String.format("%d'", minute);
        String secondStr = second < 10 ? String.format("0%d\"", second) : String.format("%d\"", second);
        ret = String.format("%s%s", minuteStr, secondStr);
        return ret;
    }

    private boolean isValidLocation(Location location) {
        return true;
    }

    private void startListening() {
        gpsAccuracy = 100000;
        lastRawAccuracy = -1;
        // The two forwarders are created once and reused by later runs. registerSensors then hands
        // them to GpsHelper.
        if (stepListener == null) {
            stepListener = new GpsStatusForwarder(this);
        }
        if (motionListener == null) {
            motionListener = new LocationForwarder(this);
        }
        // pendingStart is true only when a positive activity id was set before listening began.
        pendingStart = pendingActivityId > 0;
        listening = true;
        satelliteCount = 0;
        registerSensors();
    }

    /**
     * If no accurate fix has arrived for a minute, register the updates again.
     */
    private void restartIfStale(long timeNow) {
        // Equivalent to timeNow > fixTimeout. Updates are re-registered only once the last good
        // fix is over GOOD_FIX_HOLD_MS old. fixTimeout then moves a full minute ahead, so the next
        // attempt waits rather than repeating on every tick.
        if (listening && (timeNow + GOOD_FIX_HOLD_MS - fixTimeout) > GOOD_FIX_HOLD_MS) {
            gpsAccuracy = 100000;
            accuracyLocked = false;
            registerSensors();
            fixTimeout = timeNow + GOOD_FIX_HOLD_MS;
        }
    }

    /**
     * 注册侦听器
     */
    private void registerSensors() {
        GpsHelper.getInstance().startUpdates(context, motionListener, stepListener);
    }

    private void unregisterSensors() {
        // Guarded by listening so that a second stop does not call GpsHelper again. It also drops
        // pending PollHandler messages and the handler itself.
        if (listening) {
            gpsAccuracy = 100000;
            lastRawAccuracy = -1;
            GpsHelper.getInstance().stopUpdates(context, motionListener, stepListener);
            listening = false;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    final void onTimerTick() {
        long timeNow = System.currentTimeMillis();

        // Only a running or resuming run checks for stale fixes and adds step-based segments.
        if (runState == RunningState.RunningStateNormal || runState == RunningState.RunningStateResuming) { // running
            restartIfStale(timeNow);
            maybeRecordSegment();
            refreshState(true, false);
        }
        // The callback runs before accumulateDuration, so it sees totals as of the previous
        // accumulation. That accumulation is a no-op while paused.
        if (callback != null) {
            callback.timerTick(getTotalDistance(), getTotalDuration());
        }
        accumulateDuration(timeNow);
    }

    public static GPSUtil getInstance(Context context) {
        // Double-checked lazy creation; the Context from the first call is kept, and later
        // arguments are ignored.
        if (instance == null) {
            synchronized (GPSUtil.class) {
                if (instance == null) {
                    instance = new GPSUtil(context);
                }
            }
        }
        return instance;
    }

    /** The accuracy in meters, at or below which a fix counts as good. */
    private static float getAccuracyThreshold() {
        // Read from GpsHelper on each call, so a change there applies from the next fix onward.
        return GpsHelper.getInstance().getSpeedThreshold();
    }

    /** Distance above which a step between two fixes counts as a jump. */
    private static float getMaxAccuracy() {
        return GpsHelper.getInstance().getMaxDistance();
    }

    /*
     * 开始跑步
     * @param activityId	用于断点续跑，大于0表示继续的跑步的ID
     */
    public void startRun(long activityId) {
        StepCounter.getInstance().enable(context);
        wasStarted = false;
        startListening();
        maxSpeed = 0;
        minSpeed = 100000;
        // lastUpdateTime must be set before initSession, which derives startTime and nextCheckTime
        // from it.
        lastUpdateTime = System.currentTimeMillis();
        resumeGraceUntil = lastUpdateTime + INIT_GRACE_MS;
        fixTimeout = lastUpdateTime + GOOD_FIX_HOLD_MS;
        initSession(activityId);
    }

    /**
     * Setup the starting state of the run, when it starts.
     * @param activityId	用于断点续跑，大于0表示继续的跑步的ID
     */
    private void initSession(long activityId) {
        // 几何信息
        geoInfo = new GeoInfoBean(new ArrayList<GeoWayPointBean>(), 0, 0, 0, 0, new ArrayList<StepPointBean>(), new ArrayList<HeartratePointBean>(), 0);
        // 运动指标
        metrics = new ActivityMetricsBean(0, 0, 0, 0, 0, 0);
        runValid = false;
        // A positive id (a continued run) starts now. Otherwise the negated id is used as the
        // start time, so an id of 0 gives 0, and shouldRecord then rejects every fix.
        startTime = (activityId > 0) ? lastUpdateTime : -1 * activityId;

        tickCount = 0;
        fixCount = 0;
        pauseCount = 0;
        pauseSeconds = 0;
        skipCount = 0;
        stepCount = 0;

        nextCheckTime = lastUpdateTime + MAX_FIX_GAP_MS;
        lastSpeed = -1;
        lastWayPoint = null;
        runState = RunningState.RunningStateNormal;
        snapshots = new ArrayList<SnapshotInfoBean>();
        snapshotDistance = 1000;
        snapshotDuration = 0;
        sampleCount = 0;
        List<ActivitySnapshotsBean> activitySnapshots = new ArrayList<ActivitySnapshotsBean>();
        activitySnapshots.add(new ActivitySnapshotsBean((byte) 0, snapshots));
        activityDetail = new ActivityDetailBean(activityId, geoInfo, metrics,
                activitySnapshots, (byte) 0, (byte) 0, startTime, startTime,
                startTime, (byte) 16, 0, true, (short) 1, (byte) 1);
        refreshState(true, true);

        StepCounter.getInstance().clearPreferences(context);
        elapsedMs = metrics.totalDuration * 1000;
        // A continued run keeps a second detail with an empty GeoInfoBean and sets maxDuration to
        // 0. A new run gets Long.MAX_VALUE, so the wall-clock comparison in checkMaxDuration can
        // never succeed.
        if (activityDetail.activityID > 0) {
            continuedDetail = new ActivityDetailBean(activityDetail.activityID,
                    new GeoInfoBean(new ArrayList<GeoWayPointBean>(), 0, 0, 0, 0, new ArrayList<StepPointBean>(),
                            new ArrayList<HeartratePointBean>(), 0),
                    activityDetail.metrics, activityDetail.snapshots, activityDetail.activityType, activityDetail.gpsType,
                    activityDetail.startTime, 0, 0, activityDetail.timeZone,
                    0, activityDetail.cheatReview, (short) 1, (byte) 1);
            maxDuration = 0;
        } else {
            continuedDetail = null;
            maxDuration = Long.MAX_VALUE;
        }
        // The speed window is static, so it is reset here to keep segments from an earlier run out
        // of the new speed estimate.
        windowIndex = 0;
        windowFull = false;
        windowDistance = 0;
        windowDurationMs = 0;
        startTimePoint = elapsedMs;
        // Step baseline for the first segment; calcSegmentFactor measures steps taken since this
        // value.
        lastSteps = StepCounter.getInstance().getSelfSteps();
        handler = new PollHandler(this);
        // Posts the first PollHandler message one second from now; startTimer then begins the
        // 5-second ticks.
        handler.sendEmptyMessageDelayed(0, 1000);
        startTimer();
    }

    void onGpsEvent(int event) {
        switch (event) {
            case EVENT_SATELLITE_STATUS:
                if (locationManager != null) {
                    GpsStatus status = locationManager.getGpsStatus(null);
                    int maxSatellites = status.getMaxSatellites();
                    int count = 0;
                    Iterator<GpsSatellite> it = status.getSatellites().iterator();
                    // Counts the reported satellites, capped at getMaxSatellites; only the count
                    // is kept, not the satellite data.
                    while (it.hasNext() && count < maxSatellites) {
                        it.next();
                        count++;
                    }
                    if (count != satelliteCount) {
                        satelliteCount = count;
                    }
                }
                break;
            default:
                break;
        }
    }

    private float calcSegmentFactor(float segmentDurationSecond) {
        if (segmentDurationSecond > 0) {
            // Distance estimated from the steps taken since the last recorded segment, using the
            // segment's length in seconds as duration.
            float ret = estimateStepsByPace(StepCounter.getInstance().getSelfSteps() - lastSteps, segmentDurationSecond);
            return ret;
        }
        return 0;
    }

    private void recordDistance(float distance) {
        if (distance > 0) {
            // Ring buffer of the last SPEED_WINDOW_SIZE segments; once it is full, the entry about
            // to be overwritten is first taken out of the sums. Each entry stores metres and the
            // milliseconds since the previous segment.
            if (windowFull) {
                windowDistance -= speedWindow[windowIndex].value;
                windowDurationMs -= speedWindow[windowIndex].count;
            }
            speedWindow[windowIndex] = new ValueCount(distance, elapsedMs - startTimePoint);
            windowDistance += speedWindow[windowIndex].value;
            windowDurationMs += speedWindow[windowIndex].count;
            ++windowIndex;
            if (windowIndex >= SPEED_WINDOW_SIZE) {
                windowIndex = 0;
                windowFull = true;
            }
            metrics.totalDistance += distance;
            if (!runValid && metrics.totalDistance >= MIN_VALID_DISTANCE_M) runValid = true;
            // Split check with 5 m of slack. At 996 m the total passes 995, so a split for the
            // seconds since the last one is added and the next threshold becomes 2000. One call
            // adds at most one split, however long the segment.
            if (metrics.totalDistance >= snapshotDistance - 5) {
                snapshotDistance += 1000;
                snapshots.add(new SnapshotInfoBean(metrics.totalDuration - snapshotDuration));
                snapshotDuration = metrics.totalDuration;
            }
            // The next segment's duration counts from here. This only happens for positive
            // distances, so a zero segment's time carries into the next one.
            startTimePoint = elapsedMs;
        }
        // The step baseline moves even for a zero distance, so those steps are not counted again
        // later.
        lastSteps = StepCounter.getInstance().getSelfSteps();
    }

    private void onFilteredLocation(Location location) {
    }

    private void accumulateDuration(long timeNow) {
        if (lastUpdateTime > 0) {
            elapsedMs += (int) (timeNow - lastUpdateTime);
            // totalDuration is the floor of elapsedMs in seconds, e.g. 12500 ms gives 12.
            metrics.totalDuration = elapsedMs / 1000;
            lastUpdateTime = timeNow;
        }
    }

    private void onHeartRate(int bpm) {
    }

    void onStatusMessage(String status) {
    }

    private boolean shouldRecord(Location location) {
        // Requires a positive startTime and a state other than stopped or fully paused. Pausing
        // and PausingAuto still pass, so the next fix can record the pause marker.
        return startTime > 0
                && runState != RunningState.RunningStateStoped
                && runState != RunningState.RunningStatePausedAuto
                && runState != RunningState.RunningStatePaused
                && isValidLocation(location);
    }

    void onLocationChanged(Location location) {
        long timeNow = System.currentTimeMillis();
        gpsFixing = true;
        updateAccuracy(location, timeNow);
        onFilteredLocation(location);
        if (shouldRecord(location)) {
            // Must run once per recorded fix, before the way point is built, because it may
            // advance runState out of a transitional state.
            LocationState state = resolveLocationState();
            accumulateDuration(timeNow);

            GeoWayPointBean gwp = new GeoWayPointBean((float) location.getLatitude(), (float) location.getLongitude(),
                    (float) location.getAltitude(), location.getSpeed(), state.value, metrics.totalDuration);
            RouteWayPoint fix = new RouteWayPoint(gwp, location.getTime());
            if (lastWayPoint == null) {
                geoInfo.startLatitude = fix.getLatitude();
                geoInfo.startLongtitude = fix.getLongitude();
                // The first fix sets the start position and stores the time before it as GPS
                // waiting time. The first split is measured from this point.
                snapshotDuration = metrics.gpsWasteTime = metrics.totalDuration;
            } else if (lastWayPoint.getState() != LocationState.LocationStatePause
                    && state != LocationState.LocationStatePause
                    && state != LocationState.LocationStateResume) {
                // Distance is only added when neither this point nor the previous one is a pause
                // or resume marker, so the gap across a pause is not counted.
                float distance = lastWayPoint.distanceToPoint(fix);
                float elevationDelta = fix.getElevation() - lastWayPoint.getElevation();
                // Only climbs are summed into elevationMax; descents are ignored.
                if (elevationDelta > 0) geoInfo.elevationMax += elevationDelta;

                // Read before recordDistance resets startTimePoint, so it gives the length of the
                // segment just finished.
                float segmentDuration = (elapsedMs - startTimePoint) * 0.001f;
                // A gap of over a minute, or a jump longer than GpsHelper's maximum distance,
                // turns this point into a Resume marker and adds no distance.
                if (fix.getTime() - lastWayPoint.getTime() > MAX_FIX_GAP_MS) {
                    gwp.state = LocationState.LocationStateResume.value;
                    distance = 0;
                } else if (distance > getMaxAccuracy()) { // notice, distance jump immensely
                    gwp.state = LocationState.LocationStateResume.value;
                    distance = 0; // skip this segment
                } else {
                    distance = lastWayPoint.distanceToPoint(fix);
                }

                recordDistance(distance);
                // The speed is written into gwp before addWayPoint stores it.
                applySpeed(gwp, distance, segmentDuration); // gps移动速度
            }
            // Every recorded fix is appended, including pause markers and points whose distance
            // was skipped.
            addWayPoint(location, gwp);
        }
    }

    private void updateAccuracy(Location location, long timeNow) {
        if (location.getAccuracy() > 0) hasAccuracy = true;
        lastRawAccuracy = gpsAccuracy = location.getAccuracy();
        // A fix at or under the threshold holds off restartIfStale for another minute. It also
        // locks accuracy, which stops step-based segments.
        if (gpsAccuracy <= getAccuracyThreshold()) {
            fixTimeout = timeNow + GOOD_FIX_HOLD_MS;
            accuracyLocked = true;
        }
    }

    private void addWayPoint(Location location, GeoWayPointBean gwp) {
        lastWayPoint = new RouteWayPoint(gwp, location.getTime());
        if (geoInfo.wayPoints == null) geoInfo.wayPoints = new ArrayList<GeoWayPointBean>();
        geoInfo.wayPoints.add(gwp);

        // Negative speeds are left out of the maximum and minimum.
        if (lastWayPoint.getSpeed() >= 0) {
            if (lastWayPoint.getSpeed() > maxSpeed) maxSpeed = lastWayPoint.getSpeed();
            if (lastWayPoint.getSpeed() < minSpeed) minSpeed = lastWayPoint.getSpeed();
        }
    }

    private void logDetail(ActivityDetailBean detail, String tag) {
    }

    private LocationState resolveLocationState() {
        LocationState state = LocationState.LocationStateNormal;
        // Transitional states are consumed here. The first caller after a pause request moves
        // Pausing to Paused and gets Pause; the first after a resume moves Resuming to Normal and
        // gets Resume. So only one point carries each marker. The stopped state maps to Normal.
        switch (runState) {
            case RunningStatePausing:
                runState = RunningState.RunningStatePaused;
                state = LocationState.LocationStatePause;
                break;
            case RunningStatePaused:
                state = LocationState.LocationStatePause;
                break;
            case RunningStateResuming:
                runState = RunningState.RunningStateNormal;
                state = LocationState.LocationStateResume;
                break;
            case RunningStatePausingAuto:
                runState = RunningState.RunningStatePausedAuto;
                state = LocationState.LocationStatePause;
                break;
            case RunningStatePausedAuto:
                state = LocationState.LocationStatePause;
                break;
            case RunningStateStoped:
                state = LocationState.LocationStateNormal;
                break;
            default:
                break;
        }
        return state;
    }

    private void applySpeed(GeoWayPointBean gwp, float distance, float duration) {
        if (windowFull) {
            // Once the window is full, speed is total metres over total seconds of the last ten
            // segments, e.g. 500 m over 200000 ms gives 2.5 m/s. Before that it is this segment's
            // distance over its duration, and it is left unchanged when either is zero.
            gwp.speed = windowDurationMs > 0 ? (float) (1000 * windowDistance / (double) windowDurationMs) : 0;
        } else if (duration > 0 && distance > 0) {
            gwp.speed = distance / duration;
        }
    }

    void onProviderEnabled(String provider) {
        registerSensors();
        gpsFixing = true;
    }

    void onProviderStatus(String provider, int status, Bundle extras) {
        // Updates are registered again when the provider becomes available. Any other status marks
        // GPS as not fixing and clears the raw accuracy.
        if (status == LocationProvider.AVAILABLE) {
            registerSensors();
            gpsFixing = true;
        } else {
            gpsFixing = false;
            lastRawAccuracy = -1;
        }
    }

    private void refreshState(boolean runState, boolean force) {
    }

    private void startTimer() {
        if (tickTimer == null) {
            // Created once per session. A countdown of Integer.MAX_VALUE ms, about 24.8 days,
            // keeps ticking every 5 s until stopRun cancels it.
            tickTimer = new TrackTimer(this, Integer.MAX_VALUE, TIMER_INTERVAL_MS);
            tickTimer.start();
        }
    }

    final void recordHeartrate() {
        // No heart-rate points are added while fully paused.
        if (runState == RunningState.RunningStatePaused || runState == RunningState.RunningStatePausedAuto) {
            return;
        }
        // Without a reading, a single 0 point is added after the last non-zero point, so a gap is
        // marked once. Nothing is added if no points exist yet.
        if (lastBpm <= 0) {
            int pointsNum = geoInfo.heartratePoints.size();
            if (pointsNum > 0 && geoInfo.heartratePoints.get(pointsNum - 1).bpm != 0) {
                lastBpm = 0;
                HeartratePointBean fix = new HeartratePointBean(lastBpm, metrics.totalDuration);
                geoInfo.heartratePoints.add(fix);
            }
        } else {
            HeartratePointBean fix = new HeartratePointBean(lastBpm, metrics.totalDuration);
            geoInfo.heartratePoints.add(fix);
        }
    }

    final void recordStepPoint() {
        // Advances transitional run states in the same way onLocationChanged does.
        LocationState state = resolveLocationState();
        int pointsNum = geoInfo != null ? (geoInfo.stepPoints != null ? geoInfo.stepPoints.size() : 0) : 0;
        boolean firstOne = true;
        if (pointsNum > 0) {
            StepPointBean up = geoInfo.stepPoints.get(pointsNum - 1);
            // Skips a second pause point in a row, and any point whose step count equals the
            // previous one's.
            if (up.state == LocationState.LocationStatePause.value && state == LocationState.LocationStatePause) {
                return;
            } else if (up.steps == StepCounter.getInstance().getSelfSteps()) {
                return;
            } else {
                firstOne = false;
            }
        }

        StepPointBean stepPoint = recordStepPoint(state);
        if (firstOne) {
            geoInfo.stepPoints.add(stepPoint);
        } else {
            StepPointBean down = stepPoint;
            // instance is this object, since the private constructor is only called from
            // getInstance, so both branches append to the same list.
            instance.geoInfo.stepPoints.add(down);
        }
    }

    public static native float maxDistFromZero(float cumulativeDistance);

    /** Pause */
    public void pauseRun() {
        // Only a running or resuming run can pause. Time up to now is banked first, and
        // lastUpdateTime is then set to -1 to stop further accumulation.
        if (runState == RunningState.RunningStateResuming || runState == RunningState.RunningStateNormal) {
            pendingStart = false;
            runState = RunningState.RunningStatePausing;
            accumulateDuration(System.currentTimeMillis());
            lastUpdateTime = -1;
            try {
                refreshState(true, true);
            } catch (Throwable t) {
            }
            StepCounter.getInstance().disable(context);
        }
    }

    /** Resume */
    public void resumeRun() {
        if (runState == RunningState.RunningStatePausing || runState == RunningState.RunningStatePaused || runState == RunningState.RunningStatePausingAuto || runState == RunningState.RunningStatePausedAuto) {
            // Restarts the duration clock from now, so the paused interval is not counted. The
            // next recorded point becomes a Resume marker.
            runState = RunningState.RunningStateResuming;
            lastUpdateTime = System.currentTimeMillis();
            resumeGraceUntil = lastUpdateTime + RESUME_GRACE_MS;
            StepCounter.getInstance().resume(context);
        }
    }

    /**
     * Stops the run and the location updates, and returns the run's details.
     */
    public ActivityDetailBean stopRun() {
        // Listeners and the timer are removed first, so no further fix or tick changes the data.
        // The final step point is then taken in the stopped state, which maps to a Normal marker,
        // and calories come from the final totals.
        unregisterSensors();
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        runState = RunningState.RunningStateStoped;
        recordStepPoint();
        activityDetail.metrics.totalCalories = estimateCalories(activityDetail.metrics.totalDistance, activityDetail.metrics.totalDuration);
        refreshState(false, true);
        onMaxDurationReached();
        this.callback = null;
        StepCounter.getInstance().reset(context);
        return activityDetail;
    }

    public boolean isPaused() {
        return runState == RunningState.RunningStatePausedAuto || runState == RunningState.RunningStatePaused || runState == RunningState.RunningStatePausing || runState == RunningState.RunningStatePausingAuto;
    }

    /** Whether the run has covered the minimum valid distance. */
    public boolean isRunValid() {
        return runValid;
    }

    /** @return The total distance, or 0 before a run has started. */
    public float getTotalDistance() {
        return metrics != null ? metrics.totalDistance : 0;
    }

    public double getGPSAccuracy() {
        return gpsAccuracy;
    }

    private void onMaxDurationReached() {
    }

    private void checkMaxDuration(long timeNow) {
        if (timeNow > maxDuration && runState != RunningState.RunningStateStoped) {
            onMaxDurationReached();
        }
    }

    /** Returns the duration of the run in seconds */
    public int getTotalDuration() {
        return metrics != null ? metrics.totalDuration : 0;
    }

    public int getTotalSteps() {
        return StepCounter.getInstance().getSelfSteps();
    }

    public void setDelegate(IRunDataCallback cb) {
        callback = cb;
    }

    private void maybeRecordSegment() {
        // Step-based segments are added only while no accurate fix is held.
        if (!accuracyLocked) {
            flushSegment();
        }
    }

    private void flushSegment() {
        // Whole seconds, because the int division happens before the float conversion; e.g. 25999
        // ms gives 25.
        float totalDuration = (elapsedMs - startTimePoint) / 1000;
        if (totalDuration > MIN_SEGMENT_SECONDS) {
            recordDistance(calcSegmentFactor(totalDuration));
        }
    }

    public String getAverageSpeed() {
        return formatPace((long) getTotalDuration(), getTotalDistance());
    }

    public String getCurrentSpeed() {
        if (lastWayPoint != null) {
            float speed = lastWayPoint.getSpeed();
            if (speed > 0) {
                // Converts metres per second to seconds per kilometre, e.g. 4 m/s gives 250 s,
                // shown as 04'10".
                return formatPace((long) (1000 / speed), 1000);
            } else {
                return "0'00\"";
            }
        } else {
            return "0'00\"";
        }
    }
}
