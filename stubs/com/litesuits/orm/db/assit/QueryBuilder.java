package com.litesuits.orm.db.assit;

/**
 * Stand-in for LiteOrm's QueryBuilder (library not served): a query over one class's table with an
 * optional where clause.
 */
public class QueryBuilder<T> {

    private final Class<T> type;
    private String where;
    private Object[] whereArgs;

    public QueryBuilder(Class<T> type) {
        this.type = type;
    }

    /** where: the clause with ? placeholders and the values bound to them. */
    public QueryBuilder<T> where(String where, Object... args) {
        this.where = where;
        this.whereArgs = args;
        return this;
    }

    public Class<T> getQueryClass() {
        return type;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }
}
