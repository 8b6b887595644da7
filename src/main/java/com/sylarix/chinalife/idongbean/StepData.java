/*
 * Maps one row of the "step" table through LiteOrm annotations: an auto-numbered id, the date as
 * text in column today and the step count as text in column step.
 */
package com.sylarix.chinalife.idongbean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 每天的步数，一天一条（today为yyyy-MM-dd）
 */
@Table("step")
public class StepData {

    /**
     * There is no setter; the ORM assigns the id on insert, so a new object holds 0 until it is
     * saved.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    @Column("today")
    private String today;//日期
    /**
     * Stored as text, so totals or comparisons need integer parsing, which throws on a non-numeric
     * value.
     */
    @Column("step")
    private String step;//步数

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "StepData{" +
                "id=" + id +
                ", today='" + today + '\'' +
                ", step='" + step + '\'' +
                '}';
    }
}
