package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.RunGroupApi.Group;
import backend.RunGroupApi.JoinRequest;
import backend.RunGroupApi.Member;

/**
 * Backend stand-in: a run group's settings and management, on RunGroupApi's store: my
 * settings (nickname, message switch, quit), managing a group (cover, name, summary, address, join
 * checking, transfer, disband), members and admins, sub-groups, and handling join and dissolve
 * requests. Member lists come as the app reads them: header, manager, common (per letter) and
 * branch (per sub-group); a member is [nickname, headimg, role label, sub-group name, sub-group
 * id, membership id, user id]. The membership id names one user in one group.
 */
final class RunGroupManageApi {

    /** A parent group's manager asks a sub-group's leader to dissolve it. */
    static final class DissolveRequest {
        long id;
        long groupId;
        String groupName = "";
        long fromUserId;
        long leaderId;
        String createDate = "";
        /** "0" waiting, "1" dissolved, "2" refused. */
        String status = "0";
    }

    static final List<DissolveRequest> dissolves = new ArrayList<>();
    /** Membership ids: "group/user" to id and back (hold RunGroupApi.LOCK). */
    private static final Map<String, Long> memberIds = new HashMap<>();
    private static final Map<Long, long[]> memberships = new HashMap<>();

    private RunGroupManageApi() {
    }

    static void register(BackendServer s) {
        String api = "/imove/rungroup/api/imv01/rungroup/";
        String my = api + "myrungroup/imove/";
        String zy = api + "zyrungroup/";
        String rg = "/imove/rungroup/imove/rungroup/";
        s.route(api + "myrungroup/runSet/", RunGroupManageApi::runSet);
        s.route(my, RunGroupManageApi::nickname);
        s.route(my + "showmess/", RunGroupManageApi::showMess);
        s.route(my + "delete/", RunGroupManageApi::quit);
        s.route(my + "member/", r -> members(r, "member"));
        s.route(zy + "transferRunGroupList/", r -> members(r, "transfer"));
        s.route(zy + "addmanagerList/", r -> members(r, "admin"));
        s.route(zy + "addChildList/", r -> members(r, "child"));
        s.route(zy + "manageRunGroupPage/", RunGroupManageApi::managePage);
        s.route(zy + "updateHeadimg", r -> update(r, "rungroupcorver"));
        s.route(zy + "updateRungroupname", r -> update(r, "rungroupname"));
        s.route(zy + "updateRungroupSummary", r -> update(r, "rungroupsummary"));
        s.route(zy + "updateCardverfiy", r -> update(r, "cardverfiy"));
        s.route(rg + "judgeNameExist", RunGroupManageApi::nameExists);
        s.route(rg + "modifyAddress", RunGroupManageApi::modifyAddress);
        s.route(zy + "transferRunGroup/", RunGroupManageApi::transfer);
        s.route(zy + "deleteRunGroup/", RunGroupManageApi::deleteGroup);
        s.route(zy + "deleteMerber/", RunGroupManageApi::deleteMembers);
        s.route(zy + "managerList/", RunGroupManageApi::managerList);
        s.route(zy + "addManager", r -> setAdmins(r, true));
        s.route(zy + "deleteManager", r -> setAdmins(r, false));
        s.route(zy + "addChildMember/", RunGroupManageApi::addChildMembers);
        s.route(rg + "toAcceptOrReject/", RunGroupManageApi::acceptOrReject);
        s.route(zy + "deleteChildGroup/", RunGroupManageApi::dissolveAnswer);
    }

    // ---- helpers (hold RunGroupApi.LOCK) ----

    static long memberId(long groupId, long userId) {
        Long id = memberIds.get(groupId + "/" + userId);
        if (id == null) {
            id = RunGroupApi.newId();
            memberIds.put(groupId + "/" + userId, id);
            memberships.put(id, new long[]{groupId, userId});
        }
        return id;
    }

    /** {group, user} of a membership id, or null. */
    private static long[] membership(long id) {
        return memberships.get(id);
    }

    private static JSONObject user(long id) {
        JSONObject u = AccountApi.user(id);
        return u == null ? new JSONObject() : u;
    }

    private static String nickname(Group g, Member m) {
        return m.nickname.isEmpty() ? user(m.userId).optString("nickname") : m.nickname;
    }

    /** The label the member lists show: 团长, 管理员, 子跑团团长 or none. */
    private static String label(Group g, long userId) {
        String role = RunGroupApi.role(g, userId);
        if (RunGroupApi.LEADER.equals(role)) {
            return g.parentId == 0 ? "团长" : "子跑团团长";
        }
        if (RunGroupApi.ADMIN.equals(role)) {
            return "管理员";
        }
        for (Group c : RunGroupApi.children(g.id)) {
            if (RunGroupApi.LEADER.equals(RunGroupApi.role(c, userId))) {
                return "子跑团团长";
            }
        }
        return "";
    }

    private static JSONArray row(Group g, Member m) {
        Group sub = g.parentId == 0 ? null : g;
        return new JSONArray().put(nickname(g, m)).put(user(m.userId).optString("headimg")).put(label(g, m.userId))
                .put(sub == null ? "" : sub.name).put(sub == null ? 0 : sub.id)
                .put(String.valueOf(memberId(g.id, m.userId))).put(String.valueOf(m.userId));
    }

    /** Members per first letter, "#" for the rest. */
    private static JSONObject letters(Group g, List<Member> list) throws Exception {
        Map<String, JSONArray> byLetter = new TreeMap<>();
        for (Member m : list) {
            String name = nickname(g, m);
            char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
            String key = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
            byLetter.computeIfAbsent(key, k -> new JSONArray()).put(row(g, m));
        }
        JSONObject o = new JSONObject();
        for (Map.Entry<String, JSONArray> e : byLetter.entrySet()) {
            o.put(e.getKey(), e.getValue());
        }
        return o;
    }

    private static boolean matches(Group g, Member m, String search) {
        return search.isEmpty() || nickname(g, m).contains(search);
    }

    private static Group groupOr404(long id) {
        return RunGroupApi.group(id);
    }

    private static void delete(Group g) {
        for (Group c : RunGroupApi.children(g.id)) {
            delete(c);
        }
        RunGroupApi.groups.remove(g.id);
        RunGroupApi.requests.removeIf(q -> q.groupId == g.id);
    }

    // ---- my settings ----

    /** runSet/{user}: the group's number, my nickname in it, its size and my message switch. */
    private static String runSet(BackendServer.Request r) throws Exception {
        long user = RunGroupApi.pathIds(r)[0];
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(r.json().optLong("query"));
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            Member m = g.members.get(user);
            JSONObject o = new JSONObject().put("RunGroupNumber", g.number)
                    .put("NickName", m == null ? "" : nickname(g, m))
                    .put("RunTeamCount", g.members.size())
                    .put("GroupMessageSwitch", m == null ? "N" : m.messageSwitch);
            return RunGroupApi.ok(new JSONArray().put(o));
        }
    }

    /** {group}/{user}: my nickname in the group. */
    private static String nickname(BackendServer.Request r) throws Exception {
        long[] ids = RunGroupApi.pathIds(r);
        String name = r.json().optString("query");
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(ids[0]);
            Member m = g == null ? null : g.members.get(ids[1]);
            if (m == null) {
                return BackendServer.fail("您不是该跑团成员");
            }
            m.nickname = name;
            return RunGroupApi.ok("设置成功", new JSONArray());
        }
    }

    /** showmess/{Y|N}: the caller's message switch in the group of the query. */
    private static String showMess(BackendServer.Request r) throws Exception {
        String flag = r.rest.replace("/", "");
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(r.json().optLong("query"));
            Member m = g == null ? null : g.members.get(RunGroupApi.caller(r));
            if (m == null) {
                return BackendServer.fail("您不是该跑团成员");
            }
            m.messageSwitch = "Y".equals(flag) ? "Y" : "N";
            return RunGroupApi.ok(new JSONArray());
        }
    }

    /** delete/{user}: leave the group of the query (and, from a top group, its sub-groups). */
    private static String quit(BackendServer.Request r) throws Exception {
        long user = RunGroupApi.pathIds(r)[0];
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(r.json().optLong("query"));
            if (g == null || !g.members.containsKey(user)) {
                return BackendServer.fail("您不是该跑团成员");
            }
            String refused = removable(g, user);
            if (refused != null) {
                return BackendServer.fail(refused);
            }
            remove(g, user);
            return RunGroupApi.ok("已退出跑团", new JSONArray());
        }
    }

    /** Why user can't leave g (a leader of g or of one of its sub-groups), or null. */
    private static String removable(Group g, long user) {
        if (RunGroupApi.LEADER.equals(RunGroupApi.role(g, user))) {
            return g.parentId == 0 ? "跑团团长不能直接退出跑团，请先转让跑团" : "所选跑团成员中包含子跑团团长，请先指定新子跑团团长";
        }
        for (Group c : RunGroupApi.children(g.id)) {
            if (RunGroupApi.LEADER.equals(RunGroupApi.role(c, user))) {
                return "所选跑团成员中包含子跑团团长，请先指定新子跑团团长";
            }
        }
        return null;
    }

    private static void remove(Group g, long user) {
        g.members.remove(user);
        for (Group c : RunGroupApi.children(g.id)) {
            c.members.remove(user);
        }
    }

    // ---- member lists ----

    /**
     * member/{group}: everyone (leader, admins, members, sub-groups); transferRunGroupList/{group}:
     * the group's own members; addmanagerList/{group}: its plain members; addChildList/{parent}/{sub}:
     * the parent's members not yet in the sub-group. The query filters by nickname; the counts are
     * of the rows that pass.
     */
    private static String members(BackendServer.Request r, String kind) throws Exception {
        long[] ids = RunGroupApi.pathIds(r);
        String search = r.json().optString("query");
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(ids[0]);
            Group sub = "child".equals(kind) ? groupOr404(ids[1]) : null;
            if (g == null || "child".equals(kind) && sub == null) {
                return BackendServer.fail("跑团不存在");
            }
            JSONArray header = new JSONArray();
            JSONArray manager = new JSONArray();
            List<Member> common = new ArrayList<>();
            for (Member m : g.members.values()) {
                if (!matches(g, m, search) || "child".equals(kind) && sub.members.containsKey(m.userId)) {
                    continue;
                }
                boolean plain = "child".equals(kind) || "admin".equals(kind);
                if (!plain && RunGroupApi.LEADER.equals(m.role)) {
                    header.put(row(g, m));
                } else if (!plain && RunGroupApi.ADMIN.equals(m.role)) {
                    manager.put(row(g, m));
                } else if (!"admin".equals(kind) || RunGroupApi.MEMBER.equals(m.role)) {
                    common.add(m);
                }
            }
            JSONObject commonObj = letters(g, common);
            if (!common.isEmpty()) {
                commonObj.put("Commoninfo", new JSONArray().put(g.parentId == 0 ? "跑团成员" : g.name).put(common.size()));
            }
            JSONArray branch = new JSONArray();
            if ("member".equals(kind)) {
                for (Group c : RunGroupApi.children(g.id)) {
                    JSONArray heads = new JSONArray();
                    List<Member> rest = new ArrayList<>();
                    for (Member m : c.members.values()) {
                        if (!matches(c, m, search)) {
                            continue;
                        }
                        if (RunGroupApi.LEADER.equals(m.role)) {
                            heads.put(row(c, m));
                        } else {
                            rest.add(m);
                        }
                    }
                    JSONObject b = letters(c, rest);
                    b.put("Branchinfo", new JSONArray().put(c.name).put(heads.length() + rest.size()));
                    b.put("BranchHeader", heads);
                    branch.put(new JSONArray().put(b));
                }
            }
            JSONObject all = new JSONObject().put("header", header).put("manager", manager)
                    .put("common", new JSONArray().put(commonObj)).put("branch", branch);
            return RunGroupApi.ok(new JSONArray().put(all));
        }
    }

    /** deleteMerber/{group}: removes the chosen memberships; leaders and sub-group leaders stay. */
    private static String deleteMembers(BackendServer.Request r) throws Exception {
        long groupId = RunGroupApi.pathIds(r)[0];
        JSONArray chosen = r.json().optJSONArray("query");
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(groupId);
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            if (!manages(g, RunGroupApi.caller(r))) {
                return BackendServer.fail("只有团长可以删除成员");
            }
            List<long[]> targets = new ArrayList<>();
            for (int i = 0; chosen != null && i < chosen.length(); i++) {
                long[] ms = membership(chosen.getJSONObject(i).optLong("id"));
                Group in = ms == null ? null : RunGroupApi.group(ms[0]);
                if (in == null || in != g && in.parentId != g.id) {
                    return BackendServer.fail("成员不存在");
                }
                String refused = removable(in, ms[1]);
                if (refused != null) {
                    return BackendServer.fail(refused);
                }
                targets.add(ms);
            }
            for (long[] ms : targets) {
                remove(RunGroupApi.group(ms[0]), ms[1]);
            }
            return RunGroupApi.ok("删除成功", new JSONArray());
        }
    }

    /** The leader of g, or the leader of the group g belongs to. */
    private static boolean manages(Group g, long user) {
        return RunGroupApi.LEADER.equals(RunGroupApi.role(g, user))
                || RunGroupApi.LEADER.equals(RunGroupApi.role(RunGroupApi.top(g), user));
    }

    /** transferRunGroup/{group}/{membership}: the chosen member leads, the old leader becomes a member. */
    private static String transfer(BackendServer.Request r) throws Exception {
        long[] ids = RunGroupApi.pathIds(r);
        long caller = RunGroupApi.query(r).optLong("id");
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(ids[0]);
            long[] ms = membership(ids[1]);
            if (g == null || ms == null || ms[0] != g.id || !g.members.containsKey(ms[1])) {
                return BackendServer.fail("成员不存在");
            }
            if (!manages(g, caller)) {
                return BackendServer.fail("只有团长可以转让跑团");
            }
            for (Member m : g.members.values()) {
                if (RunGroupApi.LEADER.equals(m.role)) {
                    m.role = RunGroupApi.MEMBER;
                }
            }
            g.members.get(ms[1]).role = RunGroupApi.LEADER;
            return RunGroupApi.ok("转让成功", new JSONArray());
        }
    }

    /** managerList/{group}: the admins. */
    private static String managerList(BackendServer.Request r) throws Exception {
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(RunGroupApi.pathIds(r)[0]);
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            JSONArray rows = new JSONArray();
            for (Member m : g.members.values()) {
                if (RunGroupApi.ADMIN.equals(m.role)) {
                    rows.put(new JSONObject().put("id", memberId(g.id, m.userId)).put("userid", m.userId)
                            .put("nickname", nickname(g, m)).put("headimg", user(m.userId).optString("headimg"))
                            .put("role", "管理员"));
                }
            }
            return RunGroupApi.ok(rows);
        }
    }

    /** addManager / deleteManager: the chosen memberships become admins (at most 10) or members again. */
    private static String setAdmins(BackendServer.Request r, boolean add) throws Exception {
        JSONArray chosen = r.json().optJSONArray("query");
        long caller = RunGroupApi.caller(r);
        synchronized (RunGroupApi.LOCK) {
            List<Member> targets = new ArrayList<>();
            Group g = null;
            for (int i = 0; chosen != null && i < chosen.length(); i++) {
                long[] ms = membership(chosen.getJSONObject(i).optLong("id"));
                Group in = ms == null ? null : RunGroupApi.group(ms[0]);
                Member m = in == null ? null : in.members.get(ms[1]);
                if (m == null || g != null && in != g) {
                    return BackendServer.fail("成员不存在");
                }
                g = in;
                if (!RunGroupApi.LEADER.equals(RunGroupApi.role(g, caller))) {
                    return BackendServer.fail("只有团长可以设置管理员");
                }
                if (m.role.equals(add ? RunGroupApi.MEMBER : RunGroupApi.ADMIN)) {
                    targets.add(m);
                }
            }
            if (g == null) {
                return BackendServer.fail("请选择成员");
            }
            int admins = 0;
            for (Member m : g.members.values()) {
                admins += RunGroupApi.ADMIN.equals(m.role) ? 1 : 0;
            }
            if (add && admins + targets.size() > 10) {
                return BackendServer.fail("管理员最多设置10人");
            }
            for (Member m : targets) {
                m.role = add ? RunGroupApi.ADMIN : RunGroupApi.MEMBER;
            }
            return RunGroupApi.ok(add ? "添加成功" : "删除成功", new JSONArray());
        }
    }

    /**
     * addChildMember/{sub}/{Y|N}: adds the chosen members of the parent to the sub-group. With "Y"
     * a member of another sub-group makes it ask first (code 300); "N" moves them.
     */
    private static String addChildMembers(BackendServer.Request r) throws Exception {
        String[] path = r.rest.split("/");
        boolean ask = path.length > 1 && "Y".equals(path[1]);
        JSONArray chosen = r.json().optJSONArray("query");
        synchronized (RunGroupApi.LOCK) {
            Group sub = groupOr404(Long.parseLong(path[0]));
            if (sub == null || sub.parentId == 0) {
                return BackendServer.fail("跑团不存在");
            }
            if (!RunGroupApi.canManage(sub, RunGroupApi.caller(r))) {
                return BackendServer.fail("只有团长或管理员可以添加成员");
            }
            List<Long> users = new ArrayList<>();
            List<Group> others = new ArrayList<>();
            for (int i = 0; chosen != null && i < chosen.length(); i++) {
                long[] ms = membership(chosen.getJSONObject(i).optLong("id"));
                if (ms == null || ms[0] != sub.parentId) {
                    return BackendServer.fail("成员不存在");
                }
                users.add(ms[1]);
                for (Group c : RunGroupApi.children(sub.parentId)) {
                    if (c != sub && c.members.containsKey(ms[1])) {
                        if (RunGroupApi.LEADER.equals(RunGroupApi.role(c, ms[1]))) {
                            return BackendServer.fail("所选成员中包含其他子跑团团长");
                        }
                        others.add(c);
                    }
                }
            }
            if (ask && !others.isEmpty()) {
                return BackendServer.reply(true, 300, "所选成员中有人已加入其他子跑团，确认后将转入本跑团", new JSONArray());
            }
            for (Long u : users) {
                for (Group c : others) {
                    c.members.remove(u);
                }
                RunGroupApi.join(sub, u, RunGroupApi.MEMBER);
            }
            return RunGroupApi.ok("添加成功", new JSONArray());
        }
    }

    // ---- manage a group ----

    /** manageRunGroupPage/{group}. */
    private static String managePage(BackendServer.Request r) throws Exception {
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(RunGroupApi.pathIds(r)[0]);
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            int admins = 0;
            for (Member m : g.members.values()) {
                admins += RunGroupApi.ADMIN.equals(m.role) ? 1 : 0;
            }
            JSONObject o = new JSONObject().put("RunGroupCorver", g.cover).put("RunGroupName", g.name)
                    .put("RunGroupSummary", g.summary).put("RunGroupLocation", g.location)
                    .put("CardVerfiy", g.cardVerify).put("ManageNumber", admins);
            return RunGroupApi.ok(new JSONArray().put(o));
        }
    }

    /** One field of the group record in the query, by its leader or a manager; answers the record. */
    private static String update(BackendServer.Request r, String field) throws Exception {
        JSONObject q = RunGroupApi.query(r);
        String value = q.optString(field);
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(q.optLong("id"));
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            if (!RunGroupApi.canManage(g, RunGroupApi.caller(r))) {
                return BackendServer.fail("只有团长或管理员可以管理跑团");
            }
            if ("rungroupname".equals(field)) {
                for (Group other : RunGroupApi.groups.values()) {
                    if (other != g && other.name.equals(value)) {
                        return BackendServer.fail("跑团名称已存在");
                    }
                }
                g.name = value;
            } else if ("rungroupsummary".equals(field)) {
                g.summary = value;
            } else if ("rungroupcorver".equals(field)) {
                g.cover = value;
            } else {
                g.cardVerify = "Y".equals(value) ? "Y" : "N";
            }
            g.modifyDate = RunGroupApi.now();
            return RunGroupApi.ok("修改成功", new JSONArray().put(RunGroupApi.home(g, "", "")));
        }
    }

    /** judgeNameExist: IsExist Y when a group already has the name. */
    private static String nameExists(BackendServer.Request r) throws Exception {
        String name = r.json().optString("query");
        synchronized (RunGroupApi.LOCK) {
            boolean exists = false;
            for (Group g : RunGroupApi.groups.values()) {
                exists |= g.name.equals(name);
            }
            return RunGroupApi.ok(new JSONArray().put(new JSONObject().put("IsExist", exists ? "Y" : "N")));
        }
    }

    private static String modifyAddress(BackendServer.Request r) throws Exception {
        JSONObject q = RunGroupApi.query(r);
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(q.optLong("Id"));
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            if (!RunGroupApi.canManage(g, RunGroupApi.caller(r))) {
                return BackendServer.fail("只有团长或管理员可以管理跑团");
            }
            g.location = q.optString("Address");
            g.gpsx = q.optString("GpsX");
            g.gpsy = q.optString("GpsY");
            g.modifyDate = RunGroupApi.now();
            return RunGroupApi.ok("设置成功", new JSONArray());
        }
    }

    // ---- disbanding, join and dissolve requests ----

    /**
     * deleteRunGroup/{group}: its leader dissolves a group with its sub-groups; the parent group's
     * leader or an admin asks the leader of a sub-group first.
     */
    private static String deleteGroup(BackendServer.Request r) throws Exception {
        long caller = RunGroupApi.query(r).optLong("id");
        synchronized (RunGroupApi.LOCK) {
            Group g = groupOr404(RunGroupApi.pathIds(r)[0]);
            if (g == null) {
                return BackendServer.fail("跑团不存在");
            }
            if (RunGroupApi.LEADER.equals(RunGroupApi.role(g, caller))) {
                delete(g);
                return RunGroupApi.ok("跑团已解散", new JSONArray());
            }
            if (g.parentId == 0 || !RunGroupApi.canManage(RunGroupApi.top(g), caller)) {
                return BackendServer.fail("只有团长可以解散跑团");
            }
            for (DissolveRequest d : dissolves) {
                if (d.groupId == g.id && "0".equals(d.status)) {
                    return BackendServer.fail("解散申请已提交，请等待子跑团团长处理");
                }
            }
            DissolveRequest d = new DissolveRequest();
            d.id = RunGroupApi.newId();
            d.groupId = g.id;
            d.groupName = g.name;
            d.fromUserId = caller;
            for (Member m : g.members.values()) {
                if (RunGroupApi.LEADER.equals(m.role)) {
                    d.leaderId = m.userId;
                }
            }
            d.createDate = RunGroupApi.now();
            dissolves.add(d);
            return RunGroupApi.ok("解散申请已发送给子跑团团长", new JSONArray());
        }
    }

    /** deleteChildGroup/{request}: the sub-group's leader dissolves it ("Y") or refuses ("N"). */
    private static String dissolveAnswer(BackendServer.Request r) throws Exception {
        long id = RunGroupApi.pathIds(r)[0];
        boolean yes = "Y".equals(r.json().optString("query"));
        synchronized (RunGroupApi.LOCK) {
            for (DissolveRequest d : dissolves) {
                if (d.id != id) {
                    continue;
                }
                if (!"0".equals(d.status)) {
                    return BackendServer.fail("该申请已处理");
                }
                if (d.leaderId != RunGroupApi.caller(r)) {
                    return BackendServer.fail("只有子跑团团长可以处理");
                }
                d.status = yes ? "1" : "2";
                Group g = RunGroupApi.group(d.groupId);
                if (yes && g != null) {
                    delete(g);
                }
                return RunGroupApi.ok(new JSONArray());
            }
            return BackendServer.fail("申请不存在");
        }
    }

    /** toAcceptOrReject/{manager}: teamflag 1 lets the applicant in, 2 refuses. */
    private static String acceptOrReject(BackendServer.Request r) throws Exception {
        long manager = RunGroupApi.pathIds(r)[0];
        JSONObject q = RunGroupApi.query(r);
        synchronized (RunGroupApi.LOCK) {
            for (JoinRequest req : RunGroupApi.requests) {
                if (req.id != q.optLong("id")) {
                    continue;
                }
                Group g = RunGroupApi.group(req.groupId);
                if (g == null) {
                    return BackendServer.fail("跑团不存在");
                }
                if (!RunGroupApi.canManage(g, manager)) {
                    return BackendServer.fail("只有团长或管理员可以处理申请");
                }
                if (!"0".equals(req.status)) {
                    return BackendServer.fail("该申请已处理");
                }
                req.status = "1".equals(q.optString("teamflag")) ? "1" : "2";
                if ("1".equals(req.status)) {
                    RunGroupApi.join(g, req.userId, RunGroupApi.MEMBER);
                }
                return RunGroupApi.ok(new JSONArray());
            }
            return BackendServer.fail("申请不存在");
        }
    }

    /**
     * The run-group notices about dissolve requests for the user, as findMessagePage answers type
     * 04: the sub-group's leader gets type "2" while it waits, and both sides type "3" after.
     */
    static List<JSONObject> dissolveMessages(long userId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        synchronized (RunGroupApi.LOCK) {
            for (DissolveRequest d : dissolves) {
                if (d.leaderId != userId && d.fromUserId != userId) {
                    continue;
                }
                boolean waiting = "0".equals(d.status) && d.leaderId == userId;
                String outcome = "1".equals(d.status) ? "已通过" : "2".equals(d.status) ? "已拒绝" : "已提交";
                String text = user(d.fromUserId).optString("nickname") + "申请解散子跑团" + d.groupName;
                JSONObject main = new JSONObject().put("id", d.id).put("tokenid", "")
                        .put("title", waiting ? "解散申请" : "解散申请" + outcome).put("message", text)
                        .put("headimg", user(d.fromUserId).optString("headimg")).put("messagetype", waiting ? "2" : "3")
                        .put("pushdate", d.createDate.substring(0, 10)).put("pushtime", d.createDate.substring(11));
                JSONObject second = new JSONObject().put("id", d.id).put("userid", d.fromUserId).put("rungroupid", d.groupId)
                        .put("mobilephone", "").put("channel", "app").put("status", d.status);
                list.add(new JSONObject().put("key", "dissolve" + d.id + "/" + d.status + (d.leaderId == userId ? "m" : "a"))
                        .put("date", d.createDate.substring(0, 10).replace("-", "")).put("messagetype", "04")
                        .put("messagecontent", text).put("main", main).put("second", second));
            }
        }
        return list;
    }
}
