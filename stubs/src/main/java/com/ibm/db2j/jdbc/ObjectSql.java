/* Stand-in for the SQL of the legacy embedded Java-object database (com.ibm.db2j): parses the statements its
 * callers run (CREATE/DROP TABLE, INSERT, UPDATE, DELETE, SELECT over one or more tables, SET CONSTRAINTS) and
 * runs them on an ObjectDatabase. Conditions are ANDed terms: expr = expr, expr <> expr, expr [NOT] LIKE pattern,
 * expr INSTANCEOF class, or a boolean expr; an expr is a parameter, literal, column, CAST(expr AS class) or
 * (expr), followed by .method(args) calls or .member reads on the Java objects held in the columns. */
package com.ibm.db2j.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class ObjectSql {

    /** What a statement gives back: rows with labels for a query, else an update count and a generated key. */
    static final class Result {
        List<String> labels = new ArrayList<String>();
        List<Object[]> rows;
        int count;
        Integer key;
    }

    interface Command {
        Result run(ObjectDatabase db, Object[] params) throws SQLException;
    }

    private final List<String> tokens = new ArrayList<String>();
    private int pos;
    private int params;
    private final String sql;

    private ObjectSql(String sql) throws SQLException {
        this.sql = sql;
        tokenize();
    }

    /** Parses a statement; returns the command and sets paramCount[0] to its number of parameters. */
    static Command parse(String sql, int[] paramCount) throws SQLException {
        ObjectSql p = new ObjectSql(sql);
        Command c = p.statement();
        if (p.pos != p.tokens.size()) {
            throw p.error("unexpected '" + p.tokens.get(p.pos) + "'");
        }
        paramCount[0] = p.params;
        return c;
    }

    // ---- tokens

    private void tokenize() throws SQLException {
        int i = 0;
        int n = sql.length();
        while (i < n) {
            char ch = sql.charAt(i);
            if (Character.isWhitespace(ch)) {
                i++;
            } else if (Character.isLetter(ch) || ch == '_' || ch == '$') {
                int s = i;
                while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '$')) {
                    i++;
                }
                tokens.add(sql.substring(s, i));
            } else if (Character.isDigit(ch)) {
                int s = i;
                while (i < n && Character.isDigit(sql.charAt(i))) {
                    i++;
                }
                tokens.add(sql.substring(s, i));
            } else if (ch == '\'') {
                StringBuilder b = new StringBuilder("'");
                i++;
                while (i < n && !(sql.charAt(i) == '\'' && (i + 1 >= n || sql.charAt(i + 1) != '\''))) {
                    if (sql.charAt(i) == '\'') {
                        i++;
                    }
                    b.append(sql.charAt(i++));
                }
                if (i >= n) {
                    throw error("unterminated string");
                }
                i++;
                tokens.add(b.toString());
            } else if (ch == '<' && i + 1 < n && sql.charAt(i + 1) == '>') {
                tokens.add("<>");
                i += 2;
            } else if ("(),.=*?".indexOf(ch) >= 0) {
                tokens.add(String.valueOf(ch));
                i++;
            } else {
                throw error("unexpected character '" + ch + "'");
            }
        }
    }

    private SQLException error(String msg) {
        return new SQLException("Syntax error: " + msg + " in: " + sql, "42X01");
    }

    private boolean at(String t) {
        return pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(t);
    }

    private boolean accept(String t) {
        if (at(t)) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String t) throws SQLException {
        if (!accept(t)) {
            throw error("expected '" + t + "'" + (pos < tokens.size() ? " at '" + tokens.get(pos) + "'" : " at end"));
        }
    }

    private String ident() throws SQLException {
        if (pos >= tokens.size() || !isIdent(tokens.get(pos))) {
            throw error("expected a name" + (pos < tokens.size() ? " at '" + tokens.get(pos) + "'" : " at end"));
        }
        return tokens.get(pos++);
    }

    private static boolean isIdent(String t) {
        char c = t.charAt(0);
        return Character.isLetter(c) || c == '_' || c == '$';
    }

    /** A dotted name such as a Java class name. */
    private String dottedName() throws SQLException {
        StringBuilder b = new StringBuilder(ident());
        while (accept(".")) {
            b.append('.').append(ident());
        }
        return b.toString();
    }

    // ---- statements

    private Command statement() throws SQLException {
        if (accept("CREATE")) {
            expect("TABLE");
            return createTable();
        }
        if (accept("DROP")) {
            expect("TABLE");
            final String name = ident();
            accept("CASCADE");
            return new Command() {
                public Result run(ObjectDatabase db, Object[] p) throws SQLException {
                    if (db.tables.remove(name.toUpperCase()) == null) {
                        throw new SQLException("Cannot drop table '" + name.toUpperCase() + "' because it does not exist.", "42Y55");
                    }
                    return new Result();
                }
            };
        }
        if (accept("SET")) {
            expect("CONSTRAINTS");     // constraints are not enforced here
            pos = tokens.size();
            return new Command() {
                public Result run(ObjectDatabase db, Object[] p) {
                    return new Result();
                }
            };
        }
        if (accept("INSERT")) {
            return insert();
        }
        if (accept("UPDATE")) {
            return update();
        }
        if (accept("DELETE")) {
            return delete();
        }
        if (accept("SELECT")) {
            return select();
        }
        throw error("unsupported statement");
    }

    private Command createTable() throws SQLException {
        final ObjectDatabase.Table t = new ObjectDatabase.Table();
        t.name = ident();
        expect("(");
        do {
            // Primary key, foreign key and named constraints are skipped and never kept, so
            // duplicate keys and dangling references are accepted here, unlike a SQL database,
            // which rejects them.
            if (accept("CONSTRAINT") || at("PRIMARY") || at("FOREIGN")) {
                skipItem();
                continue;
            }
            String col = ident();
            String type = dottedName();
            // A length or precision such as VARCHAR(10) is skipped, so a longer value is stored
            // whole here, where a SQL database rejects it.
            if (accept("(")) {
                skipToClose();
            }
            boolean auto = false;
            while (!at(",") && !at(")")) {
                if (accept("DEFAULT") && accept("AUTOINCREMENT")) {
                    auto = true;
                } else {
                    // Any column option except DEFAULT AUTOINCREMENT is passed over. This includes
                    // NOT NULL and the value after any other DEFAULT, so here a null can go into a
                    // NOT NULL column and an omitted column stays null. A SQL database rejects the
                    // null and fills in the default.
                    pos++;
                }
            }
            if (auto) {
                t.autoIncrement = t.columns.size();
            }
            t.columns.add(col.toUpperCase());
            t.objectColumns.add(Boolean.valueOf(type.indexOf('.') >= 0));
        } while (accept(","));
        expect(")");
        return new Command() {
            public Result run(ObjectDatabase db, Object[] p) throws SQLException {
                if (db.tables.containsKey(t.name.toUpperCase())) {
                    throw new SQLException("Table '" + t.name.toUpperCase() + "' already exists.", "X0Y32");
                }
                ObjectDatabase.Table copy = t.copy();
                copy.nextKey = 1;
                db.tables.put(t.name.toUpperCase(), copy);
                return new Result();
            }
        };
    }

    /** Skips one table element up to the next top-level comma or the closing parenthesis. */
    private void skipItem() throws SQLException {
        while (pos < tokens.size() && !at(",") && !at(")")) {
            if (accept("(")) {
                skipToClose();
            } else {
                pos++;
            }
        }
    }

    private void skipToClose() throws SQLException {
        int depth = 1;
        while (depth > 0) {
            if (pos >= tokens.size()) {
                throw error("missing ')'");
            }
            String t = tokens.get(pos++);
            if (t.equals("(")) {
                depth++;
            } else if (t.equals(")")) {
                depth--;
            }
        }
    }

    private Command insert() throws SQLException {
        expect("INTO");
        final String name = ident();
        final List<String> cols = new ArrayList<String>();
        if (accept("(")) {
            do {
                cols.add(ident());
            } while (accept(","));
            expect(")");
        }
        expect("VALUES");
        expect("(");
        final List<Expr> values = new ArrayList<Expr>();
        do {
            values.add(primary());
        } while (accept(","));
        expect(")");
        return new Command() {
            public Result run(ObjectDatabase db, Object[] p) throws SQLException {
                ObjectDatabase.Table t = db.table(name);
                Object[] row = new Object[t.columns.size()];
                Env env = new Env(p);
                for (int i = 0; i < values.size(); i++) {
                    int c = cols.isEmpty() ? i : t.column(cols.get(i));
                    if (c < 0) {
                        throw new SQLException("Column '" + cols.get(i) + "' is not in table " + t.name, "42X14");
                    }
                    row[c] = store(t, c, values.get(i).eval(env));
                }
                Result r = new Result();
                if (t.autoIncrement >= 0 && row[t.autoIncrement] == null) {
                    r.key = Integer.valueOf(t.nextKey++);
                    row[t.autoIncrement] = r.key;
                }
                t.rows.add(row);
                r.count = 1;
                return r;
            }
        };
    }

    private static Object store(ObjectDatabase.Table t, int c, Object value) throws SQLException {
        if (value != null && t.objectColumns.get(c).booleanValue()) {
            return ObjectDatabase.Stored.of(value);
        }
        return value;
    }

    private Command update() throws SQLException {
        final String name = ident();
        expect("SET");
        final List<String> cols = new ArrayList<String>();
        final List<Expr> values = new ArrayList<Expr>();
        do {
            cols.add(ident());
            expect("=");
            values.add(expr());
        } while (accept(","));
        final Expr where = accept("WHERE") ? condition() : null;
        return new Command() {
            public Result run(ObjectDatabase db, Object[] p) throws SQLException {
                ObjectDatabase.Table t = db.table(name);
                Result r = new Result();
                for (Object[] row : t.rows) {
                    Env env = new Env(p, t, row);
                    if (where == null || isTrue(where.eval(env))) {
                        Object[] newValues = new Object[cols.size()];
                        for (int i = 0; i < cols.size(); i++) {
                            newValues[i] = values.get(i).eval(env);
                        }
                        for (int i = 0; i < cols.size(); i++) {
                            int c = t.column(cols.get(i));
                            if (c < 0) {
                                throw new SQLException("Column '" + cols.get(i) + "' is not in table " + t.name, "42X14");
                            }
                            row[c] = store(t, c, newValues[i]);
                        }
                        r.count++;
                    }
                }
                return r;
            }
        };
    }

    private Command delete() throws SQLException {
        expect("FROM");
        final String name = ident();
        final Expr where = accept("WHERE") ? condition() : null;
        return new Command() {
            public Result run(ObjectDatabase db, Object[] p) throws SQLException {
                ObjectDatabase.Table t = db.table(name);
                Result r = new Result();
                List<Object[]> keep = new ArrayList<Object[]>();
                for (Object[] row : t.rows) {
                    if (where == null || isTrue(where.eval(new Env(p, t, row)))) {
                        r.count++;
                    } else {
                        keep.add(row);
                    }
                }
                t.rows = keep;
                return r;
            }
        };
    }

    private Command select() throws SQLException {
        final List<Expr> items = new ArrayList<Expr>();
        final List<String> labels = new ArrayList<String>();
        boolean all = false;
        boolean count = false;
        if (accept("*")) {
            all = true;
        } else if (at("COUNT") && pos + 1 < tokens.size() && tokens.get(pos + 1).equals("(")) {
            pos++;
            expect("(");
            expect("*");
            expect(")");
            count = true;
        } else {
            do {
                int start = pos;
                items.add(expr());
                labels.add(pos == start + 1 ? tokens.get(start).toUpperCase()
                           : pos == start + 3 && tokens.get(start + 1).equals(".") ? tokens.get(start + 2).toUpperCase()
                           : String.valueOf(labels.size() + 1));
            } while (accept(","));
        }
        expect("FROM");
        final List<String> from = new ArrayList<String>();
        do {
            from.add(ident());
        } while (accept(","));
        final Expr where = accept("WHERE") ? condition() : null;
        final boolean selectAll = all;
        final boolean selectCount = count;
        return new Command() {
            public Result run(ObjectDatabase db, Object[] p) throws SQLException {
                ObjectDatabase.Table[] ts = new ObjectDatabase.Table[from.size()];
                for (int i = 0; i < ts.length; i++) {
                    ts[i] = db.table(from.get(i));
                }
                Result r = new Result();
                r.rows = new ArrayList<Object[]>();
                if (selectAll) {
                    for (ObjectDatabase.Table t : ts) {
                        r.labels.addAll(t.columns);
                    }
                } else if (selectCount) {
                    r.labels.add("1");
                } else {
                    r.labels.addAll(labels);
                }
                int matches = 0;
                Object[][] current = new Object[ts.length][];
                int[] at = new int[ts.length];
                // every combination of one row per table, the first table varying slowest
                for (int level = 0; level >= 0;) {
                    if (level == ts.length) {
                        Env env = new Env(p, ts, current);
                        if (where == null || isTrue(where.eval(env))) {
                            matches++;
                            if (selectAll) {
                                List<Object> out = new ArrayList<Object>();
                                for (Object[] row : current) {
                                    for (Object v : row) {
                                        out.add(v);
                                    }
                                }
                                r.rows.add(out.toArray());
                            } else if (!selectCount) {
                                Object[] out = new Object[items.size()];
                                for (int i = 0; i < out.length; i++) {
                                    Object v = items.get(i).eval(env);
                                    out[i] = v instanceof ObjectDatabase.Stored ? v : copyOut(v);
                                }
                                r.rows.add(out);
                            }
                        }
                        level--;
                        continue;
                    }
                    if (at[level] < ts[level].rows.size()) {
                        current[level] = ts[level].rows.get(at[level]++);
                        level++;
                    } else {
                        at[level] = 0;
                        level--;
                    }
                }
                if (selectCount) {
                    r.rows.add(new Object[] { Integer.valueOf(matches) });
                }
                return r;
            }
        };
    }

    /** A value computed from a stored object goes out as its own copy, like a stored one. */
    private static Object copyOut(Object v) throws SQLException {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) {
            return v;
        }
        return v instanceof java.io.Serializable ? ObjectDatabase.Stored.of(v) : v;
    }

    // ---- expressions

    /** The row(s) and parameters an expression is evaluated against. */
    static final class Env {
        final Object[] params;
        final ObjectDatabase.Table[] tables;
        final Object[][] rows;

        Env(Object[] params) {
            this(params, new ObjectDatabase.Table[0], new Object[0][]);
        }

        Env(Object[] params, ObjectDatabase.Table table, Object[] row) {
            this(params, new ObjectDatabase.Table[] { table }, new Object[][] { row });
        }

        Env(Object[] params, ObjectDatabase.Table[] tables, Object[][] rows) {
            this.params = params;
            this.tables = tables;
            this.rows = rows;
        }
    }

    interface Expr {
        Object eval(Env env) throws SQLException;
    }

    private static boolean isTrue(Object v) {
        return Boolean.TRUE.equals(v);
    }

    private Expr condition() throws SQLException {
        final List<Expr> terms = new ArrayList<Expr>();
        do {
            terms.add(term());
        } while (accept("AND"));
        if (terms.size() == 1) {
            return terms.get(0);
        }
        return new Expr() {
            public Object eval(Env env) throws SQLException {
                for (Expr t : terms) {
                    if (!isTrue(t.eval(env))) {
                        return Boolean.FALSE;
                    }
                }
                return Boolean.TRUE;
            }
        };
    }

    private Expr term() throws SQLException {
        final Expr left = expr();
        if (accept("=") || at("<>")) {
            final boolean not = accept("<>");
            final Expr right = expr();
            return new Expr() {
                public Object eval(Env env) throws SQLException {
                    Object a = value(left.eval(env));
                    Object b = value(right.eval(env));
                    if (a == null || b == null) {
                        return Boolean.FALSE;
                    }
                    // Numbers compare by their long values, so 1.5 = 1 is true here, while SQL
                    // compares the exact numeric values.
                    boolean eq = a instanceof Number && b instanceof Number
                        ? ((Number) a).longValue() == ((Number) b).longValue() : a.equals(b);
                    return Boolean.valueOf(eq != not);
                }
            };
        }
        boolean notLike = at("NOT") && pos + 1 < tokens.size() && tokens.get(pos + 1).equalsIgnoreCase("LIKE");
        if (notLike) {
            pos++;
        }
        if (accept("LIKE")) {
            final Expr pattern = expr();
            final boolean negate = notLike;
            return new Expr() {
                public Object eval(Env env) throws SQLException {
                    Object v = value(left.eval(env));
                    Object p = value(pattern.eval(env));
                    if (v == null || p == null) {
                        return Boolean.FALSE;
                    }
                    StringBuilder re = new StringBuilder();
                    for (char c : p.toString().toCharArray()) {
                        re.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
                    }
                    return Boolean.valueOf(v.toString().matches(re.toString()) != negate);
                }
            };
        }
        if (accept("INSTANCEOF")) {
            final String cls = dottedName();
            return new Expr() {
                public Object eval(Env env) throws SQLException {
                    Object v = value(left.eval(env));
                    return Boolean.valueOf(v != null && loadClass(cls).isInstance(v));
                }
            };
        }
        return left;
    }

    private Expr expr() throws SQLException {
        Expr e = primary();
        while (at(".")) {
            pos++;
            final String member = ident();
            final Expr target = e;
            if (accept("(")) {
                final List<Expr> args = new ArrayList<Expr>();
                if (!accept(")")) {
                    do {
                        args.add(expr());
                    } while (accept(","));
                    expect(")");
                }
                e = new Expr() {
                    public Object eval(Env env) throws SQLException {
                        Object t = value(target.eval(env));
                        Object[] a = new Object[args.size()];
                        for (int i = 0; i < a.length; i++) {
                            a[i] = value(args.get(i).eval(env));
                        }
                        return t == null ? null : call(t, member, a);
                    }
                };
            } else {
                e = new Expr() {
                    public Object eval(Env env) throws SQLException {
                        Object t = value(target.eval(env));
                        return t == null ? null : read(t, member);
                    }
                };
            }
        }
        return e;
    }

    private Expr primary() throws SQLException {
        if (accept("?")) {
            final int index = params++;
            return new Expr() {
                public Object eval(Env env) throws SQLException {
                    if (index >= env.params.length) {
                        throw new SQLException("No value for parameter " + (index + 1), "07000");
                    }
                    return env.params[index];
                }
            };
        }
        if (accept("(")) {
            Expr inner = condition();
            expect(")");
            return inner;
        }
        if (pos >= tokens.size()) {
            throw error("unexpected end");
        }
        final String t = tokens.get(pos);
        if (Character.isDigit(t.charAt(0))) {
            pos++;
            final Long n = Long.valueOf(t);
            return new Expr() {
                public Object eval(Env env) {
                    return n.longValue() <= Integer.MAX_VALUE ? (Object) Integer.valueOf(n.intValue()) : n;
                }
            };
        }
        if (t.startsWith("'")) {
            pos++;
            final String s = t.substring(1);
            return new Expr() {
                public Object eval(Env env) {
                    return s;
                }
            };
        }
        if (accept("CAST")) {
            expect("(");
            final Expr inner = expr();
            expect("AS");
            final String cls = dottedName();
            expect(")");
            return new Expr() {
                public Object eval(Env env) throws SQLException {
                    Object v = value(inner.eval(env));
                    if (v != null && cls.indexOf('.') >= 0 && !loadClass(cls).isInstance(v)) {
                        throw new SQLException("Cannot cast " + v.getClass().getName() + " to " + cls, "22005");
                    }
                    return v;
                }
            };
        }
        // a column, written as table.column or column; column.member when first is no table
        final String first = ident();
        String sec = null;
        if (at(".") && pos + 1 < tokens.size() && isIdent(tokens.get(pos + 1))
            && !(pos + 2 < tokens.size() && tokens.get(pos + 2).equals("("))) {
            sec = tokens.get(pos + 1);
            pos += 2;
        }
        final String second = sec;
        return new Expr() {
            public Object eval(Env env) throws SQLException {
                if (second != null) {
                    for (int i = 0; i < env.tables.length; i++) {
                        int c = env.tables[i].name.equalsIgnoreCase(first) ? env.tables[i].column(second) : -1;
                        if (c >= 0) {
                            return env.rows[i][c];
                        }
                    }
                }
                for (int i = 0; i < env.tables.length; i++) {
                    int c = env.tables[i].column(first);
                    if (c >= 0) {
                        Object v = env.rows[i][c];
                        return second == null ? v : v == null ? null : read(value(v), second);
                    }
                }
                throw new SQLException("Column '" + first.toUpperCase() + "' is not in any table in the FROM list.", "42X04");
            }
        };
    }

    static Object value(Object v) throws SQLException {
        return v instanceof ObjectDatabase.Stored ? ((ObjectDatabase.Stored) v).value() : v;
    }

    static Class<?> loadClass(String name) throws SQLException {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            return Class.forName(name, false, cl != null ? cl : ObjectSql.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new SQLException("Class '" + name + "' does not exist or is inaccessible.", "42X51", e);
        }
    }

    private static Object call(Object target, String name, Object[] args) throws SQLException {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length && fits(m.getParameterTypes(), args)) {
                return invoke(m, target, args);
            }
        }
        throw new SQLException("No method '" + name + "' with " + args.length + " arguments on "
                               + target.getClass().getName(), "42X50");
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        if (c == double.class) return Double.class;
        return Float.class;
    }

    private static Object invoke(Method m, Object target, Object[] args) throws SQLException {
        try {
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw new SQLException("Method " + m.getName() + " failed: " + e.getCause(), "38000", e.getCause());
        } catch (Exception e) {
            throw new SQLException("Cannot call " + m.getName() + ": " + e, "38000", e);
        }
    }

    /** obj.member without parentheses: a public field, else a method without arguments. */
    private static Object read(Object target, String member) throws SQLException {
        try {
            return target.getClass().getField(member).get(target);
        } catch (NoSuchFieldException e) {
            return call(target, member, new Object[0]);
        } catch (IllegalAccessException e) {
            throw new SQLException("Cannot read " + member + ": " + e, "38000", e);
        }
    }
}
