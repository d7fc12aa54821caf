/* Stand-in for the legacy embedded Java-object database (com.ibm.db2j): one database is a directory under
 * db2j.system.home holding its tables in one file. Columns typed with a Java class name hold serialized objects;
 * the other columns hold numbers or strings. Constraints are accepted and not enforced. Used by ObjectSql and
 * ObjectJdbc. */
package com.ibm.db2j.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ObjectDatabase {

    static final String DATA_FILE = "db2j.ser";

    private static final Map<String, ObjectDatabase> OPEN = new HashMap<String, ObjectDatabase>();

    final File dir;

    /** Upper-case table name -> table. */
    Map<String, Table> tables = new LinkedHashMap<String, Table>();

    private ObjectDatabase(File dir) {
        this.dir = dir;
    }

    /** A table: column names, which columns hold objects, the auto-increment column and the rows. */
    static final class Table implements Serializable {
        private static final long serialVersionUID = 1L;
        String name;
        List<String> columns = new ArrayList<String>();
        List<Boolean> objectColumns = new ArrayList<Boolean>();
        int autoIncrement = -1;
        int nextKey = 1;
        List<Object[]> rows = new ArrayList<Object[]>();

        int column(String col) {
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).equalsIgnoreCase(col)) {
                    return i;
                }
            }
            return -1;
        }

        Table copy() {
            Table t = new Table();
            t.name = name;
            t.columns = columns;
            t.objectColumns = objectColumns;
            t.autoIncrement = autoIncrement;
            t.nextKey = nextKey;
            for (Object[] row : rows) {
                t.rows.add(row.clone());
            }
            return t;
        }
    }

    /** A stored Java object: kept serialized, so every read hands out its own copy. */
    static final class Stored implements Serializable {
        private static final long serialVersionUID = 1L;
        final byte[] bytes;

        private Stored(byte[] bytes) {
            this.bytes = bytes;
        }

        static Stored of(Object value) throws SQLException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(out);
                oos.writeObject(value);
                oos.close();
                return new Stored(out.toByteArray());
            } catch (IOException e) {
                throw new SQLException("Cannot store object of " + value.getClass().getName() + ": " + e, "XCL12", e);
            }
        }

        Object value() throws SQLException {
            try {
                return read(new ByteArrayInputStream(bytes));
            } catch (Exception e) {
                throw new SQLException("Cannot read stored object: " + e, "XSDA8", e);
            }
        }
    }

    static Object read(InputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(in) {
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                ClassLoader cl = Thread.currentThread().getContextClassLoader();
                try {
                    return Class.forName(desc.getName(), false, cl != null ? cl : ObjectDatabase.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(desc);
                }
            }
        };
        try {
            return ois.readObject();
        } finally {
            ois.close();
        }
    }

    /** Opens the database in dir; creates it when create is set, else fails with "database not found". */
    static synchronized ObjectDatabase open(File dir, boolean create) throws SQLException {
        String key = dir.getAbsolutePath();
        ObjectDatabase db = OPEN.get(key);
        if (db != null) {
            return db;
        }
        db = new ObjectDatabase(dir);
        File data = new File(dir, DATA_FILE);
        if (data.isFile()) {
            db.load(data);
        } else if (create) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new SQLException("Failed to create database '" + dir + "'", "XJ041");
            }
            db.save();
        } else {
            throw new SQLException("Database '" + dir.getName() + "' not found.", "XJ004");
        }
        OPEN.put(key, db);
        return db;
    }

    /** Writes the database and forgets it, so its files may be moved; the next open reads them again. */
    static synchronized void shutdown(File dir) throws SQLException {
        ObjectDatabase db = OPEN.remove(dir.getAbsolutePath());
        if (db != null) {
            db.save();
        }
    }

    static synchronized void shutdownAll() throws SQLException {
        for (Iterator<ObjectDatabase> it = OPEN.values().iterator(); it.hasNext();) {
            it.next().save();
            it.remove();
        }
    }

    @SuppressWarnings("unchecked")
    private void load(File data) throws SQLException {
        try {
            tables = (Map<String, Table>) read(new FileInputStream(data));
        } catch (Exception e) {
            throw new SQLException("Cannot read database '" + dir + "': " + e, "XJ040", e);
        }
    }

    /** Writes all tables to a new file that then replaces the data file. */
    synchronized void save() throws SQLException {
        File data = new File(dir, DATA_FILE);
        File tmp = new File(dir, DATA_FILE + ".new");
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
            try {
                out.writeObject(tables);
            } finally {
                out.close();
            }
            if (data.exists() && !data.delete() || !tmp.renameTo(data)) {
                throw new IOException("cannot replace " + data);
            }
        } catch (IOException e) {
            throw new SQLException("Cannot write database '" + dir + "': " + e, "XSDG1", e);
        }
    }

    Table table(String name) throws SQLException {
        Table t = tables.get(name.toUpperCase());
        if (t == null) {
            throw new SQLException("Table/View '" + name.toUpperCase() + "' does not exist.", "42X05");
        }
        return t;
    }

    /** A copy of all tables, to roll a transaction back to. */
    Map<String, Table> copyTables() {
        Map<String, Table> copy = new LinkedHashMap<String, Table>();
        for (Map.Entry<String, Table> e : tables.entrySet()) {
            copy.put(e.getKey(), e.getValue().copy());
        }
        return copy;
    }
}
