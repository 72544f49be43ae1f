// Stand-in for xUtils 2 DbUtils: keeps beans in SQLite tables made from their fields, with bound parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final Context context;
    private final String dbName;
    private SQLiteDatabase db;
    private final Set<String> createdTables = new HashSet<String>();

    private DbUtils(Context context, String dbName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context, dbName);
    }

    /** Inserts the bean, or replaces the row with its id. A zero int/long id gets a new id. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            save(entity);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** saveOrUpdate of each bean, in one transaction. */
    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase database = database();
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            database.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes the row with the bean's id. */
    public synchronized void delete(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            if (table.id == null) {
                throw new DbException("no id column in " + table.name);
            }
            database().execSQL("DELETE FROM \"" + table.name + "\" WHERE \"" + table.idColumn + "\" = ?",
                    new Object[]{table.id.get(entity)});
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Deletes every row of the bean class's table. */
    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        try {
            database().execSQL("DELETE FROM \"" + table(entityType).name + "\"");
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** The beans the selector picks; an empty list when there are none. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        // Unlike xUtils 2, whose findAll returns null when the bean class has no table yet, this
        // stub creates the empty table through table() and returns an empty list.
        Cursor cursor = null;
        try {
            TableInfo table = table(selector.getEntityType());
            StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table.name).append('"');
            if (selector.getOrderBy() != null) {
                sql.append(" ORDER BY \"").append(selector.getOrderBy()).append(selector.isDesc() ? "\" DESC" : "\" ASC");
            }
            String[] args = new String[0];
            if (selector.getLimit() >= 0) {
                sql.append(" LIMIT ?");
                args = new String[]{String.valueOf(selector.getLimit())};
            }
            cursor = database().rawQuery(sql.toString(), args);
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
            return result;
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void save(Object entity) {
        TableInfo table = table(entity.getClass());
        try {
            Object idValue = table.id == null ? null : table.id.get(entity);
            boolean newId = table.autoIncrement && (idValue == null || ((Number) idValue).longValue() == 0);
            List<Field> fields = new ArrayList<Field>(table.columns.keySet());
            if (newId) {
                fields.remove(table.id);
            }
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (Field field : fields) {
                names.append(names.length() > 0 ? ",\"" : "\"").append(table.columns.get(field)).append('"');
                marks.append(marks.length() > 0 ? ",?" : "?");
            }
            SQLiteStatement statement = database().compileStatement("INSERT OR REPLACE INTO \"" + table.name
                    + "\" (" + names + ") VALUES (" + marks + ")");
            try {
                for (int i = 0; i < fields.size(); i++) {
                    bind(statement, i + 1, fields.get(i).get(entity));
                }
                long rowId = statement.executeInsert();
                if (newId) {
                    if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
                        table.id.set(entity, (int) rowId);
                    } else {
                        table.id.set(entity, rowId);
                    }
                }
            } finally {
                statement.close();
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else {
            statement.bindString(index, value.toString());
        }
    }

    /** The open database; reopened if it was closed, and then its tables are checked again. */
    private SQLiteDatabase database() {
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            createdTables.clear();
        }
        return db;
    }

    /** The table of the bean class, created on first use. */
    private TableInfo table(Class<?> type) {
        TableInfo table;
        synchronized (TABLES) {
            table = TABLES.get(type);
            if (table == null) {
                table = new TableInfo(type);
                TABLES.put(type, table);
            }
        }
        SQLiteDatabase database = database();
        if (!createdTables.contains(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
            boolean first = true;
            for (Map.Entry<Field, String> column : table.columns.entrySet()) {
                sql.append(first ? "\"" : ", \"").append(column.getValue()).append("\" ").append(sqlType(column.getKey().getType()));
                if (column.getKey() == table.id) {
                    sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                first = false;
            }
            database.execSQL(sql.append(')').toString());
            createdTables.add(table.name);
        }
        return table;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /**
     * Fields of any other type, such as Date, byte[] or char, get no column and are neither saved
     * nor read back in this stub, whereas xUtils 2 stores such fields through its column
     * converters.
     */
    private static boolean isStorable(Class<?> type) {
        return type.isPrimitive() && type != char.class && type != void.class || type == String.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
                || type == Boolean.class || type == Float.class || type == Double.class;
    }

    /**
     * A bean class as a table: the @Table name (else the class name with '_' for '.'), every
     * non-static, non-transient field of a storable type as a column named by @Column (else the
     * field name), and the @Id field (else the field named "id" or "_id") as the primary key.
     */
    private static final class TableInfo {
        final String name;
        final Map<Field, String> columns = new LinkedHashMap<Field, String>();
        Field id;
        String idColumn;
        boolean autoIncrement;
        final Class<?> type;

        TableInfo(Class<?> type) {
            this.type = type;
            Table annotation = type.getAnnotation(Table.class);
            name = annotation != null && annotation.name().length() > 0 ? annotation.name() : type.getName().replace('.', '_');
            Field named = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || !isStorable(field.getType())) {
                        continue;
                    }
                    Column column = field.getAnnotation(Column.class);
                    String columnName = column != null && column.column().length() > 0 ? column.column() : field.getName();
                    if (columns.containsValue(columnName)) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.put(field, columnName);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = field;
                    } else if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        named = field;
                    }
                }
            }
            if (id == null) {
                id = named;
            }
            if (id != null) {
                idColumn = columns.get(id);
                Class<?> t = id.getType();
                autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
            }
        }

        /** A new bean filled from the cursor's current row. */
        Object read(Cursor cursor) throws ReflectiveOperationException {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Map.Entry<Field, String> column : columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getValue());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Field field = column.getKey();
                Class<?> t = field.getType();
                if (t == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else {
                    field.set(entity, cursor.getDouble(index));
                }
            }
            return entity;
        }
    }
}
