package com.litesuits.orm.db.model;

/** Stand-in for LiteOrm's ConflictAlgorithm (library not served). */
public enum ConflictAlgorithm {
    /** A row with the same key is replaced. */
    Replace
}
