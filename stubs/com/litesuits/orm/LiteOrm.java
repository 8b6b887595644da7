/*
 * Beans are written and read by reflection through fields(), and only number, boolean and String
 * fields come back from query. A field of any other type is stored as its toString text and stays
 * at its default value after a query, whereas LiteOrm serializes such objects.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LiteOrm (com.litesuits.orm, not served): stores annotated beans in one SQLite file.
 * A class's table is named by @Table (else the class name) and created on first use with one column
 * per instance field (named by @Column, else the field name); the @PrimaryKey field is the
 * INTEGER PRIMARY KEY, numbered by SQLite while it is 0.
 */
public class LiteOrm {

    private final SQLiteOpenHelper helper;
    private final Set<String> tables = new HashSet<>();

    private LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /**
     * Ignored here; in LiteOrm it turns on logging of the SQL it runs.
     */
    public void setDebugged(boolean debugged) {
    }

    public void setDebug(boolean debug) {
    }

    public long insert(Object entity) {
        return insert(entity, SQLiteDatabase.CONFLICT_NONE);
    }

    public long insert(Object entity, ConflictAlgorithm algorithm) {
        // The algorithm passed in is ignored, and every such call replaces any row with the same
        // key; LiteOrm applies the algorithm it is given.
        return insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> ArrayList<T> query(Class<T> type) {
        return query(type, null, null);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Object[] args = builder.getWhereArgs();
        String[] strings = null;
        if (args != null) {
            strings = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                strings[i] = String.valueOf(args[i]);
            }
        }
        return query(builder.getQueryClass(), builder.getWhere(), strings);
    }

    /** Closes the file; the next call opens it again. */
    public synchronized void close() {
        helper.close();
    }

    private synchronized long insert(Object entity, int conflict) {
        try {
            SQLiteDatabase db = table(entity.getClass());
            ContentValues values = new ContentValues();
            Field key = null;
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    key = f;
                    if (v == null || (v instanceof Number && ((Number) v).longValue() == 0)) {
                        continue;
                    }
                }
                put(values, column(f), v);
            }
            long id = db.insertWithOnConflict(tableName(entity.getClass()), null, values, conflict);
            if (key != null && id != -1 && isZero(key.get(entity))) {
                setNumber(key, entity, id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized <T> ArrayList<T> query(Class<T> type, String where, String[] args) {
        ArrayList<T> list = new ArrayList<>();
        SQLiteDatabase db = table(type);
        Cursor c = db.query(tableName(type), null, where, args, null, null, null);
        try {
            List<Field> fields = fields(type);
            while (c.moveToNext()) {
                T item = type.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(column(f));
                    if (i >= 0 && !c.isNull(i)) {
                        read(c, i, f, item);
                    }
                }
                list.add(item);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private SQLiteDatabase table(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String name = tableName(type);
        if (tables.add(name)) {
            // A table that already exists is left as it is, so a field added to the class later
            // has no column and inserts of that class then return -1; LiteOrm adds the missing
            // columns instead.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            String sep = "";
            for (Field f : fields(type)) {
                sql.append(sep).append(column(f)).append(' ').append(sqlType(f.getType()));
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    sql.append(" PRIMARY KEY");
                }
                sep = ", ";
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String tableName(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t != null ? t.value() : type.getSimpleName();
    }

    private static String column(Field f) {
        Column c = f.getAnnotation(Column.class);
        return c != null ? c.value() : f.getName();
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> t = type; t != null && t != Object.class; t = t.getSuperclass()) {
            for (Field f : t.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static boolean isZero(Object v) {
        return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
    }

    private static void put(ContentValues values, String col, Object v) {
        if (v == null) {
            values.putNull(col);
        } else if (v instanceof Boolean) {
            values.put(col, (Boolean) v ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(col, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(col, ((Number) v).longValue());
        } else {
            values.put(col, v.toString());
        }
    }

    private static void setNumber(Field f, Object target, long v) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            f.set(target, (int) v);
        } else if (t == long.class || t == Long.class) {
            f.set(target, v);
        } else if (t == short.class || t == Short.class) {
            f.set(target, (short) v);
        } else if (t == byte.class || t == Byte.class) {
            f.set(target, (byte) v);
        }
    }

    private static void read(Cursor c, int i, Field f, Object target) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == boolean.class || t == Boolean.class) {
            f.set(target, c.getLong(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(target, c.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(target, c.getDouble(i));
        } else if (t == String.class) {
            f.set(target, c.getString(i));
        } else {
            setNumber(f, target, c.getLong(i));
        }
    }
}
