/*
 * Maps one row of the step15min table through LiteOrm annotations: a day string, a segment index
 * and that segment's step count, plus an auto-increment key. The accessors only read and write the
 * public fields, and toString prints all four.
 */
package com.sylarix.chinalife.idongbean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("step15min")
public class Step15minBean implements Serializable {

    /**
     * The database generates this key; a freshly built bean holds the int default 0 until it is
     * set.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;//ID
    @Column("day")
    public String day;//日期
    @Column("minid")
    public int minid;//分段,每15分钟一段
    @Column("stepcount")
    public int stepcount;//步数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getMinid() {
        return minid;
    }

    public void setMinid(int minid) {
        this.minid = minid;
    }

    public int getStepcount() {
        return stepcount;
    }

    public void setStepcount(int stepcount) {
        this.stepcount = stepcount;
    }

    @Override
    public String toString() {
        return "Step15minBean{" +
                "id=" + id +
                ", day='" + day + '\'' +
                ", minid=" + minid +
                ", stepcount=" + stepcount +
                '}';
    }
}
