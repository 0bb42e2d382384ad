package com.samsung.dpd.sirius.aggregate.grouping;

/** Группировка позволяет определить правила для
 * группировки исходя из которых proxy agregate
 * object вычисляет ключ для извлечения или
 * создания агрегата к которому можно добавить информацию */

public interface DependencyGrouping {
    /**
     * Returns the grouping key for a linking field value; equal keys share one aggregate.
     */
    Object map(Object sourceObject);
}
