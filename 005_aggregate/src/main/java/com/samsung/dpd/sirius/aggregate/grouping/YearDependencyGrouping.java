package com.samsung.dpd.sirius.aggregate.grouping;

import java.util.Calendar;

/**
 * Класс фильтрации для поля типа {java.util.Calendar}.
 *
 * Преобразует это поле к значению Календаря только с точностью
 * до года. В результате значение 2008.12.21:12.48.13.050 будет
 * обрезано до 2008.01.01:00.00.00.000 Годится для агрегации данных
 * по годам(к примеру объем соединений за год)
 */

public class YearDependencyGrouping extends TimeDependencyGrouping {
    protected Calendar mapDate(Calendar sourcetCalendar) {
        // A fresh Calendar is filled instead, so the caller's value stays unchanged. Month 0 is
        // January, so 2008.12.21 becomes 2008.01.01.
        Calendar filteredCalendar = Calendar.getInstance();
        filteredCalendar.set(sourcetCalendar.get(Calendar.YEAR),
                0, 1, 0, 0, 0);
        // The six-field set keeps the current time's milliseconds, so they are cleared separately.
        filteredCalendar.set(Calendar.MILLISECOND, 0);
        return filteredCalendar;
    }
}
