// Stand-in for xUtils 2 DbUtils (com.lidroid.xutils): one condition "column op value" (op one of
// =, !=, <>, <, <=, >, >=, LIKE; a null value with = or != becomes IS NULL / IS NOT NULL).
package com.lidroid.xutils.db.sqlite;

import java.util.List;

public class WhereBuilder {

    final String column;
    final String op;
    final Object value;

    private WhereBuilder(String column, String op, Object value) {
        this.column = column;
        this.op = op == null ? "=" : op.trim().toUpperCase();
        this.value = value;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder(column, op, value);
    }

    /** The SQL text, with "?" for the value; its argument, if any, goes into args. */
    public String toSql(List<String> args) {
        if (!column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("bad column name: " + column);
        }
        String quoted = "\"" + column + "\"";
        if (value == null) {
            return quoted + ("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        }
        if (!(op.equals("=") || op.equals("!=") || op.equals("<>") || op.equals("<") || op.equals("<=")
                || op.equals(">") || op.equals(">=") || op.equals("LIKE"))) {
            throw new IllegalArgumentException("bad operator: " + op);
        }
        args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        return quoted + " " + op + " ?";
    }
}
