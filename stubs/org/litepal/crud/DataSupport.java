// Stand-in for LitePal (not served by any registry here): subclasses are stored in the app's SQLite file
// litepal.db, one table per class (named after it) with an id column and one column per non-static field
// (text, integer or real). save() inserts, or updates once the object has a row; saveOrUpdate(where, args...)
// updates the matching rows or inserts; where(...).find, findAll and deleteAll read and delete rows.
// All values travel as ? parameters. The database opens on the framework's InitUtil.mAppContext.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvalia.smile.utils.InitUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Here tables come from each class on first use and the file name litepal.db is fixed; the real
 * LitePal takes the database name, version and mapped classes from litepal.xml.
 */
public class DataSupport {
    private static Context sContext;
    private static SQLiteDatabase sDb;
    private static final Set<Class<?>> sTables = new HashSet<>();

    /** The object's row id once saved or found; 0 before. */
    private long baseObjId;

    public synchronized boolean save() {
        SQLiteDatabase db = db(getClass());
        if (baseObjId > 0) {
            db.update(getClass().getSimpleName(), values(), "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            baseObjId = db.insert(getClass().getSimpleName(), null, values());
        }
        return baseObjId > 0;
    }

    /** conditions = {"col=? and ...", arg, ...}: updates the rows that match, or saves when none does. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        String table = getClass().getSimpleName();
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        SQLiteDatabase db = db(getClass());
        Cursor cursor = db.query(table, new String[]{"id"}, conditions[0], args, null, null, "id");
        try {
            if (!cursor.moveToFirst()) return save();
            baseObjId = cursor.getLong(0);
        } finally {
            cursor.close();
        }
        db.update(table, values(), conditions[0], args);
        return true;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery(new String[0]).find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length == 0 ? null : conditions[0];
        String[] args = conditions.length == 0 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return db(modelClass).delete(modelClass.getSimpleName(), where, args);
    }

    /** A where(...) clause waiting for the class to read. */
    public static class ClusterQuery {
        private final String[] mConditions;

        ClusterQuery(String[] conditions) {
            mConditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            String where = mConditions.length == 0 ? null : mConditions[0];
            String[] args = mConditions.length == 0 ? null : Arrays.copyOfRange(mConditions, 1, mConditions.length);
            List<T> list = new ArrayList<>();
            Cursor cursor = db(modelClass).query(modelClass.getSimpleName(), null, where, args, null, null, "id");
            try {
                while (cursor.moveToNext()) list.add(read(modelClass, cursor));
            } finally {
                cursor.close();
            }
            return list;
        }
    }

    /** The stored fields: non-static, non-transient fields of the subclasses with a column type. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Fields of other types, such as Date or byte[], are not stored here, and a field
                // named id is never set; the real LitePal stores dates and blobs and fills a
                // declared id field with the row id.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getName().equalsIgnoreCase("id") || columnType(f.getType()) == null) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String columnType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof String) values.put(f.getName(), (String) v);
                else if (v instanceof Float || v instanceof Double) values.put(f.getName(), ((Number) v).doubleValue());
                else values.put(f.getName(), ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            T obj = newInstance(modelClass);
            for (Field f : fields(modelClass)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(obj, cursor.getString(i));
                else if (t == int.class || t == Integer.class) f.set(obj, cursor.getInt(i));
                else if (t == long.class || t == Long.class) f.set(obj, cursor.getLong(i));
                else if (t == short.class || t == Short.class) f.set(obj, cursor.getShort(i));
                else if (t == boolean.class || t == Boolean.class) f.set(obj, cursor.getInt(i) != 0);
                else if (t == float.class || t == Float.class) f.set(obj, cursor.getFloat(i));
                else f.set(obj, cursor.getDouble(i));
            }
            ((DataSupport) obj).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Uses the no-argument constructor, or else the shortest one with default arguments. */
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) best = c;
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i].isPrimitive()) args[i] = Array.get(Array.newInstance(types[i], 1), 0);
        }
        best.setAccessible(true);
        return modelClass.cast(best.newInstance(args));
    }

    /** The database on the current app context, with the class's table created if needed. */
    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (sDb == null || sContext != InitUtil.mAppContext) {
            sContext = InitUtil.mAppContext;
            sDb = sContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            sTables.clear();
        }
        if (sTables.add(modelClass)) {
            // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a field added later
            // gets no column and insert returns -1, making save() false; the real LitePal upgrades
            // tables when the litepal.xml version rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(modelClass)) sql.append(", ").append(f.getName()).append(' ').append(columnType(f.getType()));
            sDb.execSQL(sql.append(')').toString());
        }
        return sDb;
    }
}
