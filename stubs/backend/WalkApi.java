package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: walking. Keeps each user's daily step record (one a day, updated by
 * every saveStep), the walk-medal reports, the codes of codemanage and the run groups and
 * activities a user joined through a share (reported once by joinshareact); answers the seven-day
 * list, a record's details and the user's step target.
 * <p>
 * RankMineApi reads the step records through {@link #stepRecords()}.
 */
public final class WalkApi {

    /** Step records by user id, then by day ("yyyyMMdd"). */
    private static final Map<Long, Map<String, JSONObject>> steps = new LinkedHashMap<>();
    private static final List<JSONObject> medalReports = new ArrayList<>();
    private static final Map<String, String> codes = new LinkedHashMap<>();
    /** Run groups and activities joined through a share, by user id, not yet reported. */
    private static final Map<Long, List<JSONObject>> sharedGroups = new LinkedHashMap<>();
    private static final Map<Long, List<JSONObject>> sharedActivities = new LinkedHashMap<>();
    /** Activities joinshareact has reported, for findonei. */
    private static final List<JSONObject> told = new ArrayList<>();
    private static long nextId = 1;

    private WalkApi() {
    }

    static void register(BackendServer s) {
        codes.put("H5DownloadUrl", s.address() + "ihtmls/download/index.html");
        String api = "/imove/management/api/";
        s.route("/imove/movement/imove/movement/saveStep", r -> saveStep(r.json().optJSONObject("query")));
        s.route("/imove/movement/imove/movement/stepDetails", r -> stepDetails(r.json().optLong("query")));
        s.route("/imove/movement/imove/stepInfo/last7dayList", r -> last7days(r.json().optLong("query")));
        s.route(api + "medalinfo/saveStepMedal/", r -> saveMedal(r.json().optJSONObject("query")));
        s.route(api + "userInfo/saveUserTargetStep/", r -> saveTarget(r.json().optJSONObject("query")));
        s.route(api + "codemanage/", r -> code(r.json().optString("query")));
        s.route("/imove/activity/imove/activityjoindetail/joinshareact/", r -> joinShare(r.json().optLong("query")));
        s.route("/imove/activity/imove/activityinfo/findonei/", r -> findActivity(r.json().optJSONObject("query")));
    }

    /** Every step record (copies), for the rankings. */
    static synchronized List<JSONObject> stepRecords() {
        List<JSONObject> list = new ArrayList<>();
        for (Map<String, JSONObject> days : steps.values()) {
            for (JSONObject o : days.values()) {
                list.add(copy(o));
            }
        }
        return list;
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A run group the user joined through a shared link (as the share page would report it). */
    public static synchronized void addSharedGroup(long userId, long groupId, String name) {
        try {
            shared(sharedGroups, userId).add(new JSONObject().put("rungroupid", groupId).put("rungroupname", name));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An activity the user joined through a shared link; tab "01" is an H5 activity. */
    public static synchronized void addSharedActivity(long userId, long activityId, String name, String tab, String type,
                                                       String info, long start, long end, String location) {
        try {
            shared(sharedActivities, userId).add(new JSONObject().put("activityid", activityId).put("activityname", name)
                    .put("activitytab", tab).put("activitytype", type).put("activityinfo", info)
                    .put("starttime", start).put("endtime", end).put("activitylocation", location)
                    .put("activitycoverimg", ""));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JSONObject> shared(Map<Long, List<JSONObject>> map, long userId) {
        List<JSONObject> list = map.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(userId, list);
        }
        return list;
    }

    /** saveStep: today's totals of a user; one record a day, the latest post wins. */
    private static synchronized String saveStep(JSONObject q) throws Exception {
        if (q == null || q.optLong("userid") <= 0 || q.optString("datestring").isEmpty()) {
            return BackendServer.fail("参数错误");
        }
        long userId = q.optLong("userid");
        Map<String, JSONObject> days = steps.get(userId);
        if (days == null) {
            days = new LinkedHashMap<>();
            steps.put(userId, days);
        }
        String day = q.optString("datestring");
        JSONObject rec = days.get(day);
        if (rec == null) {
            rec = new JSONObject().put("id", nextId++).put("userid", userId).put("datestring", day)
                    .put("createdate", q.optLong("createdate"));
            days.put(day, rec);
        }
        rec.put("todaysteps", q.optInt("todaysteps")).put("movedistance", q.optDouble("movedistance", 0))
                .put("consumelargecard", q.optDouble("consumelargecard", 0)).put("movetime", q.optString("movetime"))
                .put("steptime", q.optString("steptime")).put("stepdate", q.optLong("stepdate"))
                .put("modifydate", q.optLong("modifydate")).put("rungroupid", q.optInt("rungroupid"))
                .put("activityid", q.optInt("activityid")).put("moveoractivity", q.optInt("moveoractivity"));
        return BackendServer.ok(new JSONArray().put(rec));
    }

    private static synchronized String stepDetails(long id) {
        for (Map<String, JSONObject> days : steps.values()) {
            for (JSONObject rec : days.values()) {
                if (rec.optLong("id") == id) {
                    return BackendServer.ok(new JSONArray().put(rec));
                }
            }
        }
        return BackendServer.fail("步数记录不存在");
    }

    /** last7dayList: eight days, seven days ago first and today last (0 where nothing was saved). */
    private static synchronized String last7days(long userId) throws Exception {
        if (userId <= 0) {
            return BackendServer.fail("用户未登录");
        }
        Map<String, JSONObject> days = steps.get(userId);
        JSONArray list = new JSONArray();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -7);
        for (int i = 0; i < 8; i++) {
            String day = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
            JSONObject rec = days == null ? null : days.get(day);
            list.put(new JSONObject().put("stepDate", day)
                    .put("stepSum", rec == null ? 0 : rec.optInt("todaysteps"))
                    .put("moveDistance", rec == null ? 0 : rec.optDouble("movedistance"))
                    .put("stepTime", rec == null ? "0" : rec.optString("movetime")));
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return BackendServer.ok(list);
    }

    /** saveStepMedal: kept for the medals of the Mine tab. */
    private static synchronized String saveMedal(JSONObject q) throws Exception {
        if (q == null || q.optLong("userId") <= 0) {
            return BackendServer.fail("参数错误");
        }
        medalReports.add(new JSONObject(q.toString()).put("date", new SimpleDateFormat("yyyyMMdd").format(new Date())));
        return BackendServer.ok(new JSONArray());
    }

    /** Walk-medal reports (copies): medalType, userId, stepId, todaySteps, date. */
    static synchronized List<JSONObject> medalReports() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : medalReports) {
            list.add(copy(o));
        }
        return list;
    }

    private static String saveTarget(JSONObject q) throws Exception {
        if (q == null) {
            return BackendServer.fail("参数错误");
        }
        synchronized (AccountApi.class) {
            JSONObject user = AccountApi.user(q.optLong("id"));
            if (user == null) {
                return BackendServer.fail("用户不存在");
            }
            user.put("targetsteps", q.optLong("targetSteps"));
            return BackendServer.ok(new JSONArray().put(user));
        }
    }

    private static synchronized String code(String name) throws Exception {
        String value = codes.get(name);
        if (value == null) {
            return BackendServer.fail("编码不存在");
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("codetype", name).put("codename", value)));
    }

    /** joinshareact: the groups and activities joined through a share since the last ask. */
    private static synchronized String joinShare(long userId) throws Exception {
        List<JSONObject> groups = shared(sharedGroups, userId);
        List<JSONObject> activities = shared(sharedActivities, userId);
        JSONObject e = new JSONObject().put("r_oneOrmore", String.valueOf(groups.size()))
                .put("a_oneOrmore", String.valueOf(activities.size()))
                .put("rungroup", BackendServer.array(groups)).put("activity", BackendServer.array(activities))
                .put("cueWords", "");
        told.addAll(activities);
        sharedGroups.remove(userId);
        sharedActivities.remove(userId);
        return BackendServer.ok(new JSONArray().put(e));
    }

    /** findonei: an activity of the activities store, else one the user was told of by joinshareact. */
    private static String findActivity(JSONObject q) throws Exception {
        long id = q == null ? 0 : q.optLong("activityid");
        synchronized (ActivityApi.LOCK) {
            ActivityApi.Activity a = ActivityApi.activity(id);
            if (a != null) {
                return BackendServer.ok(new JSONArray().put(ActivityApi.json(a, q.optLong("userid"))));
            }
        }
        synchronized (WalkApi.class) {
            for (JSONObject a : told) {
                if (a.optLong("activityid") == id) {
                    return BackendServer.ok(new JSONArray().put(copy(a).put("id", id)));
                }
            }
        }
        return BackendServer.fail("活动不存在");
    }
}
