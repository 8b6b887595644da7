package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: accounts (see BackendServer). Two stores, in memory:
 * the insurer's accounts behind the account gateway (log in, register, SMS codes, password reset,
 * phone binding) and the app's users (imove userInfo, keyed by id; the other areas read and change
 * them through {@link #users}). An SMS this server "sends" lands in {@link #smsCode}'s inbox.
 */
public final class AccountApi {

    /** An account of the insurer, as the gateway keeps it. */
    static final class Account {
        final String customerId;
        final String account;
        String password;
        String mobile;
        /** True when the mobile is confirmed as this account's login; an unconfirmed one answers YZ. */
        boolean bound;
        String name = "";
        String gender = "";
        String identifyType = "";
        String identifyNumber = "";
        String birthdate = "";
        String email = "";
        final String makeDate = now();

        Account(String customerId, String account, String password, String mobile, boolean bound) {
            this.customerId = customerId;
            this.account = account;
            this.password = password;
            this.mobile = mobile;
            this.bound = bound;
        }
    }

    static final List<Account> accounts = new ArrayList<>();
    /**
     * The app's users by id: the JSON the imove API answers (id, userCode, mobile, nickname, ...).
     * Other areas read and change them while holding the AccountApi class's lock, as this class does.
     */
    static final Map<Long, JSONObject> users = new LinkedHashMap<>();
    private static final Map<String, String> inbox = new LinkedHashMap<>();
    /** Phones whose reset code was checked (CompareVerification), so ResetPwd may change them. */
    private static final List<String> verified = new ArrayList<>();
    /** Sid of each binding code request, by phone. */
    private static final Map<String, String> sids = new LinkedHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static long nextUserId = 1;
    private static long nextCustomer = 100001;

    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.route("/gateway/accident/", r -> gateway(r.rest, r.json()));
        s.route("/gateway/accidentNew/", r -> gateway(r.rest, r.json()));
        s.route("/imove/management/api/userInfo/saveUsersByUserCode/", r -> saveUsersByUserCode(r.json().optJSONObject("query")));
        s.route("/imove/management/api/userInfo/findOne/", r -> findOne(r.json().optLong("query")));
        s.route("/imove/management/api/userInfo/ImgFileUpload/", r -> upload(s, r));
    }

    /** The last SMS code sent to phone, as its owner would read it; null when none was sent. */
    public static synchronized String smsCode(String phone) {
        return inbox.get(phone);
    }

    /**
     * An account made at the insurer outside this app. Unless phoneBound, its mobile is not yet
     * confirmed for logging in: accLogin answers it with flag YZ until the phone is bound.
     */
    public static synchronized void addInsurerAccount(String account, String password, String mobile, String name,
                                                      boolean phoneBound) {
        Account a = new Account(String.valueOf(nextCustomer++), account, password, mobile, phoneBound);
        a.name = name;
        a.identifyType = "身份证";
        a.identifyNumber = "110101199001011234";
        a.email = account + "@mail.example";
        accounts.add(a);
    }

    static synchronized JSONObject user(long id) {
        return users.get(id);
    }

    private static synchronized String gateway(String method, JSONObject p) throws Exception {
        switch (method) {
            case "accLogin":
                return accLogin(p.optString("UserName"), p.optString("Password"));
            case "sendCode": {
                String phone = p.optString("PhoneNum");
                if (byMobile(phone, true) != null) {
                    return BackendServer.gateway("N", "该手机号已注册", null);
                }
                return BackendServer.gateway("Y", "", new JSONObject().put("ResResultFlag", "0").put("ResCode", send(phone)));
            }
            case "registerUser": {
                String phone = p.optString("PhoneNum");
                if (byMobile(phone, true) != null) {
                    return BackendServer.gateway("N", "该手机号已注册", null);
                }
                Account a = new Account(String.valueOf(nextCustomer++), phone, p.optString("Password"), phone, true);
                accounts.add(a);
                // the app keeps Result as the gateway's user (GUserInfo), as it keeps accLogin's data
                JSONObject result = new JSONObject().put("ResultDesc", "注册成功").put("CustomerID", a.customerId)
                        .put("UserName", a.name).put("MobilePhone", phone).put("LFUserLevel", "0");
                return BackendServer.gateway("Y", "注册成功", new JSONObject().put("Result", result));
            }
            case "PhoneRecoveryPwd": {
                int n = withMobile(p.optString("MobilePhone")).size();
                return BackendServer.gateway("Y", "", new JSONObject().put("RedirectPage", n == 0 ? "2" : n == 1 ? "0" : "1"));
            }
            case "VerificationCode": {
                String phone = p.optString("MobilePhone");
                if (withMobile(phone).size() != 1) {
                    return BackendServer.gateway("N", "手机号未注册", null);
                }
                send(phone);
                verified.remove(phone);
                return BackendServer.gateway("Y", "验证码已发送", null);
            }
            case "CompareVerification": {
                String phone = p.optString("MobilePhone");
                String code = inbox.get(phone);
                if (code == null || !code.equals(p.optString("VerificationCode"))) {
                    return BackendServer.gateway("N", "验证码错误", null);
                }
                inbox.remove(phone);
                verified.add(phone);
                return BackendServer.gateway("Y", "", null);
            }
            case "ResetPwd": {
                String phone = p.optString("MobilePhone");
                String pwd = p.optString("NewPassword");
                List<Account> found = withMobile(phone);
                if (!verified.contains(phone) || found.size() != 1) {
                    return BackendServer.gateway("N", "请先校验验证码", null);
                }
                if (pwd.isEmpty() || !pwd.equals(p.optString("ConfirmPassword"))) {
                    return BackendServer.gateway("N", "两次输入密码不一致", null);
                }
                verified.remove(phone);
                found.get(0).password = pwd;
                return BackendServer.gateway("Y", "密码设置成功", null);
            }
            case "judgeUserExist": {
                for (Account a : accounts) {
                    if ((a.account.equals(p.optString("UserAcount")) || p.optString("UserAcount").equals(a.mobile))
                            && a.password.equals(p.optString("PassWord"))) {
                        JSONObject d = new JSONObject().put("UserName", a.name).put("IdentifyType", a.identifyType)
                                .put("IdentifyNumber", a.identifyNumber).put("UserAcount", a.account).put("Email", a.email)
                                .put("MakeDate", a.makeDate).put("MobilePhone", a.mobile == null ? "" : a.mobile)
                                .put("CustomerId", a.customerId);
                        return BackendServer.gateway("Y", "", d);
                    }
                }
                return BackendServer.gateway("N", "账号或密码错误", null);
            }
            case "relationVerification": {
                String phone = p.optString("MobilePhone");
                if (byCustomer(p.optString("CustomerId")) == null || phone.isEmpty()) {
                    return BackendServer.gateway("N", "客户不存在", null);
                }
                send(phone);
                String sid = Long.toHexString(random.nextLong());
                sids.put(phone, sid);
                return BackendServer.gateway("Y", "", new JSONObject().put("Sid", sid));
            }
            case "CellPhoneCorre": {
                String phone = p.optString("MobilePhone");
                Account a = byCustomer(p.optString("CustomerId"));
                String code = inbox.get(phone);
                if (a == null || code == null || !code.equals(p.optString("DynamicCode"))
                        || !p.optString("Sid").equals(sids.get(phone))) {
                    return BackendServer.gateway("N", "验证码错误", null);
                }
                inbox.remove(phone);
                sids.remove(phone);
                for (Account other : accounts) {
                    if (other != a && phone.equals(other.mobile)) {
                        other.mobile = null;
                        other.bound = false;
                    }
                }
                a.mobile = phone;
                a.bound = true;
                return BackendServer.gateway("Y", "绑定成功", null);
            }
            default:
                return BackendServer.gateway("N", "no such method: " + method, null);
        }
    }

    private static String accLogin(String userName, String password) throws Exception {
        for (Account a : withMobile(userName)) {
            if (!a.password.equals(password)) {
                continue;
            }
            if (!a.bound) {
                return BackendServer.gateway("YZ", "请绑定手机号", null);
            }
            JSONObject d = new JSONObject().put("CustomerID", a.customerId).put("UserName", a.name).put("Name", a.name)
                    .put("Gender", a.gender).put("CertificateType", a.identifyType).put("certificatenojm", a.identifyNumber)
                    .put("Birthdate", a.birthdate).put("MobilePhone", a.mobile).put("Password", a.password)
                    .put("LFUserLevel", "0");
            return BackendServer.gateway("Y", "登录成功", d);
        }
        return BackendServer.gateway("N", "用户名或密码错误", null);
    }

    /**
     * saveUsersByUserCode: the user of this insurer customer, made on first login (with no step
     * target until one is set), updated from what the app sent.
     */
    private static synchronized String saveUsersByUserCode(JSONObject q) throws Exception {
        if (q == null || q.optString("userCode").isEmpty()) {
            return BackendServer.fail("userCode 不能为空");
        }
        JSONObject user = null;
        for (JSONObject u : users.values()) {
            if (q.optString("userCode").equals(u.optString("userCode"))) {
                user = u;
            }
        }
        if (user == null) {
            long id = nextUserId++;
            user = new JSONObject().put("id", id).put("userCode", q.optString("userCode")).put("nickname", q.optString("mobile"))
                    .put("headimg", "").put("createdate", now()).put("title", "")
                    .put("integralvalue", 0).put("bodyweight", "").put("height", "").put("persondeclaration", "")
                    .put("age", 0).put("registerprovince", q.optString("locateprovince"))
                    .put("registercity", q.optString("locatecity")).put("registercounty", q.optString("locatecounty"));
            users.put(id, user);
        }
        String[] keys = {"mobile", "password", "birthday", "certificatenum", "certificatetype", "realname", "sex", "token",
                "locateprovince", "locatecity", "locatecounty", "terminalsystem", "nickname", "headimg"};
        for (String k : keys) {
            // a login sends no nickname or head image: those keep what the user set
            if (k.equals("nickname") || k.equals("headimg") ? !q.optString(k).isEmpty() : q.has(k)) {
                user.put(k, q.optString(k));
            }
        }
        user.put("modifydate", now());
        return BackendServer.ok(new JSONArray().put(user));
    }

    private static synchronized String findOne(long id) {
        JSONObject user = users.get(id);
        return user == null ? BackendServer.fail("用户不存在") : BackendServer.ok(new JSONArray().put(user));
    }

    /** ImgFileUpload: keeps the multipart's file and answers the address it is kept under. */
    private static synchronized String upload(BackendServer s, BackendServer.Request r) throws Exception {
        String type = r.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return BackendServer.fail("no file");
        }
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        int start = body.indexOf("\r\n\r\n", body.indexOf(boundary));
        int end = body.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0) {
            return BackendServer.fail("no file");
        }
        String url = s.keep("", body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("ImgUploadUrl", url)));
    }

    private static String send(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        inbox.put(phone, code);
        return code;
    }

    private static Account byMobile(String phone, boolean bound) {
        for (Account a : accounts) {
            if (phone.equals(a.mobile) && a.bound == bound) {
                return a;
            }
        }
        return null;
    }

    private static List<Account> withMobile(String phone) {
        List<Account> found = new ArrayList<>();
        for (Account a : accounts) {
            if (phone.equals(a.mobile)) {
                found.add(a);
            }
        }
        return found;
    }

    private static Account byCustomer(String id) {
        for (Account a : accounts) {
            if (a.customerId.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
