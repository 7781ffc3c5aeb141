/*
 * Only database opening from assets/litepal.xml is rebuilt here, with narrower column mapping and
 * schema upgrades than LitePal.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for LitePal 1.x's Connector (the library is not served here): opens or creates the
 * database named in assets/litepal.xml, with one table per mapped class. A table is the class's
 * lowercase simple name; its columns are the lowercase names of the class's non-static,
 * non-transient int, boolean and String fields (other field types, e.g. lists, are not stored),
 * and "id" is the INTEGER PRIMARY KEY AUTOINCREMENT (filled into a field named id if the class has
 * one). Upgrading to a higher version creates tables for newly mapped classes only.
 */
public class Connector {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null || helperContext != LitePal.getContext()) {
            Context context = LitePal.getContext();
            helperContext = context;
            String dbName = null;
            int version = 1;
            final List<Class<?>> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        classes.add(Class.forName(parser.getAttributeValue(null, "class")));
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("litepal.xml cannot be read", e);
            }
            if (!dbName.endsWith(".db")) {
                dbName = dbName + ".db";
            }
            helper = new SQLiteOpenHelper(context, dbName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db, classes);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Unlike LitePal, which on upgrade also adds, changes and drops the columns of
                    // existing tables, this stub only creates tables that do not exist yet.
                    createTables(db, classes);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static void createTables(SQLiteDatabase db, List<Class<?>> classes) {
        for (Class<?> modelClass : classes) {
            StringBuilder sql = new StringBuilder("create table if not exists ").append(getTableName(modelClass))
                    .append(" (id integer primary key autoincrement");
            for (Map.Entry<String, Field> column : getColumns(modelClass).entrySet()) {
                if (!column.getKey().equals("id")) {
                    sql.append(", ").append(column.getKey()).append(column.getValue().getType() == String.class ? " text" : " integer");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    public static String getTableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    /**
     * The stored fields of a model class, keyed by column name (including "id" when the class
     * declares it).
     */
    public static Map<String, Field> getColumns(Class<?> modelClass) {
        Map<String, Field> columns = new LinkedHashMap<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> type = field.getType();
                // Only int, boolean and String fields become columns here, whereas LitePal also
                // maps long, short, float, double, char, Date and their boxed types.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && (type == int.class || type == boolean.class || type == String.class)) {
                    field.setAccessible(true);
                    columns.put(field.getName().toLowerCase(Locale.US), field);
                }
            }
        }
        return columns;
    }
}
