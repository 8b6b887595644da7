package com.sylarix.chinalife.utils;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.List;

/**
 * Db的帮助类，方便操作和初始化数据库的工具
 */
public class DbHelper {

    public static LiteOrm db;

    /**
     * 初始化超级简单
     *
     * @param context 上下文
     * @param dbName  数据库的名字
     */
    public static void init(Context context, String dbName) {

        String dbFileName = dbName + ".db";

        // Only the first call (or the first after close) opens the database. Later calls, even
        // with another name, keep the open one.
        if (db == null) {
            db = LiteOrm.newSingleInstance(context, dbFileName);
            db.setDebugged(true);
        }
    }

    public static LiteOrm getDb() {
        return db;
    }

    /**
     * The remaining methods assume init has run. Before that db is null and they throw
     * NullPointerException.
     */
    public static <T> void insert(T entity) {
        db.insert(entity);
    }

    public static <T> List<T> queryAll(Class<T> classd) {
        return db.query(classd);
    }

    public static <T> List<T> queryWhere(Class<T> classd, String where, String where1[]) {
        QueryBuilder builder = new QueryBuilder(classd);
        // where must be a single column name: "name" becomes "name=?", with the value bound from
        // where1.
        return db.query(builder.where(where + "=?", where1));
    }

    public static <T> void insertReplace(T entity) {
        db.insert(entity, ConflictAlgorithm.Replace);
    }

    public static void close() {
        db.close();
        db = null;
    }
}
