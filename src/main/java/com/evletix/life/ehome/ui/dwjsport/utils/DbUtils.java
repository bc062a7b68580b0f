/*
 * Maps plain classes to SQLite tables by reflection, with all state held in static fields: one
 * open helper plus the set of classes whose tables already exist. createDb must be called before
 * any other call; otherwise db() throws IllegalStateException. Each public operation goes through
 * db(cla), which issues CREATE TABLE IF NOT EXISTS the first time a class is seen. columns() then
 * lists the class's fields. toValues converts an object to a row, and read converts cursor columns
 * back to fields. The public methods are synchronized on the class, so they share the one helper
 * one at a time.
 */
package com.evletix.life.ehome.ui.dwjsport.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 计步用的本地 SQLite 数据库（如 "basepedo"）。一个实体类一张表：表名为类的简单名，列为类的
 * 非静态字段（同名），字段 id 为自增主键。表在第一次用到该类时建立。
 * <p>
 * 先调用 {@link #createDb(Context, String)}（可重复调用）；所有值都以参数方式传给 SQL。
 */
public class DbUtils {

    /** 当前打开的数据库名 */
    public static String DB_NAME;
    /**
     * Null until createDb runs, and set back to null by closeDb.
     */
    private static SQLiteOpenHelper helper;
    /** 打开数据库时的应用 Context（应用重新创建后重新打开） */
    private static Context openedWith;
    /**
     * Lists the classes whose CREATE TABLE has already run against the current helper. It is
     * cleared whenever the database changes, so tables are created again in the new file.
     */
    private static final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils() {
    }

    /**
     * 打开（必要时新建）名为 dbName 的数据库。同一应用已经打开同名库时什么也不做，换名时先关闭旧库。
     */
    public static synchronized void createDb(Context context, String dbName) {
        // Falls back to the given context when getApplicationContext() returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The context check uses identity, so a new Application instance reopens the database even
        // when the name is the same.
        if (helper != null && dbName.equals(DB_NAME) && app == openedWith) {
            return;
        }
        closeDb();
        DB_NAME = dbName;
        openedWith = app;
        // The version is fixed at 1 and both hooks are empty, so a table's columns are whatever
        // its first CREATE produced. Because of IF NOT EXISTS, fields added to a class later do
        // not change an existing table.
        helper = new SQLiteOpenHelper(app, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // 表按实体类在第一次使用时建立
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static void closeDb() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        openedWith = null;
        DB_NAME = null;
        // Clearing the set means the next use of each class runs CREATE TABLE IF NOT EXISTS
        // against the new database.
        tables.clear();
    }

    /** 插入一行；自增主键写回对象的 id 字段（若有）。 */
    public static synchronized <T> void insert(T t) {
        SQLiteDatabase db = db(t.getClass());
        ContentValues values = toValues(t);
        // toValues leaves out id, so AUTOINCREMENT assigns the key. SQLiteDatabase.insert returns
        // -1 on failure, and in that case the object's id is left as it was.
        long rowId = db.insert(t.getClass().getSimpleName(), null, values);
        Field id = columns(t.getClass()).get("id");
        if (rowId != -1 && id != null) {
            try {
                // Only long/Long and int/Integer id fields receive the new row id; an id of any
                // other type stays untouched.
                if (id.getType() == long.class || id.getType() == Long.class) {
                    id.set(t, rowId);
                } else if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(t, (int) rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 按 id 更新一行的其余各列；返回更新的行数。 */
    public static synchronized <T> int update(T t) {
        SQLiteDatabase db = db(t.getClass());
        // The value is null when the class has no id field or a boxed id is null, and update then
        // returns 0. A primitive id of 0 matches no row, because AUTOINCREMENT keys start at 1.
        Object id = get(columns(t.getClass()).get("id"), t);
        if (id == null) {
            return 0;
        }
        // toValues leaves out id, so every other column is overwritten and the key stays the same.
        return db.update(t.getClass().getSimpleName(), toValues(t), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * 查询列 field 等于 value 中任一值的行（按 id 排序），如
     * getQueryByWhere(StepData.class, "today", new String[]{"2024-03-05"})。
     * field 必须是该类的字段名。
     */
    public static synchronized <T> List<T> getQueryByWhere(Class<T> cla, String field, String[] value) {
        // The field name goes into the SQL text itself, so it must be one of the class's own
        // columns. Only the values are bound as arguments.
        if (!columns(cla).containsKey(field)) {
            throw new IllegalArgumentException(cla.getSimpleName() + " has no column " + field);
        }
        if (value == null || value.length == 0) {
            return new ArrayList<T>();
        }
        // Example: field "today" with two values builds "today IN (?, ?)", and both strings are
        // bound as arguments.
        StringBuilder where = new StringBuilder(field).append(" IN (");
        for (int i = 0; i < value.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
        }
        where.append(")");
        return query(cla, where.toString(), value);
    }

    // ------------------------------------------------------------------ 内部

    private static <T> List<T> query(Class<T> cla, String where, String[] args) {
        SQLiteDatabase db = db(cla);
        Map<String, Field> columns = columns(cla);
        List<T> list = new ArrayList<T>();
        // Rows come back in insertion order when the class has an id; otherwise the order is
        // unspecified.
        Cursor c = db.query(cla.getSimpleName(), null, where, args, null, null,
                columns.containsKey("id") ? "id" : null);
        try {
            while (c.moveToNext()) {
                // Each row needs an accessible no-arg constructor. Reflection failures are
                // rethrown as IllegalStateException after the cursor is closed.
                T t = cla.newInstance();
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    int index = c.getColumnIndex(e.getKey());
                    // A field whose column is missing from the table, or whose value is NULL,
                    // keeps the value it got from the constructor.
                    if (index >= 0 && !c.isNull(index)) {
                        e.getValue().set(t, read(c, index, e.getValue().getType()));
                    }
                }
                list.add(t);
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static SQLiteDatabase db(Class<?> cla) {
        if (helper == null) {
            throw new IllegalStateException("DbUtils.createDb has not been called");
        }
        // This opens, or creates on first use, the database file named in createDb.
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!tables.contains(cla)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(cla.getSimpleName()).append(" (");
            boolean first = true;
            for (Map.Entry<String, Field> e : columns(cla).entrySet()) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(e.getKey()).append(' ');
                // Example: a class with fields id (int), today (String) and step (long) gives "(id
                // INTEGER PRIMARY KEY AUTOINCREMENT, today TEXT, step INTEGER)".
                if ("id".equals(e.getKey())) {
                    sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                } else {
                    sql.append(sqlType(e.getValue().getType()));
                }
            }
            sql.append(")");
            db.execSQL(sql.toString());
            // The class is recorded only after execSQL succeeds, so a failed CREATE is tried again
            // on the next call.
            tables.add(cla);
        }
        return db;
    }

    /** 类的列：非静态、非 transient 字段，按声明顺序。 */
    private static Map<String, Field> columns(Class<?> cla) {
        Map<String, Field> map = new LinkedHashMap<String, Field>();
        // Only fields declared on the class itself count; inherited fields get no column.
        for (Field f : cla.getDeclaredFields()) {
            int m = f.getModifiers();
            // Skipping synthetic fields drops compiler-added members such as an inner class's
            // outer-instance reference.
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                continue;
            }
            // This lets private fields be read and written by reflection.
            f.setAccessible(true);
            map.put(f.getName(), f);
        }
        return map;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class
                || type == Boolean.class) {
            // Booleans are stored as INTEGER 1/0, and read turns them back by testing for a value
            // other than 0.
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // Every other type falls back to TEXT, including char, byte and any object type.
        return "TEXT";
    }

    private static ContentValues toValues(Object t) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> e : columns(t.getClass()).entrySet()) {
            if ("id".equals(e.getKey())) {
                continue;
            }
            Object v = get(e.getValue(), t);
            if (v == null) {
                values.putNull(e.getKey());
            } else if (v instanceof Boolean) {
                values.put(e.getKey(), ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Integer || v instanceof Short) {
                values.put(e.getKey(), ((Number) v).intValue());
            } else if (v instanceof Long) {
                values.put(e.getKey(), (Long) v);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(e.getKey(), ((Number) v).doubleValue());
            } else {
                // Other types are stored through toString(); read returns getString for them.
                values.put(e.getKey(), v.toString());
            }
        }
        return values;
    }

    private static Object get(Field f, Object t) {
        // A null Field (a class without id) is treated as a null value instead of raising an
        // error.
        if (f == null) {
            return null;
        }
        try {
            return f.get(t);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The type checks mirror sqlType and toValues, so each field is read back with the cursor
     * getter matching how it was stored.
     */
    private static Object read(Cursor c, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return c.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return c.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return c.getShort(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return c.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return c.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return c.getDouble(index);
        }
        return c.getString(index);
    }
}
