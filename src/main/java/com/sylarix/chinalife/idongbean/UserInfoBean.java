/*
 * Holds the signed-in user's profile, with static steps that build it from JSON, persist it in
 * preferences and install it on the application object. parse builds a bean from a server
 * JSONObject and takes the password separately. initApplicationUser rebuilds a bean from two
 * stored JSON strings, DUserInfo for profile data and GUserInfo for identity data, but only when
 * the stored login flag is Y. saveLocalUserInfo stores the flag and DUserInfo and then calls
 * initApplicationUser, while saveUserInfo writes each field under its own USER_ key, which
 * initApplicationUser does not read.
 */
package com.sylarix.chinalife.idongbean;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.mobileid.prefs.PrefsHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBean implements Serializable {
    /**
     * Set from CustomerID in both parse and initApplicationUser; initApplicationUser also copies
     * the same value into userCode.
     */
    private String CustomerID;
    private long id;
    private String username;//登录名字
    private String nickname;//昵称
    /**
     * Filled from the password argument in parse and from GUserInfo in initApplicationUser;
     * toString leaves it out.
     */
    private String password;
    private String mobile;
    private String sex;//性别
    private String height;//身高
    private String bodyweight;//体重
    private String persondeclaration;//个人宣言
    private long age;//年龄
    private String certificatenum;//证件号码
    private String certificatetype;//证件类型
    private String createdate; //注册时间
    private String headimg;
    private long integralvalue;//积分
    private String locatecity;//用户所在城市
    private String locatecounty;//用户所在区县
    private String locateprovince;//用户所在省份
    private String modifydate;//修改时间
    private String realname;//姓名
    private String registercity;//注册时所在城市
    private String registercounty;//注册时所在区域
    private String registerprovince;//注册时所在省份
    private long targetsteps;//目标步数
    private String title;
    private String userCode;
    /**
     * Neither parse nor initApplicationUser sets birthday; only saveUserInfo stores a birthday,
     * under its own preference key, and it does not touch a bean.
     */
    private String birthday;//生日
    /**
     * Only initApplicationUser sets this, from GUserInfo; parse leaves it null.
     */
    private String LFUserLevel;

    @Override
    public String toString() {
        // Prints every field except password, so the certificate number, mobile and real name
        // still appear in the output.
        return "UserInfoBean{" +
                "CustomerID='" + CustomerID + '\'' +
                ", id=" + id +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex='" + sex + '\'' +
                ", height='" + height + '\'' +
                ", bodyweight='" + bodyweight + '\'' +
                ", persondeclaration='" + persondeclaration + '\'' +
                ", age=" + age +
                ", certificatenum='" + certificatenum + '\'' +
                ", certificatetype='" + certificatetype + '\'' +
                ", createdate='" + createdate + '\'' +
                ", headimg='" + headimg + '\'' +
                ", integralvalue=" + integralvalue +
                ", locatecity='" + locatecity + '\'' +
                ", locatecounty='" + locatecounty + '\'' +
                ", locateprovince='" + locateprovince + '\'' +
                ", modifydate='" + modifydate + '\'' +
                ", realname='" + realname + '\'' +
                ", registercity='" + registercity + '\'' +
                ", registercounty='" + registercounty + '\'' +
                ", registerprovince='" + registerprovince + '\'' +
                ", targetsteps=" + targetsteps +
                ", title='" + title + '\'' +
                ", userCode='" + userCode + '\'' +
                ", birthday='" + birthday + '\'' +
                ", LFUserLevel='" + LFUserLevel + '\'' +
                '}';
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLFUserLevel() {
        return LFUserLevel;
    }

    public void setLFUserLevel(String LFUserLevel) {
        this.LFUserLevel = LFUserLevel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public long getAge() {
        return age;
    }

    public void setAge(long age) {
        this.age = age;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBodyweight() {
        return bodyweight;
    }

    public void setBodyweight(String bodyweight) {
        this.bodyweight = bodyweight;
    }

    public String getPersondeclaration() {
        return persondeclaration;
    }

    public void setPersondeclaration(String persondeclaration) {
        this.persondeclaration = persondeclaration;
    }

    public String getCertificatenum() {
        return certificatenum;
    }

    public void setCertificatenum(String certificatenum) {
        this.certificatenum = certificatenum;
    }

    public String getCertificatetype() {
        return certificatetype;
    }

    public void setCertificatetype(String certificatetype) {
        this.certificatetype = certificatetype;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public long getIntegralvalue() {
        return integralvalue;
    }

    public void setIntegralvalue(long integralvalue) {
        this.integralvalue = integralvalue;
    }

    public String getLocatecity() {
        return locatecity;
    }

    public void setLocatecity(String locatecity) {
        this.locatecity = locatecity;
    }

    public String getLocatecounty() {
        return locatecounty;
    }

    public void setLocatecounty(String locatecounty) {
        this.locatecounty = locatecounty;
    }

    public String getLocateprovince() {
        return locateprovince;
    }

    public void setLocateprovince(String locateprovince) {
        this.locateprovince = locateprovince;
    }

    public String getModifydate() {
        return modifydate;
    }

    public void setModifydate(String modifydate) {
        this.modifydate = modifydate;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRegistercity() {
        return registercity;
    }

    public void setRegistercity(String registercity) {
        this.registercity = registercity;
    }

    public String getRegistercounty() {
        return registercounty;
    }

    public void setRegistercounty(String registercounty) {
        this.registercounty = registercounty;
    }

    public String getRegisterprovince() {
        return registerprovince;
    }

    public void setRegisterprovince(String registerprovince) {
        this.registerprovince = registerprovince;
    }

    public long getTargetsteps() {
        return targetsteps;
    }

    public void setTargetsteps(long targetsteps) {
        this.targetsteps = targetsteps;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * optString returns an empty string for missing keys, but age, integralvalue and targetsteps
     * use getInt. getInt throws JSONException when its key is absent or not a number, so in that
     * case the caller gets no bean at all. id, birthday and LFUserLevel are never set here and
     * stay 0 or null.
     */
    public static UserInfoBean parse(JSONObject jobj,String passWord) throws JSONException {
        UserInfoBean userModel = new UserInfoBean();
        userModel.setCustomerID(jobj.optString("CustomerID"));
        // The key is UserName with capitals, unlike the lower-case keys around it.
        userModel.setUsername(jobj.optString("UserName"));
        userModel.setAge(jobj.getInt("age"));
        // bodyweight and height are strings, so a number in the JSON comes back as its text
        // through optString, for example 65.5 becomes the string 65.5.
        userModel.setBodyweight(jobj.optString("bodyweight"));
        userModel.setCertificatenum(jobj.optString("certificatenum"));
        userModel.setCertificatetype( jobj.optString("certificatetype"));
        userModel.setCreatedate(jobj.optString("createdate"));
        userModel.setHeadimg(jobj.optString("headimg"));
        userModel.setHeight( jobj.optString("height"));
        userModel.setIntegralvalue( jobj.getInt("integralvalue"));
        userModel.setLocatecity(jobj.optString("locatecity"));
        userModel.setLocatecounty( jobj.optString("locatecounty"));
        userModel.setLocateprovince( jobj.optString("locateprovince"));
        userModel.setMobile( jobj.optString("mobile"));
        userModel.setModifydate( jobj.optString("modifydate"));
        userModel.setNickname( jobj.optString("nickname"));
        // Taken from the argument rather than the JSON, so the bean keeps whatever the caller
        // passes, null included.
        userModel.setPassword(passWord);
        userModel.setPersondeclaration( jobj.optString("persondeclaration"));
        userModel.setRealname( jobj.optString("realname"));
        userModel.setRegistercity( jobj.optString("registercity"));
        userModel.setRegistercounty( jobj.optString("registercounty"));
        userModel.setRegisterprovince( jobj.optString("registerprovince"));
        userModel.setSex( jobj.optString("sex"));
        // targetsteps also goes through getInt, so a value such as 8000 fits, and a missing key
        // aborts the parse just as a missing age does.
        userModel.setTargetsteps( jobj.getInt("targetsteps"));
        userModel.setTitle(jobj.optString("title"));
        userModel.setUserCode( jobj.optString("userCode"));

        return  userModel;
    }

    /**
     * 初始化application中的UserInfo
     */
    public static void initApplicationUser(IDongApplication ag) {
        PrefsHelper prefsHelper = new PrefsHelper(ag);
        String dIsLoginFlag = prefsHelper.getString("DIsLoginFlag");
        // Only the exact string Y counts as logged in; null, empty or any other value falls to the
        // else branch.
        if ("Y".equals(dIsLoginFlag)) {
            // Created before either string is checked, so if both are empty the application still
            // receives a non-null bean whose fields are all null or 0.
            UserInfoBean userInfo = new UserInfoBean();
            String userInfoJson = prefsHelper.getString("DUserInfo");
            // There are two separate stores, DUserInfo for profile fields and GUserInfo for
            // identity fields; either may be missing and the other is still applied.
            String guserInfoJson = prefsHelper.getString("GUserInfo");
            try {
                // Null and empty strings are skipped so new JSONObject only sees non-empty text;
                // an empty string would throw JSONException there.
                if (userInfoJson != null && !"".equals(userInfoJson)) {
                    JSONObject json = new JSONObject(userInfoJson);
                    // optLong and optString return 0 and the empty string for missing keys, so a
                    // partial DUserInfo yields a partial profile rather than an error.
                    userInfo.setId(json.optLong("id"));
                    userInfo.setAge(json.optLong("age"));
                    userInfo.setBodyweight(json.optString("bodyweight"));
                    userInfo.setCreatedate( json.optString("createdate"));
                    userInfo.setHeadimg( json.optString("headimg"));
                    userInfo.setHeight( json.optString("height"));
                    userInfo.setIntegralvalue( json.optLong("integralvalue"));
                    userInfo.setLocatecity( json.optString("locatecity"));
                    userInfo.setLocatecounty( json.optString("locatecounty"));
                    userInfo.setLocateprovince( json.optString("locateprovince"));
                    userInfo.setModifydate( json.optString("modifydate"));
                    userInfo.setNickname( json.optString("nickname"));
                    userInfo.setPersondeclaration( json.optString("persondeclaration"));
                    userInfo.setRegistercity( json.optString("registercity"));
                    userInfo.setRegistercounty( json.optString("registercounty"));
                    userInfo.setRegisterprovince( json.optString("registerprovince"));
                    userInfo.setTargetsteps( json.optLong("targetsteps"));
                    userInfo.setTitle( json.optString("title"));
                    userInfo.setSex( json.optString("sex"));
                }

                if (guserInfoJson != null && !"".equals(guserInfoJson)) {
                    // This is a separate JSONObject from the one above, and the two blocks call
                    // different setters, so nothing taken from DUserInfo is overwritten here.
                    JSONObject json = new JSONObject(guserInfoJson);
                    userInfo.setCustomerID( json.optString("CustomerID"));
                    userInfo.setUsername( json.optString("UserName"));
                    // The number is read from the key certificatenojm, not the certificatenum key
                    // that parse reads, so each source must keep its own spelling.
                    userInfo.setCertificatenum( json.optString("certificatenojm"));
                    // Keys here follow GUserInfo's capitalization: CertificateType, MobilePhone,
                    // Password and Name fill certificatetype, mobile, password and realname.
                    userInfo.setCertificatetype( json.optString("CertificateType"));
                    userInfo.setMobile( json.optString("MobilePhone"));
                    userInfo.setPassword( json.optString("Password"));
                    userInfo.setRealname( json.optString("Name"));
                    // userCode is filled from CustomerID, so both fields hold the same value after
                    // this.
                    userInfo.setUserCode( json.optString("CustomerID"));
                    userInfo.setLFUserLevel(json.optString("LFUserLevel"));

                }
            } catch (JSONException e) {
                // A parse failure in either string discards the fields already copied from the
                // other, and the application gets null as if no one were logged in.
                e.printStackTrace();
                userInfo = null;
            }
            // Runs after the try, so the application is updated on success and failure alike.
            ag.setUserInfo(userInfo);
        } else {
            // Clears any user the application already held.
            ag.setUserInfo(null);
        }
    }

    /**
     * 将用户信息保存到本地配置中
     */
    public static void saveUserInfo(IDongApplication ag, JSONObject json) {
        // Writes each field under a fixed USER_ key; keys such as USRE_REGISTER_COUNTY and
        // USER__AGE are spelled as shown, and readers must use the same spelling.
        PrefsHelper prefersHelper = new PrefsHelper(ag);
        // All puts sit between beginEdit and commit, the same bracket saveLocalUserInfo uses; any
        // new put belongs before commit.
        prefersHelper.beginEdit();
        // optLong and optString give 0 or an empty string for absent keys, so a short JSON writes
        // blanks over earlier stored values rather than leaving them.
        prefersHelper.putLong("USER_ID",json.optLong("id"));
        prefersHelper.putString("USER_NICKNAME",json.optString("nickname"));
        prefersHelper.putString("USER_MOBILE",json.optString("mobile"));
        prefersHelper.putString("USER_PASSWORD",json.optString("password"));
        prefersHelper.putString("USER_HEAD_IMAGE",json.optString("headimg"));
        prefersHelper.putString("USER_BIRTHDAY",json.optString("birthday"));
        prefersHelper.putString("USER_CODE",json.optString("userCode"));
        prefersHelper.putString("USER_CREATE_DATE",json.optString("createdate"));
        prefersHelper.putString("USER_MODIFY_DATE",json.optString("modifydate"));
        prefersHelper.putLong("USER_TARGET_STEPS",json.optLong("targetsteps"));
        prefersHelper.putString("USER_TITLE",json.optString("title"));
        prefersHelper.putLong("USER_INTEGRAL_VALUE",json.optLong("integralvalue"));
        prefersHelper.putString("USER_WEIGHT",json.optString("bodyweight"));
        prefersHelper.putString("USER_HEIGHT", json.optString("height"));
        prefersHelper.putString("USER_PERSONAL_DECLARATION", json.optString("persondeclaration"));
        prefersHelper.putString("USRE_REGISTER_COUNTY", json.optString("registercounty"));
        prefersHelper.putString("USER_REGISTER_CITY", json.optString("registercity"));
        prefersHelper.putString("USER_REGISTER_PROVINCE", json.optString("registerprovince"));
        prefersHelper.putLong("USER__AGE", json.optLong("age"));
        prefersHelper.putString("USER_CERTIFICATE_NUM", json.optString("certificatenum"));
        prefersHelper.putString("USER_CERTIFICATE_TYPE", json.optString("certificatetype"));
        prefersHelper.putString("USER_REALNAME", json.optString("realname"));
        prefersHelper.putString("USER_SEX", json.optString("sex"));
        prefersHelper.putString("USER_LOCATE_CITY", json.optString("locatecity"));
        prefersHelper.putString("USER_LOCATE_PROVINCE", json.optString("locateprovince"));
        prefersHelper.putString("USER_LOCATE_COUNTY", json.optString("locatecounty"));
        prefersHelper.commit();
    }

    /**
     * jsonStr is stored unparsed; it is only checked later, when initApplicationUser builds a
     * JSONObject from it and nulls the user if that fails.
     */
    public static void saveLocalUserInfo(IDongApplication ag,String jsonStr){
        PrefsHelper prefersHelper = new PrefsHelper(ag);
        prefersHelper.beginEdit();
        // Setting the flag to Y is what lets initApplicationUser load a user at all.
        prefersHelper.putString("DIsLoginFlag","Y");
        prefersHelper.putString("DUserInfo",jsonStr);
        prefersHelper.commit();
        // Called only after commit, so the reload reads the flag and DUserInfo just written;
        // GUserInfo is not touched here and keeps its earlier value.
        initApplicationUser(ag);
    }
}
