package com.litesuits.orm.db.enums;

/** Stand-in for LiteOrm's AssignType (library not served). */
public enum AssignType {
    /** SQLite numbers the row when the key field is 0. */
    AUTO_INCREMENT
}
