package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (see BackendServer): rankings, profile edits,
 * the avatar upload (BackendServer keeps the file), medals and messages. It keeps only what is its
 * own (which messages a user has read) and computes everything else from the other areas' stores as they are
 * at the time of the request: WalkApi's step records and walk-medal reports, RunApi's runs,
 * AccountApi's users, RunGroupApi's groups, members and join requests (and RunGroupManageApi's
 * dissolve requests), and ActivityApi's activities with who joined them.
 * <p>
 * Time dimensions: 0 today, 1 this week (from Monday), 2 this month, 3 everything (the group
 * screens send the same plus one). Steps are each day's saved total; distances are the runs' km.
 * A group's score is its members' total divided by its member count (a group counts the members of
 * its sub-groups too). Medals: i动新手, i动先锋, i动达人 for a day of 5000, 10000 and 20000 steps as
 * saveStepMedal reported them; the run medals for one run of at least 3, 5, 10, 21.0975 and 42.195
 * km as saveRunMedal reported them. Messages: 01 a notice for each medal won, 02 for each activity
 * joined and each of those cancelled, 03 none, 04 join and dissolve requests and their outcomes
 * (a handled request comes to both sides as an outcome notice).
 */
final class RankMineApi {

    private static final String[] MEDAL_NAMES = {"i动新手", "i动先锋", "i动达人", "i跑3公里", "i跑5公里", "i跑10公里", "i跑半马", "i跑全马"};
    private static final double[] MEDAL_LIMITS = {5000, 10000, 20000, 3, 5, 10, 21.0975, 42.195};
    private static final String[] MESSAGE_TYPES = {"01", "02", "03", "04"};
    private static final String[] MESSAGE_NAMES = {"系统通知", "活动通知", "i动小编", "跑团通知"};

    /** Keys of the messages each user has read. */
    private static final Map<Long, Set<String>> read = new HashMap<>();

    private RankMineApi() {
    }

    static void register(BackendServer s) {
        String rg = "/imove/rungroup/imove/rungroup/";
        String rank = "/imove/activity/imove/personalrank/";
        String ui = "/imove/management/api/userInfo/";
        String api = "/imove/management/api/";
        s.route(rank + "personalranklist", r -> personalRank(r, false));
        s.route(rank + "runrank/", r -> personalRank(r, true));
        s.route(rg + "runSteplist", r -> groupRank(r, false));
        s.route(rg + "runningList", r -> groupRank(r, true));
        s.route(rg + "MyrunStepList", r -> myGroups(r, false));
        s.route(rg + "MyrunningList", r -> myGroups(r, true));
        s.route(rg + "subStepRunList", r -> subGroupRank(r, false));
        s.route(rg + "subRunList", r -> subGroupRank(r, true));
        s.route(rg + "runGroupStepMember", r -> memberRank(r, false));
        s.route(rg + "runGroupMember", r -> memberRank(r, true));
        s.route(rg + "subRunGroupStepMember", r -> memberRank(r, false));
        s.route(rg + "subRunGroupMember", r -> memberRank(r, true));
        s.route(ui + "saveUserSex/", r -> saveUser(r, "sex", "sex"));
        s.route(ui + "saveUserAge/", r -> saveUser(r, "age", "age"));
        s.route(ui + "saveUserHeight/", r -> saveUser(r, "height", "height"));
        s.route(ui + "saveUserBodyWeight/", r -> saveUser(r, "bodyWeight", "bodyweight"));
        s.route(ui + "saveUserNickName/", r -> saveUser(r, "nickname", "nickname"));
        s.route(ui + "saveUserPersonDeclaration/", r -> saveUser(r, "personDeclaration", "persondeclaration"));
        s.route(ui + "uploadUserHeadImg/", r -> uploadHead(s, r));
        s.route("/api/userInfo/uploadUserHeadImg", r -> uploadHead(s, r));
        s.route(api + "medalinfo/stepAndRunMedal/", r -> medals(r.json().optLong("query")));
        s.route(api + "medalinfo/findByMedalId/", r -> medal(r.json().optLong("query")));
        s.route(api + "messageInfo/findMessageCount/", RankMineApi::messageCount);
        s.route(api + "messageInfo/findMessagePage/", RankMineApi::messagePage);
    }

    // ---- what the other areas keep ----

    /** The first and last day of a time dimension (0 today, 1 week, 2 month, 3 all). */
    static LocalDate[] window(int timedim) {
        LocalDate today = LocalDate.now();
        switch (timedim) {
            case 0:
                return new LocalDate[]{today, today};
            case 1:
                return new LocalDate[]{today.with(DayOfWeek.MONDAY), today};
            case 2:
                return new LocalDate[]{today.withDayOfMonth(1), today};
            default:
                return new LocalDate[]{LocalDate.MIN, LocalDate.MAX};
        }
    }

    private static boolean within(LocalDate day, LocalDate[] w) {
        return day != null && !day.isBefore(w[0]) && !day.isAfter(w[1]);
    }

    private static LocalDate day(String yyyyMMdd) {
        try {
            return LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Each user's total (steps, or km when run) inside the window. */
    static Map<Long, Double> totals(boolean run, LocalDate[] w) {
        Map<Long, Double> sums = new HashMap<>();
        if (run) {
            for (JSONObject o : RunApi.runs()) {
                if (within(day(o.optString("date")), w)) {
                    sums.merge(o.optLong("userid"), o.optDouble("km", 0), Double::sum);
                }
            }
        } else {
            for (JSONObject o : WalkApi.stepRecords()) {
                if (within(day(o.optString("datestring")), w)) {
                    sums.merge(o.optLong("userid"), (double) o.optInt("todaysteps"), Double::sum);
                }
            }
        }
        return sums;
    }

    private static List<JSONObject> users() {
        synchronized (AccountApi.class) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject u : AccountApi.users.values()) {
                list.add(copy(u));
            }
            return list;
        }
    }

    private static JSONObject user(long id) {
        synchronized (AccountApi.class) {
            JSONObject u = AccountApi.user(id);
            return u == null ? new JSONObject() : copy(u);
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The group's members and its sub-groups' members (call holding RunGroupApi.LOCK). */
    private static Set<Long> members(RunGroupApi.Group g) {
        Set<Long> ids = new LinkedHashSet<>(g.members.keySet());
        for (RunGroupApi.Group c : RunGroupApi.children(g.id)) {
            ids.addAll(c.members.keySet());
        }
        return ids;
    }

    private static double score(RunGroupApi.Group g, Map<Long, Double> totals) {
        Set<Long> ids = members(g);
        double sum = 0;
        for (long id : ids) {
            sum += totals.getOrDefault(id, 0.0);
        }
        return ids.isEmpty() ? 0 : sum / ids.size();
    }

    /** Groups best first (ties: the older group first). */
    private static List<RunGroupApi.Group> ranked(List<RunGroupApi.Group> groups, Map<Long, Double> totals) {
        List<RunGroupApi.Group> list = new ArrayList<>(groups);
        list.sort((a, b) -> {
            int c = Double.compare(score(b, totals), score(a, totals));
            return c != 0 ? c : Long.compare(a.id, b.id);
        });
        return list;
    }

    private static <T> List<T> page(List<T> all, JSONObject body) {
        int size = body.optInt("pageSize", 20);
        int from = Math.max(0, body.optInt("currentPage", 0)) * size;
        return size <= 0 ? all : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static JSONObject query(BackendServer.Request r) {
        JSONObject q = r.json().optJSONObject("query");
        return q == null ? new JSONObject() : q;
    }

    // ---- personal rankings ----

    /** personalranklist (the page) and runrank (the asking user's own line); query type 1 = steps, 0 = run. */
    private static String personalRank(BackendServer.Request r, boolean mine) throws Exception {
        JSONObject q = query(r);
        boolean run = q.optInt("type") == 0;
        Map<Long, Double> totals = totals(run, window(q.optInt("timedim")));
        List<JSONObject> users = users();
        users.sort((a, b) -> {
            int c = Double.compare(totals.getOrDefault(b.optLong("id"), 0.0), totals.getOrDefault(a.optLong("id"), 0.0));
            return c != 0 ? c : Long.compare(a.optLong("id"), b.optLong("id"));
        });
        JSONArray list = new JSONArray();
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.get(i);
            double total = totals.getOrDefault(u.optLong("id"), 0.0);
            JSONObject row = new JSONObject().put("userid", u.optLong("id")).put("nickname", u.optString("nickname"))
                    .put("icon", u.optString("headimg")).put("locateprovince", u.optString("locateprovince"))
                    .put("locatecity", u.optString("locatecity")).put("locatecounty", u.optString("locatecounty"))
                    .put("stepmile", run ? 0 : (int) total).put("milerank", run ? Math.round(total * 100) / 100.0 : 0)
                    .put("myrank", String.valueOf(i + 1));
            if (!mine) {
                list.put(row);
            } else if (u.optLong("id") == q.optLong("userid")) {
                return BackendServer.ok(new JSONArray().put(row));
            }
        }
        if (mine) {
            return BackendServer.fail("用户未登录");
        }
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            rows.add(list.get(i));
        }
        return BackendServer.ok(BackendServer.array(page(rows, r.json())));
    }

    // ---- group rankings ----

    private static JSONObject groupRow(RunGroupApi.Group g, double score, int rank, boolean run) throws Exception {
        JSONObject row = new JSONObject().put("id", g.id).put("RunGroupName", g.name).put("RunGroupCorver", g.cover)
                .put("RunGroupSummary", g.summary).put("RunGroupLocation", g.location).put("CertifySign", g.certifySign)
                .put("persionNumber", members(g).size()).put("RunkCount", rank).put("RunkPersion", rank);
        if (run) {
            row.put("AvgNumber", Math.round(score * 100) / 100.0);
        } else {
            row.put("AvgStep", (int) score).put("AvgSteps", String.valueOf((int) score));
        }
        return row;
    }

    /**
     * One ranking of groups with the asking user's line: IsManyFlag "0" when the user is in none of
     * them (and, for sub-groups, not in their group: fallback null), "1" in one, "2" in several. The
     * user's best group is "My", else the fallback with Rank 0.
     */
    private static String rankReply(List<RunGroupApi.Group> ranked, Map<Long, Double> totals, long user, boolean run,
                                    JSONObject body, RunGroupApi.Group fallback) throws Exception {
        JSONArray rows = new JSONArray();
        for (RunGroupApi.Group g : page(ranked, body)) {
            rows.put(groupRow(g, score(g, totals), ranked.indexOf(g) + 1, run));
        }
        RunGroupApi.Group my = null;
        int many = 0;
        for (RunGroupApi.Group g : ranked) {
            if (members(g).contains(user)) {
                many++;
                my = my == null ? g : my;
            }
        }
        JSONObject e = new JSONObject().put("IsManyFlag", fallback != null ? (many > 1 ? "2" : "1") : String.valueOf(Math.min(many, 2)))
                .put("RowNum", ranked.size()).put("AvgList", rows);
        RunGroupApi.Group shown = my != null ? my : fallback;
        if (shown != null) {
            double score = score(shown, totals);
            e.put("MyRunGroupName", shown.name).put("MyRunGroupCorver", shown.cover).put("Rank", my == null ? 0 : ranked.indexOf(my) + 1)
                    .put("MyAvgNumber", run ? Math.round(score * 100) / 100.0 : (int) score);
        }
        return BackendServer.ok(new JSONArray().put(e));
    }

    private static List<RunGroupApi.Group> topGroups() {
        List<RunGroupApi.Group> list = new ArrayList<>();
        for (RunGroupApi.Group g : RunGroupApi.groups.values()) {
            if (g.parentId == 0) {
                list.add(g);
            }
        }
        return list;
    }

    /** runSteplist / runningList: the national ranking of top-level groups. */
    private static String groupRank(BackendServer.Request r, boolean run) throws Exception {
        JSONObject q = query(r);
        Map<Long, Double> totals = totals(run, window(q.optInt("queryflag") - 1));
        synchronized (RunGroupApi.LOCK) {
            return rankReply(ranked(topGroups(), totals), totals, q.optLong("userid"), run, r.json(), null);
        }
    }

    /** MyrunStepList / MyrunningList: the user's groups with their national rank. */
    private static String myGroups(BackendServer.Request r, boolean run) throws Exception {
        JSONObject q = query(r);
        Map<Long, Double> totals = totals(run, window(q.optInt("queryflag") - 1));
        long user = q.optLong("userid");
        JSONArray rows = new JSONArray();
        synchronized (RunGroupApi.LOCK) {
            List<RunGroupApi.Group> ranked = ranked(topGroups(), totals);
            for (RunGroupApi.Group g : ranked) {
                if (members(g).contains(user)) {
                    rows.put(groupRow(g, score(g, totals), ranked.indexOf(g) + 1, run));
                }
            }
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("AllMaylist", rows)));
    }

    /** subStepRunList / subRunList: the sub-groups of one group. */
    private static String subGroupRank(BackendServer.Request r, boolean run) throws Exception {
        JSONObject q = query(r);
        Map<Long, Double> totals = totals(run, window(q.optInt("queryflag") - 1));
        synchronized (RunGroupApi.LOCK) {
            RunGroupApi.Group g = RunGroupApi.group(q.optLong("rungroupid"));
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            RunGroupApi.Group in = members(g).contains(q.optLong("userid")) ? g : null;
            return rankReply(ranked(RunGroupApi.children(g.id), totals), totals, q.optLong("userid"), run, r.json(), in);
        }
    }

    /** runGroupMember / runGroupStepMember and the sub-group forms: the members of one group. */
    private static String memberRank(BackendServer.Request r, boolean run) throws Exception {
        JSONObject q = query(r);
        Map<Long, Double> totals = totals(run, window(q.optInt("queryflag") - 1));
        long user = q.optLong("userid");
        List<Long> ids;
        Map<Long, String> groupNames = new HashMap<>();
        synchronized (RunGroupApi.LOCK) {
            RunGroupApi.Group g = RunGroupApi.group(q.optLong("rungroupid"));
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            ids = new ArrayList<>(members(g));
            for (RunGroupApi.Group c : RunGroupApi.children(g.id)) {
                for (RunGroupApi.Member m : c.members.values()) {
                    groupNames.put(m.userId, m.nickname);
                }
            }
            for (RunGroupApi.Member m : g.members.values()) {
                groupNames.put(m.userId, m.nickname);
            }
        }
        ids.sort((a, b) -> {
            int c = Double.compare(totals.getOrDefault(b, 0.0), totals.getOrDefault(a, 0.0));
            return c != 0 ? c : Long.compare(a, b);
        });
        JSONArray team = new JSONArray();
        int mine = 0;
        for (long id : page(ids, r.json())) {
            JSONObject u = user(id);
            String name = groupNames.getOrDefault(id, "");
            double total = totals.getOrDefault(id, 0.0);
            JSONObject row = new JSONObject().put("UserId", id).put("RunkCount", ids.indexOf(id) + 1)
                    .put("NickName", name.isEmpty() ? u.optString("nickname") : name).put("HeadImg", u.optString("headimg"))
                    .put("TeamId", q.optLong("rungroupid"));
            row.put(run ? "Sum" : "Steps", run ? Math.round(total * 100) / 100.0 : (int) total);
            team.put(row);
            if (id == user) {
                mine = team.length();
            }
        }
        JSONObject me = user(user);
        JSONObject e = new JSONObject().put("IsManyFlag", ids.contains(user) ? "1" : "0").put("RowNum", ids.size())
                .put("RunkNumber", mine).put("NickName", me.optString("nickname")).put("HeadImg", me.optString("headimg"))
                .put("Team", team);
        return BackendServer.ok(new JSONArray().put(e));
    }

    // ---- profile ----

    /** saveUser*: sets one field of the user (sent as key, kept as field) and answers the whole user. */
    private static String saveUser(BackendServer.Request r, String key, String field) throws Exception {
        JSONObject q = query(r);
        synchronized (AccountApi.class) {
            JSONObject u = AccountApi.user(q.optLong("id"));
            if (u == null) {
                return BackendServer.fail("用户不存在");
            }
            u.put(field, q.get(key));
            u.put("modifydate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return BackendServer.ok(new JSONArray().put(u));
        }
    }

    /** uploadUserHeadImg[/userId]: keeps the multipart's file; with a user id it becomes that user's avatar. */
    private static String uploadHead(BackendServer s, BackendServer.Request r) throws Exception {
        int b = r.contentType.indexOf("boundary=");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String boundary = b < 0 ? null : "--" + r.contentType.substring(b + 9).replace("\"", "");
        int start = boundary == null ? -1 : body.indexOf("\r\n\r\n", body.indexOf(boundary));
        int end = start < 0 ? -1 : body.indexOf("\r\n" + boundary, start);
        if (end < 0) {
            return BackendServer.fail("请选择头像");
        }
        String url = s.keep("head", body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        String id = r.rest.replace("/", "");
        if (!id.isEmpty()) {
            synchronized (AccountApi.class) {
                JSONObject u = AccountApi.user(Long.parseLong(id));
                if (u == null) {
                    return BackendServer.fail("用户不存在");
                }
                u.put("headimg", url);
            }
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("UserHeadImgUrl", url)));
    }

    // ---- medals ----

    /** The dates (yyyyMMdd) on which the user first reached each medal, null where not reached. */
    static String[] medalDates(long userId) {
        String[] dates = new String[MEDAL_NAMES.length];
        for (boolean run : new boolean[]{false, true}) {
            for (JSONObject o : run ? RunApi.runMedalReports() : WalkApi.medalReports()) {
                double value = run ? o.optDouble("runmileage", 0) : o.optDouble("todaySteps", 0);
                String date = o.optString("date");
                for (int i = run ? 3 : 0; o.optLong("userId") == userId && i < (run ? MEDAL_NAMES.length : 3); i++) {
                    if (value >= MEDAL_LIMITS[i] && (dates[i] == null || date.compareTo(dates[i]) < 0)) {
                        dates[i] = date;
                    }
                }
            }
        }
        return dates;
    }

    private static JSONObject medalRow(int i, boolean obtained) throws Exception {
        return new JSONObject().put("id", i + 1).put("medalname", MEDAL_NAMES[i]).put("medalimg", "").put("obtain", obtained ? "Y" : "N");
    }

    private static String medals(long userId) throws Exception {
        String[] dates = medalDates(userId);
        JSONArray step = new JSONArray();
        JSONArray run = new JSONArray();
        for (int i = 0; i < MEDAL_NAMES.length; i++) {
            (i < 3 ? step : run).put(medalRow(i, dates[i] != null));
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("stepMedal", step).put("runMedal", run)));
    }

    private static String medalDetail(int i) {
        return i < 3 ? "单日步数达到" + (int) MEDAL_LIMITS[i] + "步" : "单次跑步距离达到" + MEDAL_LIMITS[i] + "公里";
    }

    private static String medal(long id) throws Exception {
        if (id < 1 || id > MEDAL_NAMES.length) {
            return BackendServer.fail("勋章不存在");
        }
        return BackendServer.ok(new JSONArray().put(medalRow((int) id - 1, false).put("medaldetail", medalDetail((int) id - 1))));
    }

    // ---- messages ----

    /** A user's messages of one type, newest first; each has a "key" (for the read state) and "date". */
    static List<JSONObject> messages(long userId, String type) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        if ("01".equals(type)) {
            String[] dates = medalDates(userId);
            for (int i = 0; i < dates.length; i++) {
                if (dates[i] != null) {
                    list.add(new JSONObject().put("key", "medal" + i).put("date", dates[i]).put("messagetype", type)
                            .put("messagecontent", "恭喜您获得“" + MEDAL_NAMES[i] + "”勋章：" + medalDetail(i)));
                }
            }
        } else if ("02".equals(type)) {
            synchronized (ActivityApi.LOCK) {
                for (ActivityApi.Activity a : ActivityApi.activities.values()) {
                    ActivityApi.Member m = a.members.get(userId);
                    if (m != null) {
                        list.add(activityMessage(a.id + "/joined", m.joined, "您已成功报名活动“" + a.name + "”"));
                    }
                    if (m != null && a.cancelled) {
                        list.add(activityMessage(a.id + "/cancelled", a.modified, "您报名的活动“" + a.name + "”已取消"));
                    }
                }
            }
        } else if ("04".equals(type)) {
            synchronized (RunGroupApi.LOCK) {
                for (RunGroupApi.JoinRequest q : RunGroupApi.requests) {
                    RunGroupApi.Group g = RunGroupApi.group(q.groupId);
                    if (g != null && (RunGroupApi.canManage(g, userId) || q.userId == userId)) {
                        list.add(joinMessage(q, g, q.userId != userId));
                    }
                }
            }
            list.addAll(RunGroupManageApi.dissolveMessages(userId));
        }
        list.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return list;
    }

    private static JSONObject activityMessage(String key, long millis, String text) throws Exception {
        return new JSONObject().put("key", "activity" + key).put("date", new SimpleDateFormat("yyyyMMdd").format(new Date(millis)))
                .put("messagetype", "02").put("messagecontent", text);
    }

    /**
     * A join request as the group's managers see it (type "1" while it waits, its outcome as type
     * "3" after), or its outcome as the applicant sees it (type "3").
     */
    private static JSONObject joinMessage(RunGroupApi.JoinRequest q, RunGroupApi.Group g, boolean manager) throws Exception {
        JSONObject applicant = user(q.userId);
        String date = q.createDate.length() >= 10 ? q.createDate.substring(0, 10).replace("-", "") : "";
        String text = manager ? applicant.optString("nickname") + "申请加入" + g.name
                : "您加入" + g.name + ("1".equals(q.status) ? "的申请已通过" : "2".equals(q.status) ? "的申请未通过" : "的申请已提交");
        boolean waiting = manager && "0".equals(q.status);
        String title = !manager ? "加团通知" : waiting ? "加团申请" : "加团申请" + ("1".equals(q.status) ? "已通过" : "已拒绝");
        JSONObject main = new JSONObject().put("id", q.id).put("tokenid", "").put("title", title)
                .put("message", text).put("headimg", applicant.optString("headimg")).put("messagetype", waiting ? "1" : "3")
                .put("pushdate", q.createDate.length() >= 10 ? q.createDate.substring(0, 10) : "")
                .put("pushtime", q.createDate.length() > 11 ? q.createDate.substring(11) : "");
        JSONObject second = new JSONObject().put("id", q.id).put("userid", q.userId).put("rungroupid", q.groupId)
                .put("mobilephone", q.mobile).put("channel", q.channel).put("teamflag", q.status).put("status", q.status);
        return new JSONObject().put("key", "join" + q.id + "/" + q.status + (manager ? "m" : "a")).put("date", date)
                .put("messagetype", "04").put("messagecontent", text).put("main", main).put("second", second);
    }

    private static boolean isRead(long userId, JSONObject m) {
        synchronized (read) {
            return read.getOrDefault(userId, new HashSet<>()).contains(m.optString("key"));
        }
    }

    /** findMessageCount: the four kinds in order, each with its unread count and newest message. */
    private static String messageCount(BackendServer.Request r) throws Exception {
        long userId = query(r).optLong("userid");
        JSONArray kinds = new JSONArray();
        for (int i = 0; i < MESSAGE_TYPES.length; i++) {
            List<JSONObject> list = messages(userId, MESSAGE_TYPES[i]);
            int unread = 0;
            for (JSONObject m : list) {
                unread += isRead(userId, m) ? 0 : 1;
            }
            String date = list.isEmpty() ? "" : list.get(0).optString("date");
            kinds.put(new JSONObject().put("messageTypeCode", MESSAGE_TYPES[i]).put("messageTypeName", MESSAGE_NAMES[i])
                    .put("messageCount", unread).put("messageInfo", list.isEmpty() ? "" : list.get(0).optString("messagecontent"))
                    .put("messageTime", date.length() == 8 ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : date));
        }
        return BackendServer.ok(kinds);
    }

    /** findMessagePage: one page of a kind's messages; they count as read from now on. */
    private static String messagePage(BackendServer.Request r) throws Exception {
        JSONObject q = query(r);
        long userId = q.optLong("userid");
        List<JSONObject> list = page(messages(userId, q.optString("messageType")), r.json());
        JSONArray rows = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject m = list.get(i);
            synchronized (read) {
                read.computeIfAbsent(userId, k -> new HashSet<>()).add(m.optString("key"));
            }
            if (m.has("main")) {
                rows.put(new JSONObject().put("main", m.get("main")).put("second", m.get("second")));
            } else {
                String date = m.optString("date");
                rows.put(new JSONObject().put("id", i + 1).put("messagetype", m.optString("messagetype"))
                        .put("messagecontent", m.optString("messagecontent")).put("messageimg", "")
                        .put("messagedate", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6))
                        .put("messagetime", ""));
            }
        }
        return BackendServer.ok(rows);
    }
}
