package com.samsung.dpd.sirius.aggregate.grouping;

/** При использовании такой группировки агрегаты
 * формируются исходя только из равности значения
 * связывающего поля - поле агрегата должно точно
 * совпадать со значением поля входящего события */

public class EqualDependencyGrouping implements DependencyGrouping {
    /**
     * The value itself is the key, so only exactly equal values are grouped together.
     */
    public Object map(Object sourceObject) {
        return sourceObject;
    }
}
