/* Stand-in for DBFlow 2's OrderBy: columns sorted in ascending order. */
package com.raizlabs.android.dbflow.sql.language;

public class OrderBy {

    private final ColumnAlias[] columns;

    private OrderBy(ColumnAlias[] columns) {
        this.columns = columns;
    }

    public static OrderBy columns(ColumnAlias... columns) {
        return new OrderBy(columns);
    }

    String sql() {
        StringBuilder sql = new StringBuilder();
        for (ColumnAlias column : columns) {
            if (sql.length() > 0) {
                sql.append(", ");
            }
            // Every column is sorted ascending here, while DBFlow's OrderBy can also sort
            // descending.
            sql.append('`').append(column.name).append("` ASC");
        }
        return sql.toString();
    }
}
