package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see BackendServer): an activity's members, the
 * GPS check-in, and the run groups' activities. They work on ActivityApi's activities store (under
 * its LOCK) and read the groups from RunGroupApi's.
 */
final class ActivityMoreApi {

    /** The title the member lists put their users under. */
    static final String MEMBERS_TITLE = "已报名成员";

    /** Pinned run-group activities: activity id to the order it was pinned in. */
    private static final Map<Long, Long> pinned = new HashMap<>();
    private static long pins;

    private ActivityMoreApi() {
    }

    static void register(BackendServer s) {
        String api = "/imove/activity/imove/activityinfo/";
        String join = "/imove/activity/imove/activityjoindetail/";
        s.route(join + "getactivitymembers/", ActivityMoreApi::members);
        s.route(join + "getactivitysignmembers/", ActivityMoreApi::signMembers);
        s.route(join + "activitycheckcounts/", ActivityMoreApi::checkCounts);
        s.route(join + "activitygpssign/", ActivityMoreApi::gpsSign);
        s.route(join + "activitysignstate/", ActivityMoreApi::signState);
        s.route(api + "rungroupactivity/", ActivityMoreApi::groupActivities);
        s.route(api + "topactivity", ActivityMoreApi::pin);
        s.route(api + "queryachildrglist/", ActivityMoreApi::searchChildGroups);
    }

    private static JSONObject user(long userId) throws Exception {
        return new JSONObject().put("userid", userId).put("nickname", ActivityApi.nickname(userId))
                .put("headimg", ActivityApi.headImg(userId));
    }

    /** The members of a (sub-)group under their title, keyed beside the count as the app reads them. */
    private static JSONObject titled(String countKey, List<Long> userIds, String nickname) throws Exception {
        JSONArray users = new JSONArray();
        for (Long id : userIds) {
            if (ActivityApi.nickname(id).contains(nickname)) {
                users.put(user(id));
            }
        }
        JSONObject o = new JSONObject().put(countKey, userIds.size());
        return users.length() == 0 ? o : o.put(MEMBERS_TITLE, users);
    }

    /**
     * getactivitymembers: the sponsor and the participants whose nickname holds query.nickname; for
     * an activity with sub-teams, one entry per sub-team.
     */
    private static String members(BackendServer.Request r) throws Exception {
        JSONObject q = ActivityApi.query(r);
        String nickname = q.optString("nickname");
        synchronized (ActivityApi.LOCK) {
            ActivityApi.Activity a = ActivityApi.activity(q.optLong("activityid"));
            if (a == null) {
                return ActivityApi.fail("活动不存在");
            }
            JSONArray member = new JSONArray();
            if (a.childGroupIds.isEmpty()) {
                member.put(titled("0", new ArrayList<>(a.members.keySet()), nickname));
            } else {
                for (int i = 0; i < a.childGroupIds.size(); i++) {
                    long groupId = a.childGroupIds.get(i);
                    List<Long> ids = new ArrayList<>();
                    for (ActivityApi.Member m : a.members.values()) {
                        if (m.childGroupId == groupId) {
                            ids.add(m.userId);
                        }
                    }
                    int all;
                    synchronized (RunGroupApi.LOCK) {
                        RunGroupApi.Group g = RunGroupApi.group(groupId);
                        all = g == null ? 0 : g.members.size();
                    }
                    JSONObject group = new JSONObject().put("rungroupid", groupId)
                            .put("rungroupname", ActivityApi.groupName(groupId))
                            .put("sumpeople", String.valueOf(ids.size())).put("sumallpeople", String.valueOf(all));
                    member.put(new JSONObject().put("group", group)
                            .put("users", new JSONArray().put(titled(String.valueOf(i), ids, nickname))));
                }
            }
            JSONObject data = new JSONObject().put("activitycreator", user(a.sponsorId)).put("member", member);
            return ActivityApi.ok(new JSONArray().put(data));
        }
    }

    private static JSONObject signRow(ActivityApi.Activity a, long userId, boolean creator, boolean signed, long time)
            throws Exception {
        return new JSONObject().put("activityid", a.id).put("userid", userId)
                .put("username", ActivityApi.nickname(userId)).put("userheadimg", ActivityApi.headImg(userId))
                .put("activitycreator", creator ? "1" : "0").put("activitycheckin", signed ? "1" : "0")
                .put("activitygpscheckin", a.checkinX.isEmpty() ? "0" : "1").put("createdate", time);
    }

    /** getactivitysignmembers: the sponsor, then each participant with whether they checked in, one page. */
    private static String signMembers(BackendServer.Request r) throws Exception {
        JSONObject b = r.json();
        synchronized (ActivityApi.LOCK) {
            ActivityApi.Activity a = ActivityApi.activity(b.optLong("query"));
            if (a == null) {
                return ActivityApi.fail("活动不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            rows.add(signRow(a, a.sponsorId, true, !a.checkinX.isEmpty(), a.created));
            for (ActivityApi.Member m : a.members.values()) {
                rows.add(signRow(a, m.userId, false, m.signed, m.signed ? m.signTime : m.joined));
            }
            int size = b.optInt("pageSize");
            int from = size > 0 ? b.optInt("currentPage") * size : 0;
            int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
            return ActivityApi.ok(new JSONArray(rows.subList(Math.min(from, to), to)));
        }
    }

    /** activitycheckcounts: how many participants checked in and how many not. */
    private static String checkCounts(BackendServer.Request r) throws Exception {
        synchronized (ActivityApi.LOCK) {
            ActivityApi.Activity a = ActivityApi.activity(r.json().optLong("query"));
            if (a == null) {
                return ActivityApi.fail("活动不存在");
            }
            int signed = 0;
            for (ActivityApi.Member m : a.members.values()) {
                signed += m.signed ? 1 : 0;
            }
            return ActivityApi.ok(new JSONArray().put(new JSONObject().put("checkin", signed)
                    .put("ncheckin", a.members.size() - signed)));
        }
    }

    /** activitygpssign: the sponsor starts the check-in where they stand (gps_x longitude, gps_y latitude). */
    private static String gpsSign(BackendServer.Request r) throws Exception {
        JSONObject q = ActivityApi.query(r);
        String x = q.optString("gps_x").trim();
        String y = q.optString("gps_y").trim();
        synchronized (ActivityApi.LOCK) {
            ActivityApi.Activity a = ActivityApi.activity(q.optLong("activityid"));
            if (a == null) {
                return ActivityApi.fail("活动不存在");
            }
            if (q.optLong("userid") != a.sponsorId) {
                return ActivityApi.fail("只有活动发起人可以发起签到");
            }
            String state = ActivityApi.state(a);
            if (ActivityApi.ENDED.equals(state) || ActivityApi.CANCELLED.equals(state)) {
                return ActivityApi.fail("当前活动" + ActivityApi.stateName(state) + "，无法签到");
            }
            if (x.isEmpty() || y.isEmpty()) {
                return ActivityApi.fail("当前无法获取坐标无法进行签到");
            }
            a.checkinX = x;
            a.checkinY = y;
            a.modified = System.currentTimeMillis();
            return ActivityApi.ok("签到成功", new JSONArray());
        }
    }

    /** activitysignstate: a participant checks in (the app has measured the distance); msg "success" on success. */
    private static String signState(BackendServer.Request r) throws Exception {
        JSONObject q = ActivityApi.query(r);
        synchronized (ActivityApi.LOCK) {
            ActivityApi.Activity a = ActivityApi.activity(q.optLong("activityid"));
            if (a == null) {
                return ActivityApi.fail("活动不存在");
            }
            ActivityApi.Member m = a.members.get(q.optLong("userid"));
            String state = ActivityApi.state(a);
            if (m == null) {
                return ActivityApi.fail("您未报名该活动");
            }
            if (ActivityApi.ENDED.equals(state) || ActivityApi.CANCELLED.equals(state)) {
                return ActivityApi.fail("当前活动" + ActivityApi.stateName(state) + "，无法签到");
            }
            if (a.checkinX.isEmpty()) {
                return ActivityApi.fail("活动创建者暂未发起签到");
            }
            if (m.signed) {
                return ActivityApi.fail("当前无法重复签到");
            }
            m.signed = true;
            m.signTime = System.currentTimeMillis();
            return ActivityApi.ok("success", new JSONArray());
        }
    }

    /** rungroupactivity: a run group's activities, pinned ones first (latest pin first), then newest first. */
    private static String groupActivities(BackendServer.Request r) throws Exception {
        JSONObject b = r.json();
        long groupId = b.optLong("query");
        synchronized (ActivityApi.LOCK) {
            List<ActivityApi.Activity> list = new ArrayList<>();
            for (ActivityApi.Activity a : ActivityApi.activities.values()) {
                if (ActivityApi.GROUP.equals(a.type) && a.runGroupId == groupId) {
                    list.add(0, a);
                }
            }
            if (list.isEmpty()) {
                return ActivityApi.fail("查询无结果");
            }
            list.sort((x, y) -> Long.compare(pinned.getOrDefault(y.id, -1L), pinned.getOrDefault(x.id, -1L)));
            JSONArray rows = ActivityApi.page(list, b.optInt("currentPage"), b.optInt("pageSize"), RunGroupApi.caller(r));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                row.put("activitytopyorn", pinned.containsKey(row.getLong("id")) ? "1" : "0");
            }
            return ActivityApi.ok(rows);
        }
    }

    /** topactivity: pins a run group's activity (query = its id). */
    private static String pin(BackendServer.Request r) throws Exception {
        synchronized (ActivityApi.LOCK) {
            ActivityApi.Activity a = ActivityApi.activity(r.json().optLong("query"));
            if (a == null || !ActivityApi.GROUP.equals(a.type)) {
                return ActivityApi.fail("活动不存在");
            }
            pinned.put(a.id, ++pins);
            return ActivityApi.ok("置顶成功", new JSONArray());
        }
    }

    /** queryachildrglist: the sub-groups of query.rungroupid whose name holds query.rname, as one list. */
    private static String searchChildGroups(BackendServer.Request r) throws Exception {
        JSONObject q = ActivityApi.query(r);
        String name = q.optString("rname");
        synchronized (RunGroupApi.LOCK) {
            JSONArray rows = new JSONArray();
            for (RunGroupApi.Group g : RunGroupApi.children(q.optLong("rungroupid"))) {
                if (g.name.contains(name)) {
                    rows.put(RunGroupApi.subRow(g, RunGroupApi.caller(r)));
                }
            }
            return rows.length() == 0 ? ActivityApi.fail("查询无结果") : ActivityApi.ok(new JSONArray().put(rows));
        }
    }
}
