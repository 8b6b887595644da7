package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in: the run groups. Keeps groups, their members and roles, join
 * requests, daily signs, announcements and certification applications in memory, and answers
 * browsing, search, my groups, a group's home, joining, signing, creating a group or sub-group,
 * certification and announcements.
 * <p>
 * RunGroupManageApi and RankMineApi work on the same store through the package-private members
 * below; whoever reads or changes it holds {@link #LOCK}.
 */
final class RunGroupApi {

    static final Object LOCK = new Object();

    /** Roles in a group: leader, admin, member (a sub-group has its leader "1" and members "3"). */
    static final String LEADER = "1";
    static final String ADMIN = "2";
    static final String MEMBER = "3";

    /** A group that does not certify holds at most this many members. */
    static final int UNCERTIFIED_MAX = 200;

    static final class Group {
        long id;
        /** 0 for a top-level group, else the id of the group it belongs to. */
        long parentId;
        String name = "";
        String number = "";
        String summary = "";
        String cover = "";
        String location = "";
        /** Longitude and latitude as the app sends them ("" when unknown). */
        String gpsx = "";
        String gpsy = "";
        String certifySign = "N";
        /** "01" personal, "02" organisation. */
        String certifyType = "";
        /** "Y": joining needs the approval of the leader or an admin. */
        String cardVerify = "N";
        String createDate = "";
        String modifyDate = "";
        /** Members by user id, in joining order. */
        final Map<Long, Member> members = new LinkedHashMap<>();
    }

    static final class Member {
        long userId;
        String role = MEMBER;
        /** The member's nickname in this group ("" = the user's own). */
        String nickname = "";
        /** "Y": receives the group's messages. */
        String messageSwitch = "Y";
        String joinDate = "";
    }

    static final class JoinRequest {
        long id;
        long groupId;
        long userId;
        String mobile = "";
        String channel = "";
        String createDate = "";
        /** "0" waiting, "1" accepted, "2" refused. */
        String status = "0";
    }

    static final class Announcement {
        long id;
        long groupId;
        long userId;
        String title = "";
        String content = "";
        String img = "";
        String pushTime = "";
    }

    static final class Certification {
        long groupId;
        long userId;
        /** "01" personal, "02" organisation. */
        String type = "";
        String groupName = "";
        String phone = "";
        String purpose = "";
        String card = "";
        String date = "";
    }

    static final Map<Long, Group> groups = new LinkedHashMap<>();
    static final List<JoinRequest> requests = new ArrayList<>();
    static final List<Announcement> announcements = new ArrayList<>();
    static final List<Certification> certifications = new ArrayList<>();
    /** groupId + "/" + userId + "/" + date of each daily sign. */
    static final Set<String> signs = new HashSet<>();
    private static long nextId = 1;

    private RunGroupApi() {
    }

    // ---- store accessors (hold LOCK) ----

    static long newId() {
        return nextId++;
    }

    static Group group(long id) {
        return groups.get(id);
    }

    /** The group itself when top-level, else the group it belongs to. */
    static Group top(Group g) {
        Group p = g.parentId == 0 ? null : groups.get(g.parentId);
        return p == null ? g : p;
    }

    static List<Group> children(long parentId) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.parentId == parentId && parentId != 0) {
                list.add(g);
            }
        }
        return list;
    }

    /** The user's role in g, "" when not a member. */
    static String role(Group g, long userId) {
        Member m = g.members.get(userId);
        return m == null ? "" : m.role;
    }

    /** Leader or admin of the top group, or leader of g itself. */
    static boolean canManage(Group g, long userId) {
        String parentRole = role(top(g), userId);
        return LEADER.equals(parentRole) || ADMIN.equals(parentRole) || LEADER.equals(role(g, userId));
    }

    static Member join(Group g, long userId, String role) {
        Member m = g.members.get(userId);
        if (m == null) {
            m = new Member();
            m.userId = userId;
            m.joinDate = today();
            g.members.put(userId, m);
        }
        m.role = role;
        return m;
    }

    static boolean signedToday(Group g, long userId) {
        return signs.contains(g.id + "/" + userId + "/" + today());
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The user the app sends in every body's imReqeustEntity (-1 when none). */
    static long caller(BackendServer.Request r) {
        JSONObject e = r.json().optJSONObject("imReqeustEntity");
        return e == null ? -1 : e.optLong("userid", -1);
    }

    static JSONObject query(BackendServer.Request r) {
        JSONObject q = r.json().optJSONObject("query");
        return q == null ? new JSONObject() : q;
    }

    /** The ids the app appends to the path, e.g. "12/34" gives {12, 34}. */
    static long[] pathIds(BackendServer.Request r) {
        String rest = r.rest;
        int q = rest.indexOf('?');
        String[] parts = (q < 0 ? rest : rest.substring(0, q)).split("/");
        List<Long> ids = new ArrayList<>();
        for (String p : parts) {
            if (!p.isEmpty()) {
                ids.add(Long.parseLong(p));
            }
        }
        long[] a = new long[ids.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = ids.get(i);
        }
        return a;
    }

    /** Distance in km from the point (x = longitude, y = latitude) to the group; -1 when unknown. */
    static double distanceKm(Group g, String x, String y) {
        try {
            double lon1 = Double.parseDouble(x);
            double lat1 = Double.parseDouble(y);
            double lon2 = Double.parseDouble(g.gpsx);
            double lat2 = Double.parseDouble(g.gpsy);
            double dLat = Math.toRadians(lat2 - lat1);
            double dLon = Math.toRadians(lon2 - lon1);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String km(double d) {
        return String.format(Locale.US, "%.2f", Math.max(d, 0));
    }

    /** This week's kilometres by user, from the saved runs (call it before taking LOCK). */
    static Map<Long, Double> weekKm() {
        Map<Long, Double> km = new HashMap<>();
        String monday = LocalDate.now().with(DayOfWeek.MONDAY).format(DateTimeFormatter.BASIC_ISO_DATE);
        for (JSONObject run : RunApi.runs()) {
            if (run.optString("date").compareTo(monday) >= 0) {
                km.merge(run.optLong("userid"), run.optDouble("km"), Double::sum);
            }
        }
        return km;
    }

    /** The group's score: this week's kilometres per member, its sub-groups' members included. */
    static double weekAverageKm(Group g, Map<Long, Double> week) {
        Set<Long> ids = new HashSet<>(g.members.keySet());
        for (Group c : children(g.id)) {
            ids.addAll(c.members.keySet());
        }
        double sum = 0;
        for (long id : ids) {
            sum += week.getOrDefault(id, 0.0);
        }
        return ids.isEmpty() ? 0 : sum / ids.size();
    }

    /** A group as its home page and the create reply show it. */
    static JSONObject home(Group g, String x, String y) throws Exception {
        return new JSONObject()
                .put("id", g.id)
                .put("rungroupname", g.name)
                .put("rungroupnumber", g.number)
                .put("rungroupsummary", g.summary)
                .put("rungroupcorver", g.cover)
                .put("rungrouplocation", g.location)
                .put("persioncount", g.members.size())
                .put("distance", km(distanceKm(g, x, y)))
                .put("rungroupqrcode", String.valueOf(g.parentId == 0 ? g.id : g.parentId))
                .put("certifysign", g.certifySign)
                .put("certifytype", g.certifyType)
                .put("cardverfiy", g.cardVerify)
                .put("isparentrun", g.parentId == 0 ? "Y" : "N")
                .put("gpsx", g.gpsx)
                .put("gpsy", g.gpsy)
                .put("createdate", g.createDate)
                .put("modifydate", g.modifyDate);
    }

    /** A row of the browse and search lists. */
    private static JSONObject listRow(Group g, String x, String y, Map<Long, Double> week) throws Exception {
        return new JSONObject()
                .put("id", g.id)
                .put("RunGroupName", g.name)
                .put("RunGroupSummary", g.summary)
                .put("RunGroupCorver", g.cover)
                .put("persionNumber", g.members.size())
                .put("AvgNumber", km(weekAverageKm(g, week)))
                .put("Distance", km(distanceKm(g, x, y)))
                .put("CertifySign", g.certifySign)
                .put("CertifyType", g.certifyType);
    }

    /** A row of my groups. */
    private static JSONObject myRow(Group g, String x, String y, Map<Long, Double> week) throws Exception {
        return new JSONObject()
                .put("runGroupID", g.id)
                .put("rungroupname", g.name)
                .put("rungroupsummary", g.summary)
                .put("rungroupcorver", g.cover)
                .put("persioncount", g.members.size())
                .put("avgmileage", km(weekAverageKm(g, week)))
                .put("distance", km(distanceKm(g, x, y)))
                .put("certifysign", g.certifySign)
                .put("certifytype", g.certifyType);
    }

    /** A sub-group as the sub-group lists show it, for the user. */
    static JSONObject subRow(Group g, long userId) throws Exception {
        return new JSONObject()
                .put("id", g.id)
                .put("RunGroupName", g.name)
                .put("RunGroupSummary", g.summary)
                .put("RunGroupCorver", g.cover)
                .put("Persioncount", g.members.size())
                .put("CertifySign", g.certifySign)
                .put("certifytype", g.certifyType)
                .put("Isjoin", g.members.containsKey(userId) ? "Y" : "N")
                .put("RunkCount", 0);
    }

    static JSONObject announcement(Announcement a) throws Exception {
        return new JSONObject()
                .put("id", a.id)
                .put("rungroupid", a.groupId)
                .put("announcetitle", a.title)
                .put("announcecontent", a.content)
                .put("announceimg", a.img)
                .put("pushtime", a.pushTime);
    }

    /** Success as the app checks it: success true and returnCode 200. */
    static String ok(String msg, Object entity) {
        return BackendServer.reply(true, 200, msg, entity);
    }

    static String ok(Object entity) {
        return ok("成功", entity);
    }

    // ---- endpoints ----

    static void register(BackendServer s) {
        String rg = "/imove/rungroup/imove/rungroup/";
        String my = "/imove/rungroup/api/imv01/rungroup/myrungroup/imove/";
        s.route(rg + "allRun", RunGroupApi::allRun);
        s.route(my + "selectMyCreateTuan/", r -> myGroups(r, true));
        s.route(my + "selectTuan/", r -> myGroups(r, false));
        s.route(rg + "returnCurrentUserInfo", RunGroupApi::currentUserInfo);
        s.route(rg + "GroupHome", RunGroupApi::groupHome);
        s.route(rg + "announcement", RunGroupApi::announcements);
        s.route(rg + "subCluster/", RunGroupApi::subCluster);
        s.route(rg + "applyForRun", RunGroupApi::applyForRun);
        s.route(rg + "sign", RunGroupApi::sign);
        s.route(rg + "create", r -> create(r, 0, -1));
        s.route("/imove/rungroup/api/imv01/rungroup/zyrungroup/createChildrenGroup/", r -> {
            long[] ids = pathIds(r);
            return create(r, ids[0], ids[1]);
        });
        s.route(rg + "applyCert", RunGroupApi::applyCert);
        s.route(my + "addTuanAnnounce", r -> saveAnnouncement(r, 0, caller(r)));
        s.route(my + "editTuan/", r -> {
            long[] ids = pathIds(r);
            return saveAnnouncement(r, ids[1], ids[0]);
        });
        s.route(my + "deleteTuan/", RunGroupApi::deleteAnnouncement);
    }

    /** Browse and search: top-level groups whose number or name matches, sorted by score or distance. */
    private static String allRun(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        JSONObject q = query(r);
        final String x = q.optString("gpsX");
        final String y = q.optString("gpsY");
        String number = q.optString("runGroupNumber");
        String name = q.optString("rungroupname");
        Map<Long, Double> week = weekKm();
        synchronized (LOCK) {
            List<Group> found = new ArrayList<>();
            for (Group g : groups.values()) {
                boolean match = number.isEmpty() && name.isEmpty()
                        || !number.isEmpty() && number.equals(g.number)
                        || !name.isEmpty() && g.name.contains(name);
                if (g.parentId == 0 && match) {
                    found.add(g);
                }
            }
            if ("Dis".equals(q.optString("sortFlag"))) {
                found.sort(Comparator.comparingDouble(g -> {
                    double d = distanceKm(g, x, y);
                    return d < 0 ? Double.MAX_VALUE : d;
                }));
            } else {
                found.sort(Comparator.comparingDouble(g -> -weekAverageKm(g, week)));
            }
            int size = body.optInt("pageSize");
            int from = size <= 0 ? 0 : Math.min(found.size(), body.optInt("currentPage") * size);
            int to = size <= 0 ? found.size() : Math.min(found.size(), from + size);
            JSONArray rows = new JSONArray();
            for (Group g : found.subList(from, to)) {
                rows.put(listRow(g, x, y, week));
            }
            return ok(new JSONArray().put(new JSONObject().put("Countlist", rows)));
        }
    }

    /** The groups the user leads (created) or the ones the user joined otherwise. */
    private static String myGroups(BackendServer.Request r, boolean led) throws Exception {
        long user = pathIds(r)[0];
        JSONObject q = query(r);
        Map<Long, Double> week = weekKm();
        synchronized (LOCK) {
            JSONArray rows = new JSONArray();
            for (Group g : groups.values()) {
                String role = role(g, user);
                if (!role.isEmpty() && LEADER.equals(role) == led) {
                    rows.put(myRow(g, q.optString("gpsX"), q.optString("gpsY"), week));
                }
            }
            return ok(rows);
        }
    }

    private static String currentUserInfo(BackendServer.Request r) throws Exception {
        JSONObject q = query(r);
        long user = q.optLong("userid");
        synchronized (LOCK) {
            Group g = group(q.optLong("rungroupid"));
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            JSONObject info = new JSONObject()
                    .put("parentrole", role(top(g), user))
                    .put("childrole", g.parentId == 0 ? "" : role(g, user))
                    .put("Isparentrun", g.parentId == 0 ? "Y" : "N")
                    .put("IsJoin", g.members.containsKey(user) ? "Y" : "N")
                    .put("IsSign", signedToday(g, user) ? "Y" : "N");
            return ok(new JSONArray().put(info));
        }
    }

    private static String groupHome(BackendServer.Request r) throws Exception {
        JSONObject q = query(r);
        synchronized (LOCK) {
            Group g = group(q.optLong("id"));
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            return ok(new JSONArray().put(home(g, q.optString("gpsx"), q.optString("gpsy"))));
        }
    }

    /** A group's announcements, newest first. */
    private static String announcements(BackendServer.Request r) throws Exception {
        long groupId = r.json().optLong("query");
        synchronized (LOCK) {
            JSONArray rows = new JSONArray();
            for (int i = announcements.size() - 1; i >= 0; i--) {
                if (announcements.get(i).groupId == groupId) {
                    rows.put(announcement(announcements.get(i)));
                }
            }
            return ok(rows);
        }
    }

    /** A group's direct sub-groups, as one array inside the data array. */
    private static String subCluster(BackendServer.Request r) throws Exception {
        long user = pathIds(r)[0];
        long groupId = r.json().optLong("query");
        synchronized (LOCK) {
            JSONArray subs = new JSONArray();
            for (Group g : children(groupId)) {
                subs.put(subRow(g, user));
            }
            return ok(new JSONArray().put(subs));
        }
    }

    /** Join: at once, or a request waiting for approval when the group checks its members. */
    private static String applyForRun(BackendServer.Request r) throws Exception {
        JSONObject q = query(r);
        long user = q.optLong("userid");
        synchronized (LOCK) {
            Group g = group(q.optLong("rungroupid"));
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            if (g.members.containsKey(user)) {
                return BackendServer.fail("您已是该跑团成员");
            }
            if (!"Y".equals(g.certifySign) && g.members.size() >= UNCERTIFIED_MAX) {
                return BackendServer.fail("跑团人数已满");
            }
            if ("Y".equals(g.cardVerify)) {
                for (JoinRequest old : requests) {
                    if (old.groupId == g.id && old.userId == user && "0".equals(old.status)) {
                        return BackendServer.fail("您的加团申请正在处理中");
                    }
                }
                JoinRequest req = new JoinRequest();
                req.id = newId();
                req.groupId = g.id;
                req.userId = user;
                req.mobile = q.optString("mobilephone");
                req.channel = q.optString("channel");
                req.createDate = now();
                requests.add(req);
                return ok(new JSONArray());
            }
            Member m = join(g, user, MEMBER);
            return ok(new JSONArray().put(new JSONObject().put("rungroupid", g.id).put("userid", user).put("role", m.role)));
        }
    }

    /** The daily sign: members only, once a day. */
    private static String sign(BackendServer.Request r) throws Exception {
        JSONObject q = query(r);
        long user = q.optLong("userid");
        synchronized (LOCK) {
            Group g = group(q.optLong("rungroupid"));
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            if (!g.members.containsKey(user)) {
                return BackendServer.fail("请先加入跑团");
            }
            if (!signs.add(g.id + "/" + user + "/" + today())) {
                return BackendServer.fail("今日已签到");
            }
            return ok("签到成功", new JSONArray());
        }
    }

    /** A new group led by its creator, or a sub-group of parentId led by leaderId. */
    private static String create(BackendServer.Request r, long parentId, long leaderId) throws Exception {
        JSONObject q = query(r);
        long user = leaderId >= 0 ? leaderId : q.optLong("userid");
        String name = q.optString("rungroupname");
        synchronized (LOCK) {
            Group parent = null;
            if (parentId != 0) {
                parent = group(parentId);
                if (parent == null) {
                    return BackendServer.fail("跑团不存在");
                }
                if (!canManage(parent, user)) {
                    return BackendServer.fail("只有团长或管理员可以创建子跑团");
                }
            }
            for (Group other : groups.values()) {
                if (other.name.equals(name)) {
                    return BackendServer.fail("跑团名称已存在");
                }
            }
            Group g = new Group();
            g.id = newId();
            g.parentId = parentId;
            g.name = name;
            g.number = String.valueOf(100000 + g.id);
            g.summary = q.optString("rungroupsummary");
            g.cover = q.optString("rungroupcorver");
            g.location = q.optString("rungrouplocation");
            g.gpsx = q.optString("gpsx");
            g.gpsy = q.optString("gpsy");
            g.createDate = now();
            g.modifyDate = g.createDate;
            groups.put(g.id, g);
            join(g, user, LEADER);
            return ok(new JSONArray().put(home(g, "", "")));
        }
    }

    /** A leader's certification application; the stand-in approves it at once. */
    private static String applyCert(BackendServer.Request r) throws Exception {
        JSONObject q = query(r);
        long user = q.optLong("userid");
        synchronized (LOCK) {
            Group g = group(q.optLong("rungroupid"));
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            if (!LEADER.equals(role(g, user))) {
                return BackendServer.fail("只有团长可以申请认证");
            }
            if ("Y".equals(g.certifySign)) {
                return BackendServer.fail("该跑团已认证");
            }
            Certification c = new Certification();
            c.groupId = g.id;
            c.userId = user;
            c.type = q.optString("certifytype");
            c.groupName = q.optString("rungroupname");
            c.phone = q.optString("contactnumber");
            c.purpose = q.optString("certifypurpose");
            c.card = q.optString("cardaddress");
            c.date = q.optString("certifydate");
            certifications.add(c);
            g.certifySign = "Y";
            g.certifyType = c.type;
            g.modifyDate = now();
            return ok(new JSONArray());
        }
    }

    /** Creates (announcementId 0) or edits an announcement of the group in the body, by roles 1 and 2. */
    private static String saveAnnouncement(BackendServer.Request r, long groupIdInPath, long user) throws Exception {
        JSONObject q = query(r);
        long groupId = groupIdInPath != 0 ? groupIdInPath : q.optLong("rungroupid");
        synchronized (LOCK) {
            Group g = group(groupId);
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            if (!canManage(g, user)) {
                return BackendServer.fail("只有团长或管理员可以编辑公告");
            }
            Announcement a = null;
            if (q.optLong("id") != 0) {
                for (Announcement old : announcements) {
                    if (old.id == q.optLong("id") && old.groupId == groupId) {
                        a = old;
                    }
                }
                if (a == null) {
                    return BackendServer.fail("公告不存在");
                }
            } else {
                a = new Announcement();
                a.id = newId();
                a.groupId = groupId;
                announcements.add(a);
            }
            a.userId = user;
            a.title = q.optString("announcetitle");
            a.content = q.optString("announcecontent");
            a.img = q.optString("announceimg");
            a.pushTime = now();
            return ok(new JSONArray().put(announcement(a)));
        }
    }

    /** deleteTuan/{announcement}/{user}/{group}, by roles 1 and 2. */
    private static String deleteAnnouncement(BackendServer.Request r) throws Exception {
        long[] ids = pathIds(r);
        synchronized (LOCK) {
            Group g = group(ids[2]);
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            if (!canManage(g, ids[1])) {
                return BackendServer.fail("只有团长或管理员可以删除公告");
            }
            for (Announcement a : announcements) {
                if (a.id == ids[0] && a.groupId == g.id) {
                    announcements.remove(a);
                    return ok(new JSONArray());
                }
            }
            return BackendServer.fail("公告不存在");
        }
    }
}
