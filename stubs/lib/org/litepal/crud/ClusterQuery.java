package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for LitePal 1.x's ClusterQuery (the library is not served here): the chained
 * select(...).where(...).find(Class) query built by DataSupport.
 */
public class ClusterQuery {
    private final String[] columns;
    private String[] conditions;

    ClusterQuery(String[] columns, String[] conditions) {
        this.columns = columns;
        this.conditions = conditions;
    }

    /**
     * Only where and find can be chained here; the library's query also offers order, limit and
     * offset.
     */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, columns, conditions);
    }
}
