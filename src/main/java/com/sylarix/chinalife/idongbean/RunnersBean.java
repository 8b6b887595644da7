/*
 * Backs one row of a mixed list. type picks the layout, title and amount serve the headers, and
 * the member fields serve member rows, so each row leaves the other kind's fields unset. canedit
 * and ischoose hold each row's edit and selection state. The class is not Serializable, so rows
 * can't travel as Serializable extras or through Java serialization.
 */
package com.sylarix.chinalife.idongbean;

/**
 * One row of the run-group member lists (RunnersAdapter, RunnersAdminAdapter): type 0 is a letter
 * header (title), 1 a member, 2 a sub-group header (title, amount).
 */
public class RunnersBean {
    /**
     * Defaults to 0, the letter-header kind, so a row built without setType is treated as a
     * header.
     */
    private int type;
    private String title;
    private String amount;
    private String id;
    /**
     * userid, childrungroupid and childrungroupname have setters only, so nothing reads them back
     * through this class.
     */
    private String userid;
    private String nickname;
    private String headimg;
    private String role;
    private String childrungroupid;
    private String childrungroupname;
    private boolean canedit;
    /**
     * Read through ischoose(); there is no isIschoose() getter, so lookups by bean naming
     * convention will not find one.
     */
    private boolean ischoose;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setChildrungroupid(String childrungroupid) {
        this.childrungroupid = childrungroupid;
    }

    public void setChildrungroupname(String childrungroupname) {
        this.childrungroupname = childrungroupname;
    }

    public boolean isCanedit() {
        return canedit;
    }

    public void setCanedit(boolean canedit) {
        this.canedit = canedit;
    }

    public boolean ischoose() {
        return ischoose;
    }

    public void setIschoose(boolean ischoose) {
        this.ischoose = ischoose;
    }
}
