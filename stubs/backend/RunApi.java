package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Backend stand-in: running (see BackendServer): the saved runs (saveRun),
 * their run-medal reports (saveRunMedal), the run targets (addTarget), and everything computed
 * from the runs: the totals (runInfo), the history by month (monthRecord), one run (runDetails),
 * the share data (moveshare) and the week, month, year and total sums and lists. A run's day is
 * its rundate (ms) in this machine's time zone; weeks start on Monday. Distances are km (summed as
 * decimals, as a decimal column sums them), times s.
 */
public final class RunApi {

    private static final String MOVEMENT = "/imove/movement/imove/movement/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** The saved runs, in the order they were saved. */
    private static final List<JSONObject> runs = new ArrayList<>();
    private static final List<JSONObject> medalReports = new ArrayList<>();
    /** Each user's last run target. */
    private static final Map<Long, JSONObject> targets = new LinkedHashMap<>();
    private static int nextId = 1;

    private RunApi() {
    }

    static void register(BackendServer s) {
        s.route(MOVEMENT + "runInfo", r -> sum(r, null));
        s.route(MOVEMENT + "addTarget", r -> addTarget(r.json().optJSONObject("query")));
        s.route(MOVEMENT + "saveRun", r -> saveRun(r.json().optJSONObject("query")));
        s.route("/imove/management/api/medalinfo/saveRunMedal/", r -> saveMedal(r.json().optJSONObject("query")));
        s.route(MOVEMENT + "monthRecord", r -> monthRecord(userId(r)));
        s.route(MOVEMENT + "runDetails", r -> details(r.json().optString("query")));
        s.route(MOVEMENT + "moveshare", r -> share(userId(r)));
        s.route(MOVEMENT + "runWeekSum", r -> sum(r, "week"));
        s.route(MOVEMENT + "runMonthSum", r -> sum(r, "month"));
        s.route(MOVEMENT + "runYearSum", r -> sum(r, "year"));
        s.route(MOVEMENT + "runTotalSum", r -> sum(r, null));
        s.route(MOVEMENT + "weeklist", r -> list(userId(r), "week"));
        s.route(MOVEMENT + "monthlist", r -> list(userId(r), "month"));
        s.route(MOVEMENT + "yearList", r -> list(userId(r), "year"));
        s.route(MOVEMENT + "totalList", r -> list(userId(r), null));
    }

    /** The saved runs (copies) with userid, date yyyyMMdd and km, for the rankings. */
    static synchronized List<JSONObject> runs() {
        List<JSONObject> list = new ArrayList<>();
        try {
            for (JSONObject o : runs) {
                list.add(copy(o).put("date", day(o).format(DAY)).put("km", o.optDouble("runmileage")));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** The run-medal reports (copies): medalType, userId, runId, runmileage, date yyyyMMdd. */
    static synchronized List<JSONObject> runMedalReports() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : medalReports) {
            list.add(copy(o));
        }
        return list;
    }

    /** The user's last run target, or null. */
    public static synchronized JSONObject target(long userId) {
        JSONObject t = targets.get(userId);
        return t == null ? null : copy(t);
    }

    private static long userId(BackendServer.Request r) {
        return r.json().optLong("query", -1);
    }

    private static synchronized String addTarget(JSONObject q) throws Exception {
        if (q == null || !q.has("userid")) {
            return BackendServer.fail("缺少用户");
        }
        targets.put(q.getLong("userid"), copy(q));
        return BackendServer.ok(new JSONArray());
    }

    private static synchronized String saveRun(JSONObject q) throws Exception {
        if (q == null || !q.has("userid")) {
            return BackendServer.fail("缺少用户");
        }
        long now = System.currentTimeMillis();
        JSONObject run = new JSONObject()
                .put("id", nextId++)
                .put("userid", q.getLong("userid"))
                .put("rundate", millis(q.optString("rundate"), now))
                .put("movetargetflag", q.optString("movetargetflag", "0"))
                .put("runmileage", q.optDouble("runmileage", 0))
                .put("runtimecost", q.optInt("runtimecost"))
                .put("runcalories", q.optInt("runcalories"))
                .put("runspeed", (int) Math.round(q.optDouble("runspeed", 0)))
                .put("createdate", millis(q.optString("createdate"), now))
                .put("modifydate", millis(q.optString("modifydate"), now))
                .put("frequency", q.optInt("frequency"))
                .put("steplength", (int) Math.round(q.optDouble("steplength", 0)))
                .put("climb", (int) Math.round(q.optDouble("climb", 0)))
                .put("stepnumber", q.optInt("stepnumber"))
                .put("rungroupid", q.optInt("rungroupid"))
                .put("activityid", q.optInt("activityid"))
                .put("moveoractivity", q.optInt("moveoractivity"))
                .put("movetrajectoryid", q.optLong("movetrajectoryid"))
                .put("maxspeed", q.optDouble("maxspeed", 0))
                .put("minspeed", q.optDouble("minspeed", 0));
        runs.add(run);
        return BackendServer.ok(new JSONArray().put(copy(run)));
    }

    private static synchronized String saveMedal(JSONObject q) throws Exception {
        if (q == null || !q.has("userId")) {
            return BackendServer.fail("缺少用户");
        }
        JSONObject run = find(q.optString("runId"));
        LocalDate date = run != null ? day(run) : LocalDate.now();
        medalReports.add(new JSONObject().put("medalType", q.optString("medalType")).put("userId", q.getLong("userId"))
                .put("runId", q.optInt("runId")).put("runmileage", q.optDouble("runmileage", 0))
                .put("date", date.format(DAY)));
        return BackendServer.ok(new JSONArray());
    }

    /** Months in ascending order (month counted from 0, as Calendar does), each with its runs newest first. */
    private static synchronized String monthRecord(long userId) throws Exception {
        TreeMap<String, List<JSONObject>> months = new TreeMap<>();
        for (JSONObject o : runs) {
            if (o.getLong("userid") == userId) {
                LocalDate d = day(o);
                months.computeIfAbsent(String.format("%04d%02d", d.getYear(), d.getMonthValue()), k -> new ArrayList<>()).add(0, o);
            }
        }
        JSONArray list = new JSONArray();
        for (List<JSONObject> monthRuns : months.values()) {
            LocalDate d = day(monthRuns.get(0));
            BigDecimal km = BigDecimal.ZERO;
            JSONArray records = new JSONArray();
            for (JSONObject o : monthRuns) {
                km = km.add(BigDecimal.valueOf(o.getDouble("runmileage")));
                records.put(copy(o));
            }
            list.put(new JSONObject().put("year", d.getYear()).put("month", d.getMonthValue() - 1).put("total", km.doubleValue())
                    .put("runrecordinfoDTOList", records));
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("monthRecordList", list)));
    }

    private static synchronized String details(String runId) throws Exception {
        JSONObject run = find(runId);
        return run == null ? BackendServer.fail("没有该跑步记录") : BackendServer.ok(new JSONArray().put(copy(run)));
    }

    private static synchronized String share(long userId) throws Exception {
        JSONObject user;
        synchronized (AccountApi.class) {
            user = AccountApi.user(userId);
        }
        if (user == null) {
            return BackendServer.fail("用户不存在");
        }
        int count = 0;
        for (JSONObject o : runs) {
            if (o.getLong("userid") == userId) {
                count++;
            }
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("uname", user.optString("nickname"))
                .put("himg", user.optString("headimg")).put("count", count)));
    }

    /** The sums of the user's runs in this week, month or year (period), or of all of them (null). */
    private static synchronized String sum(BackendServer.Request r, String period) throws Exception {
        long userId = userId(r);
        BigDecimal km = BigDecimal.ZERO;
        double seconds = 0;
        double speeds = 0;
        double kcal = 0;
        int total = 0;
        for (JSONObject o : runs) {
            if (o.getLong("userid") == userId && within(day(o), period)) {
                km = km.add(BigDecimal.valueOf(o.getDouble("runmileage")));
                seconds += o.getInt("runtimecost");
                speeds += o.getInt("runspeed");
                kcal += o.getInt("runcalories");
                total++;
            }
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("runMileageSum", km.doubleValue()).put("runTimeCosSum", seconds)
                .put("runSpeedSum", speeds).put("runCalories", kcal).put("avgSpeed", total == 0 ? 0 : speeds / total)
                .put("total", total)));
    }

    /** Km per day of this week (7) or month, per month of this year (12), or the all-time total (1). */
    private static synchronized String list(long userId, String period) throws Exception {
        LocalDate today = LocalDate.now();
        int size = "week".equals(period) ? 7 : "month".equals(period) ? today.lengthOfMonth() : "year".equals(period) ? 12 : 1;
        BigDecimal[] km = new BigDecimal[size];
        Arrays.fill(km, BigDecimal.ZERO);
        for (JSONObject o : runs) {
            LocalDate d = day(o);
            if (o.getLong("userid") != userId || !within(d, period)) {
                continue;
            }
            int i = "week".equals(period) ? d.getDayOfWeek().getValue() - 1
                    : "month".equals(period) ? d.getDayOfMonth() - 1 : "year".equals(period) ? d.getMonthValue() - 1 : 0;
            km[i] = km[i].add(BigDecimal.valueOf(o.getDouble("runmileage")));
        }
        JSONArray a = new JSONArray();
        for (BigDecimal v : km) {
            a.put(v.doubleValue());
        }
        return BackendServer.ok(a);
    }

    private static boolean within(LocalDate d, String period) {
        LocalDate today = LocalDate.now();
        if ("week".equals(period)) {
            LocalDate monday = today.with(DayOfWeek.MONDAY);
            return !d.isBefore(monday) && d.isBefore(monday.plusDays(7));
        } else if ("month".equals(period)) {
            return d.getYear() == today.getYear() && d.getMonthValue() == today.getMonthValue();
        } else if ("year".equals(period)) {
            return d.getYear() == today.getYear();
        }
        return true;
    }

    private static JSONObject find(String runId) {
        for (JSONObject o : runs) {
            if (String.valueOf(o.optInt("id")).equals(runId)) {
                return o;
            }
        }
        return null;
    }

    private static LocalDate day(JSONObject run) {
        return Instant.ofEpochMilli(run.optLong("rundate")).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long millis(String text, long dflt) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
