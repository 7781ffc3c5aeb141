package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for LitePal 1.x's DataSupport (the library is not served here): the base class of the
 * stored models, with the calls the app makes: save(), delete(), and the static findAll, where,
 * select, delete and deleteAll. Tables and columns are those Connector creates. Conditions are a
 * where clause with ? followed by its arguments.
 */
public class DataSupport {
    // Row id once stored, 0 before.
    private long baseObjId;

    /**
     * Inserts the row (and sets its id), or updates it when this object is already stored.
     */
    public boolean save() {
        try {
            Map<String, Field> columns = Connector.getColumns(getClass());
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                if (column.getKey().equals("id")) {
                    continue;
                }
                Object value = column.getValue().get(this);
                // Only Boolean, Integer and String fields are written; any other type fails the
                // String cast, so save returns false, while the library also stores long, float,
                // double and Date fields.
                if (value instanceof Boolean) {
                    values.put(column.getKey(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(column.getKey(), (Integer) value);
                } else {
                    values.put(column.getKey(), (String) value);
                }
            }
            String table = Connector.getTableName(getClass());
            if (baseObjId > 0) {
                Connector.getDatabase().update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = Connector.getDatabase().insertOrThrow(table, null, values);
                if (columns.containsKey("id")) {
                    columns.get("id").setInt(this, (int) baseObjId);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int delete() {
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    /**
     * Deletes only this table's row; the library's static delete also removes associated rows in
     * other tables.
     */
    public static int delete(Class<?> modelClass, long id) {
        return Connector.getDatabase().delete(Connector.getTableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(Connector.getTableName(modelClass), clause(conditions), arguments(conditions));
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(null, conditions);
    }

    public static ClusterQuery select(String... columns) {
        return new ClusterQuery(columns, null);
    }

    /**
     * Maps each matching row to a new object; with columns given, only those (and the id) are read.
     */
    static <T> List<T> find(Class<T> modelClass, String[] columns, String[] conditions) {
        if (columns != null) {
            columns = Arrays.copyOf(columns, columns.length + 1);
            columns[columns.length - 1] = "id";
        }
        Map<String, Field> fields = Connector.getColumns(modelClass);
        List<T> models = new ArrayList<>();
        Cursor cursor = Connector.getDatabase().query(Connector.getTableName(modelClass), columns,
                clause(conditions), arguments(conditions), null, null, null);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = fields.get(cursor.getColumnName(i).toLowerCase(Locale.US));
                    if (field == null) {
                        continue;
                    } else if (field.getType() == int.class) {
                        field.setInt(model, cursor.getInt(i));
                    } else if (field.getType() == boolean.class) {
                        field.setBoolean(model, cursor.getInt(i) != 0);
                    } else {
                        field.set(model, cursor.getString(i));
                    }
                }
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] arguments(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
