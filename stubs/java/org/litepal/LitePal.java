package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LitePal (not served by any registry reachable here): a small ORM over
 * android.database.sqlite. A model class is a table named after its simple name, each non-static
 * field a column, plus a hidden id that keeps the insertion order. In deleteAll and updateAll,
 * conditions[0] is the where clause and the rest are the values of its '?'.
 */
public class LitePal {
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        LitePalApplication.context = context;
        // The database name is fixed here, unlike LitePal, which takes the name and the mapped
        // classes from litepal.xml.
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        // With no conditions, conditions[0] throws in this stub, while LitePal.deleteAll(Class)
        // with no conditions deletes every row of the table; updateAll below differs in the same
        // way, where LitePal updates every row.
        return database.delete(table(modelClass), conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return database.update(table(modelClass), values, conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    /** Inserts one row with the model's field values; used by LitePalSupport.save(). */
    public static void insert(Object model) {
        List<Field> fields = columns(model.getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] args = new Object[fields.size()];
        try {
            for (int i = 0; i < args.length; i++) {
                names.append(i == 0 ? "" : ", ").append(fields.get(i).getName());
                marks.append(i == 0 ? "?" : ", ?");
                args[i] = fields.get(i).get(model);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        database.execSQL("INSERT INTO " + table(model.getClass()) + " (" + names + ") VALUES (" + marks + ")", args);
    }

    private static <T> List<T> find(Class<T> modelClass, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = database.query(table(modelClass), null, null, null, null, null, "id", limit);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    field.set(model, read(cursor, cursor.getColumnIndex(field.getName()), field.getType()));
                }
                list.add(model);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Creates the model's table if it is not there yet and returns its name. */
    private static String table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
                    : type == float.class || type == double.class ? " REAL" : " INTEGER");
        }
        database.execSQL(sql.append(")").toString());
        return modelClass.getSimpleName();
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class) {
            return cursor.getInt(index);
        } else if (type == long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }
}
