/*
 * Keeps activities and their participants in an in-memory map keyed by ids that count up from 1,
 * and serves the imove activity routes that register adds to BackendServer: listing, creating,
 * editing, cancelling, joining, quitting, sub-team ranking, and small HTML pages. Status is not
 * stored: state() recomputes it on each reply by comparing the clock with the start, end and
 * sign-up deadline, with a start day's end used when no end is given. Handlers hold LOCK around
 * the store and take RunGroupApi.LOCK inside it when they read group names or covers, so that lock
 * order is kept. When register runs, it seeds eleven official activities whose H5 page addresses
 * point back at this server's page route.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: activities (see BackendServer). The activities store: the
 * official i-activities (seeded, each with its H5 page on this server), and the activities users
 * create, with who joined each. Whoever reads or changes the store holds {@link #LOCK}; the
 * package-private accessors below are what ActivityMoreApi and RankMineApi use.
 */
final class ActivityApi {

    static final Object LOCK = new Object();

    /** activitytype: "01" a public (same-city) activity, "02" a run group's, "03" an exclusive official one. */
    static final String PUBLIC = "01";
    static final String GROUP = "02";

    /** activitystate as the app reads it. */
    static final String SIGNING_UP = "0";
    static final String RUNNING = "1";
    static final String ENDED = "2";
    static final String CANCELLED = "3";
    static final String SIGN_UP_CLOSED = "4";

    static final class Activity {
        long id;
        String type = PUBLIC;
        /** "01" an official activity shown as an H5 page, "02" one shown by the details screen. */
        String tab = "02";
        String name = "";
        String info = "";
        /** For official activities: the address of its H5 page. */
        String page = "";
        String cover = "";
        List<String> pictures = new ArrayList<>();
        /** Milliseconds; end 0 = none given. */
        long start;
        long end;
        long applyEnd;
        String location = "";
        String city = "";
        /** Longitude and latitude as text, as the app sends them. */
        String gpsX = "";
        String gpsY = "";
        String assemblingPlace = "";
        String assemblingX = "";
        String assemblingY = "";
        /** "0" running, "1" walking, "2" other. */
        String sportsType = "0";
        /** Most participants, 0 = no limit. */
        long maxPeople;
        long sponsorId;
        long runGroupId;
        /** The sub-teams of the run group that take part (team activities). */
        List<Long> childGroupIds = new ArrayList<>();
        boolean cancelled;
        /** Where the sponsor started the GPS check-in ("" = not started). */
        String checkinX = "";
        String checkinY = "";
        long created;
        long modified;
        /** Participants by user id, in joining order. */
        final Map<Long, Member> members = new LinkedHashMap<>();
    }

    static final class Member {
        long userId;
        long runGroupId;
        long childGroupId;
        long joined;
        /** True once the participant checked in. */
        boolean signed;
        long signTime;
    }

    static final Map<Long, Activity> activities = new LinkedHashMap<>();
    private static long nextId = 1;

    private ActivityApi() {
    }

    // ---- store accessors (hold LOCK) ----

    static Activity activity(long id) {
        return activities.get(id);
    }

    static Activity add(Activity a) {
        a.id = nextId++;
        a.created = a.modified = System.currentTimeMillis();
        activities.put(a.id, a);
        return a;
    }

    /** The state now: cancelled, ended, running, sign-up closed, or signing up. */
    static String state(Activity a) {
        long now = System.currentTimeMillis();
        if (a.cancelled) {
            return CANCELLED;
        }
        if (a.end > 0 ? now > a.end : now > a.start && a.start > 0 && isOver(a, now)) {
            return ENDED;
        }
        if (now >= a.start) {
            return RUNNING;
        }
        if (a.applyEnd > 0 && now > a.applyEnd) {
            return SIGN_UP_CLOSED;
        }
        return SIGNING_UP;
    }

    /** Without an end time an activity is over at the end of its start day. */
    private static boolean isOver(Activity a, long now) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(a.start);
        c.set(java.util.Calendar.HOUR_OF_DAY, 23);
        c.set(java.util.Calendar.MINUTE, 59);
        c.set(java.util.Calendar.SECOND, 59);
        return now > c.getTimeInMillis();
    }

    static String stateName(String state) {
        switch (state) {
            case CANCELLED:
                return "已取消";
            case ENDED:
                return "已结束";
            case RUNNING:
                return "正在进行";
            case SIGN_UP_CLOSED:
                return "报名截止";
            default:
                return "正在报名";
        }
    }

    /** Joins the user (again: the sub-team is updated); null when the activity won't take them, with why in reason[0]. */
    static Member join(Activity a, long userId, long runGroupId, long childGroupId, String[] reason) {
        String state = state(a);
        Member m = a.members.get(userId);
        if (CANCELLED.equals(state) || ENDED.equals(state)) {
            reason[0] = "当前活动已" + (CANCELLED.equals(state) ? "取消" : "结束") + "，无法报名";
            return null;
        }
        if (SIGN_UP_CLOSED.equals(state)) {
            reason[0] = "报名已截止";
            return null;
        }
        if (m != null) {
            reason[0] = "您已报名该活动";
            return null;
        }
        if (a.maxPeople > 0 && a.members.size() >= a.maxPeople) {
            reason[0] = "报名人数已满";
            return null;
        }
        m = new Member();
        m.userId = userId;
        m.runGroupId = runGroupId;
        m.childGroupId = childGroupId;
        m.joined = System.currentTimeMillis();
        a.members.put(userId, m);
        return m;
    }

    static boolean quit(Activity a, long userId) {
        return a.members.remove(userId) != null;
    }

    /** The user's nickname and head image as the account store keeps them ("" when unknown). */
    static String nickname(long userId) {
        JSONObject u = AccountApi.user(userId);
        return u == null ? "" : u.optString("nickname");
    }

    static String headImg(long userId) {
        JSONObject u = AccountApi.user(userId);
        return u == null ? "" : u.optString("headimg");
    }

    /** The activity as the app's MovementIdong_TCBean.EntityiesBean reads it, seen by viewer. */
    static JSONObject json(Activity a, long viewer) throws Exception {
        String state = state(a);
        Member m = a.members.get(viewer);
        JSONArray children = new JSONArray();
        for (Long id : a.childGroupIds) {
            children.put(id);
        }
        return new JSONObject()
                .put("id", a.id)
                .put("activitytype", a.type)
                .put("activitytab", a.tab)
                .put("activityname", a.name)
                .put("activityinfo", "01".equals(a.tab) ? a.page : a.info)
                .put("activitycoverimg", a.cover)
                .put("activitypictures", new JSONArray(a.pictures))
                .put("starttime", a.start)
                .put("endtime", a.end)
                .put("applyenddate", a.applyEnd)
                .put("activitylocation", a.location)
                .put("activitylocationname", a.location)
                .put("activitycity", a.city)
                .put("gpsX", a.gpsX)
                .put("gpsY", a.gpsY)
                .put("assemblingplace", a.assemblingPlace)
                .put("assemblingplaceX", a.assemblingX)
                .put("assemblingplaceY", a.assemblingY)
                .put("activitysportstype", a.sportsType)
                .put("applynumber", a.members.size())
                .put("participantnumber", a.members.size())
                .put("applynumberrange", a.maxPeople)
                .put("activitysponsorid", a.sponsorId)
                .put("activitysponsor", nickname(a.sponsorId))
                .put("activitysponsorheadimg", headImg(a.sponsorId))
                .put("activityrungroup", a.runGroupId)
                .put("activityrungroupname", groupName(a.runGroupId))
                .put("runchildnums", children)
                .put("activitystate", state)
                // while signing up, the screens show how long until it starts: the seconds left
                .put("activitystatename", SIGNING_UP.equals(state)
                        ? String.valueOf(Math.max(0, (a.start - System.currentTimeMillis()) / 1000)) : stateName(state))
                .put("activityjoinyorn", m == null ? "0" : "1")
                .put("activitycheckin", m != null && m.signed ? "1" : "0")
                .put("activitygpscheckin", a.checkinX.isEmpty() ? "0" : "1")
                .put("checkinX", a.checkinX)
                .put("checkinY", a.checkinY)
                .put("createdate", a.created)
                .put("modifydate", a.modified);
    }

    static String groupName(long groupId) {
        if (groupId == 0) {
            return "";
        }
        synchronized (RunGroupApi.LOCK) {
            RunGroupApi.Group g = RunGroupApi.group(groupId);
            return g == null ? "" : g.name;
        }
    }

    static JSONObject query(BackendServer.Request r) {
        JSONObject q = r.json().optJSONObject("query");
        return q == null ? new JSONObject() : q;
    }

    /** The imove API's reply with returnCode 200, which these screens take for success. */
    static String ok(Object entity) {
        return BackendServer.reply(true, 200, "成功", entity);
    }

    static String ok(String msg, Object entity) {
        return BackendServer.reply(true, 200, msg, entity);
    }

    static String fail(String msg) {
        return BackendServer.reply(false, 201, msg, new JSONArray());
    }

    /** Rows [from, from + size) of list as JSON for viewer; size 0 = all. */
    static JSONArray page(List<Activity> list, int currentPage, int pageSize, long viewer) throws Exception {
        JSONArray rows = new JSONArray();
        int from = pageSize > 0 ? currentPage * pageSize : 0;
        int to = pageSize > 0 ? Math.min(list.size(), from + pageSize) : list.size();
        for (int i = from; i < to; i++) {
            rows.put(json(list.get(i), viewer));
        }
        return rows;
    }

    static void register(BackendServer s) {
        String api = "/imove/activity/imove/activityinfo/";
        String join = "/imove/activity/imove/activityjoindetail/";
        seedOfficial(s.address() + "ihtmls/imove/activity-html/");
        s.route(api + "iactivity/", ActivityApi::official);
        s.route(api + "activitycity/", ActivityApi::city);
        s.route(api + "createactivity", ActivityApi::create);
        s.route(api + "editactivity/", ActivityApi::edit);
        s.route(api + "id/", ActivityApi::details);
        s.route(api + "removeactivity/", ActivityApi::cancel);
        s.route(api + "activitysponsorid/", r -> mine(r, true));
        s.route(api + "activityuserid/", r -> mine(r, false));
        s.route(api + "activitychildrglist/", ActivityApi::childGroups);
        s.route(api + "arecentaddress/", ActivityApi::recentPlaces);
        s.route(join + "activityjoin/", ActivityApi::join);
        s.route(join + "activityquit/", ActivityApi::quit);
        s.route("/imove/activity/imove/personalrank/activityranking/", ActivityApi::ranking);
        s.route("/ihtmls/imove/activity-html/", ActivityApi::page);
        s.route("/ihtmls/imove/activity-share/", ActivityApi::page);
    }

    /** The official i-activities: one a month from this month on, the first an exclusive one ("03"). */
    private static void seedOfficial(String pages) {
        synchronized (LOCK) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            c.set(java.util.Calendar.HOUR_OF_DAY, 8);
            c.set(java.util.Calendar.MINUTE, 0);
            for (int i = 1; i <= 11; i++) {
                Activity a = new Activity();
                a.type = i == 1 ? "03" : "00";
                a.tab = "01";
                a.name = i == 1 ? "专属健康活动" : "健步走挑战赛第" + i + "期";
                a.page = pages + "activity_00" + (i == 1 ? 2 : 1) + "/index.html";
                a.sportsType = "1";
                a.start = c.getTimeInMillis();
                c.add(java.util.Calendar.MONTH, 1);
                a.end = c.getTimeInMillis() - 1000;
                a.location = "线上";
                add(a);
            }
        }
    }

    /** iactivity: the official activities, one page. */
    private static String official(BackendServer.Request r) throws Exception {
        JSONObject b = r.json();
        synchronized (LOCK) {
            List<Activity> list = new ArrayList<>();
            for (Activity a : activities.values()) {
                if ("01".equals(a.tab)) {
                    list.add(a);
                }
            }
            return ok(page(list, b.optInt("currentPage"), b.optInt("pageSize"), RunGroupApi.caller(r)));
        }
    }

    /** activitycity: the public activities of the city named by query, newest first. */
    private static String city(BackendServer.Request r) throws Exception {
        JSONObject b = r.json();
        String city = b.optString("query");
        synchronized (LOCK) {
            List<Activity> list = new ArrayList<>();
            for (Activity a : activities.values()) {
                if (PUBLIC.equals(a.type) && !CANCELLED.equals(state(a)) && a.city.startsWith(city)) {
                    list.add(0, a);
                }
            }
            return ok(page(list, b.optInt("currentPage"), b.optInt("pageSize"), RunGroupApi.caller(r)));
        }
    }

    /** createactivity: a new activity from the form the create screens filled. */
    private static String create(BackendServer.Request r) throws Exception {
        JSONObject q = query(r);
        if (q.optString("activityname").trim().isEmpty()) {
            return fail("请输入活动名称");
        }
        if (q.optLong("starttime") == 0) {
            return fail("请选择开始时间");
        }
        Activity a = new Activity();
        fill(a, q);
        a.sponsorId = q.optLong("activitysponsorid");
        a.type = q.optString("activitytype", PUBLIC);
        a.runGroupId = q.optLong("activityrungroup");
        JSONArray children = q.optJSONArray("activitychildgroupid");
        for (int i = 0; children != null && i < children.length(); i++) {
            a.childGroupIds.add(children.optLong(i));
        }
        synchronized (LOCK) {
            add(a);
            return ok("活动创建成功", new JSONArray().put(json(a, a.sponsorId)));
        }
    }

    /** The fields the create and the edit forms share. */
    private static void fill(Activity a, JSONObject q) {
        a.name = q.optString("activityname", a.name).trim();
        a.info = q.optString("activityinfo", a.info);
        a.cover = q.optString("activitycoverimg", a.cover);
        JSONArray pictures = q.optJSONArray("activitypictures");
        if (pictures != null) {
            a.pictures = new ArrayList<>();
            for (int i = 0; i < pictures.length(); i++) {
                a.pictures.add(pictures.optString(i));
            }
        }
        a.start = time(q, "starttime", a.start);
        a.end = time(q, "endtime", a.end);
        a.applyEnd = time(q, "applyenddate", a.applyEnd);
        a.location = q.optString("activitylocation", a.location);
        a.city = q.optString("activitycity", a.city);
        a.gpsX = q.optString("gpsX", a.gpsX);
        a.gpsY = q.optString("gpsY", a.gpsY);
        a.assemblingPlace = q.optString("assemblingplace", a.assemblingPlace);
        a.assemblingX = q.optString("assemblingplaceX", a.assemblingX);
        a.assemblingY = q.optString("assemblingplaceY", a.assemblingY);
        a.sportsType = q.optString("activitysportstype", a.sportsType);
        a.maxPeople = q.optLong("applynumberrange", a.maxPeople);
    }

    /** A time the app sends as milliseconds in text; "" = none (0), absent = unchanged. */
    private static long time(JSONObject q, String key, long old) {
        if (!q.has(key)) {
            return old;
        }
        String t = q.optString(key).trim();
        return t.isEmpty() ? 0 : Long.parseLong(t);
    }

    /** editactivity: the sponsor changes an activity that has not begun. */
    private static String edit(BackendServer.Request r) throws Exception {
        JSONObject q = query(r);
        synchronized (LOCK) {
            Activity a = activity(q.optLong("activityid"));
            if (a == null) {
                return fail("活动不存在");
            }
            if (q.has("activitysponsorid") && q.optLong("activitysponsorid") != a.sponsorId) {
                return fail("只有活动发起人可以编辑活动");
            }
            String state = state(a);
            if (!SIGNING_UP.equals(state) && !SIGN_UP_CLOSED.equals(state)) {
                return fail("当前活动" + stateName(state) + "，无法编辑");
            }
            if (a.maxPeople > 0 && q.optLong("applynumberrange", a.maxPeople) > 0
                    && q.optLong("applynumberrange", a.maxPeople) < a.members.size()) {
                return fail("报名人数不能少于已报名人数");
            }
            fill(a, q);
            a.modified = System.currentTimeMillis();
            return ok("编辑成功", new JSONArray().put(json(a, a.sponsorId)));
        }
    }

    /** id: one activity as its asker sees it. */
    private static String details(BackendServer.Request r) throws Exception {
        JSONObject q = query(r);
        synchronized (LOCK) {
            Activity a = activity(q.optLong("activityid"));
            return a == null ? fail("活动不存在") : ok(new JSONArray().put(json(a, q.optLong("userid"))));
        }
    }

    /** removeactivity: the sponsor cancels the activity (query = its id). */
    private static String cancel(BackendServer.Request r) throws Exception {
        long caller = RunGroupApi.caller(r);
        synchronized (LOCK) {
            Activity a = activity(r.json().optLong("query"));
            if (a == null) {
                return fail("活动不存在");
            }
            if (caller != -1 && caller != a.sponsorId) {
                return fail("只有活动发起人可以取消活动");
            }
            a.cancelled = true;
            a.modified = System.currentTimeMillis();
            return ok("取消成功", new JSONArray());
        }
    }

    /** activitysponsorid / activityuserid: the activities the user created / joined, newest first. */
    private static String mine(BackendServer.Request r, boolean created) throws Exception {
        JSONObject b = r.json();
        long user = b.optLong("query");
        synchronized (LOCK) {
            List<Activity> list = new ArrayList<>();
            for (Activity a : activities.values()) {
                if (created ? a.sponsorId == user && !"01".equals(a.tab) : a.members.containsKey(user)) {
                    list.add(0, a);
                }
            }
            return ok(page(list, b.optInt("currentPage"), b.optInt("pageSize"), user));
        }
    }

    /** activitychildrglist: the sub-teams a team activity takes; "查询无结果" when it names none. */
    private static String childGroups(BackendServer.Request r) throws Exception {
        synchronized (LOCK) {
            Activity a = activity(r.json().optLong("query"));
            if (a == null) {
                return fail("活动不存在");
            }
            if (a.childGroupIds.isEmpty()) {
                return fail("查询无结果");
            }
            JSONArray rows = new JSONArray();
            for (Long id : a.childGroupIds) {
                String cover;
                synchronized (RunGroupApi.LOCK) {
                    RunGroupApi.Group g = RunGroupApi.group(id);
                    cover = g == null ? "" : g.cover;
                }
                rows.put(new JSONObject().put("id", id).put("activityid", a.id).put("activityrungroupid", a.runGroupId)
                        .put("activitychildgroupid", id).put("activitygroupname", groupName(id))
                        .put("activitychildgroupcorver", cover).put("createdate", a.created).put("modifydate", a.modified));
            }
            return ok(rows);
        }
    }

    /** arecentaddress: the places of the user's own activities, latest first, each once. */
    private static String recentPlaces(BackendServer.Request r) throws Exception {
        long user = r.json().optLong("query");
        synchronized (LOCK) {
            JSONArray rows = new JSONArray();
            List<String> seen = new ArrayList<>();
            List<Activity> list = new ArrayList<>(activities.values());
            for (int i = list.size() - 1; i >= 0; i--) {
                Activity a = list.get(i);
                if (a.sponsorId != user || "01".equals(a.tab)) {
                    continue;
                }
                String[][] places = {{a.location, a.gpsX, a.gpsY}, {a.assemblingPlace, a.assemblingX, a.assemblingY}};
                for (String[] p : places) {
                    if (!p[0].isEmpty() && !seen.contains(p[0])) {
                        seen.add(p[0]);
                        rows.put(new JSONObject().put("alocation", p[0]).put("gpsX", p[1]).put("gpsY", p[2]));
                    }
                }
            }
            return ok(rows);
        }
    }

    /** activityjoin: the user signs up, for a team activity with the sub-team chosen. */
    private static String join(BackendServer.Request r) throws Exception {
        JSONObject q = query(r);
        long user = q.optLong("userid");
        synchronized (LOCK) {
            Activity a = activity(q.optLong("activityid"));
            if (a == null) {
                return fail("活动不存在");
            }
            if (GROUP.equals(a.type) && !a.childGroupIds.isEmpty() && !a.childGroupIds.contains(q.optLong("activitygroupid"))) {
                return fail("请选择子跑团");
            }
            String[] reason = new String[1];
            Member m = join(a, user, q.optLong("rungroupid"), q.optLong("activitygroupid"), reason);
            return m == null ? fail(reason[0]) : ok("报名成功", new JSONArray());
        }
    }

    /** activityquit: the users uids leave the activity. */
    private static String quit(BackendServer.Request r) throws Exception {
        JSONObject q = query(r);
        JSONArray uids = q.optJSONArray("uids");
        synchronized (LOCK) {
            Activity a = activity(q.optLong("activityid"));
            if (a == null) {
                return fail("活动不存在");
            }
            int removed = 0;
            for (int i = 0; uids != null && i < uids.length(); i++) {
                removed += quit(a, uids.optLong(i)) ? 1 : 0;
            }
            return removed == 0 ? fail("您未报名该活动") : ok("退出成功", new JSONArray());
        }
    }

    /**
     * activityranking: the sub-teams of a team activity by the km (milerank) that the participants
     * who joined with them ran while it went on, most first.
     */
    private static String ranking(BackendServer.Request r) throws Exception {
        List<JSONObject> runs = RunApi.runs();
        synchronized (LOCK) {
            Activity a = activity(r.json().optLong("query"));
            if (a == null) {
                return fail("活动不存在");
            }
            Map<Long, BigDecimal> km = new LinkedHashMap<>();
            for (Long id : a.childGroupIds) {
                km.put(id, BigDecimal.ZERO);
            }
            for (JSONObject run : runs) {
                Member m = a.members.get(run.optLong("userid"));
                long at = run.optLong("rundate");
                if (m != null && m.childGroupId != 0 && at >= a.start && (a.end > 0 ? at <= a.end : !isOver(a, at))) {
                    km.merge(m.childGroupId, BigDecimal.valueOf(run.optDouble("km")), BigDecimal::add);
                }
            }
            List<Map.Entry<Long, BigDecimal>> order = new ArrayList<>(km.entrySet());
            order.sort((x, y) -> y.getValue().compareTo(x.getValue()));
            int size = r.json().optInt("pageSize");
            JSONArray rows = new JSONArray();
            for (Map.Entry<Long, BigDecimal> e : order) {
                if (size > 0 && rows.length() == size) {
                    break;
                }
                rows.put(new JSONObject().put("groupName", groupName(e.getKey())).put("icon", "")
                        .put("milerank", e.getValue().setScale(2, RoundingMode.HALF_UP).doubleValue()));
            }
            return ok(rows);
        }
    }

    /**
     * The H5 pages of the official activities and of shared ones: the activity's name and times,
     * and the buttons whose taps call the app's JavaScript bridge.
     */
    private static String page(BackendServer.Request r) throws Exception {
        long id = 0;
        String rest = r.rest;
        int at = rest.indexOf("activityid=");
        if (at >= 0) {
            String v = rest.substring(at + 11).split("&")[0];
            id = v.matches("\\d+") ? Long.parseLong(v) : 0;
        }
        String title;
        boolean exclusive;
        synchronized (LOCK) {
            Activity a = activity(id);
            title = a == null ? "活动" : a.name;
            exclusive = a != null && "03".equals(a.type);
        }
        title = title.replace("&", "&amp;").replace("<", "&lt;");
        String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1>";
        if (exclusive) {
            return head + "<button onclick=\"benefitsLife.clickOnAndroid()\">返回</button></body></html>";
        }
        return head
                + "<button onclick=\"JSInterface.changeActivity('idong://H5JBClickIPCOn')\">去跑步</button>"
                + "<button onclick=\"JSInterface.changeActivity('idong://H5StepClick')\">去健步</button>"
                + "<button onclick=\"JSInterface.changeActivity('black')\">返回</button>"
                + "</body></html>";
    }
}
