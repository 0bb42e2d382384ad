package com.samsung.dpd.sirius.aggregate.grouping;

import java.util.Calendar;

/** Класс фильтрации для поля типа {java.util.Calendar}.
 * Преобразует это поле к значению Календаря только с точностью
 * до часа. В результате значение 2008.12.21:12.48.13.050 будет
 * обрезано до 2008.12.21:12.00.00.000 Годится для агрегации данных
 * по часам(к примеру количество разговоров за день по часам) */
public class HourDependencyGrouping extends TimeDependencyGrouping {
    protected Calendar mapDate(Calendar sourcetCalendar) {
        // Cloning keeps the caller's Calendar unchanged and preserves its date, hour and time
        // zone. For example, 12:48:13.050 becomes 12:00:00.000.
        Calendar filteredCalendar = (Calendar) sourcetCalendar.clone();
        filteredCalendar.set(Calendar.MINUTE, 0);
        filteredCalendar.set(Calendar.SECOND, 0);
        filteredCalendar.set(Calendar.MILLISECOND, 0);
        return filteredCalendar;
    }
}
