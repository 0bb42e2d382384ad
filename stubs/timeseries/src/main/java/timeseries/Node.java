/*
 * STAND-IN for Node of the "timeseries" library (on no registry): a point of an estimated series.
 */
package timeseries;

import java.util.Calendar;

public class Node {

    private final Calendar date;

    public Node(Calendar date) {
        this.date = date;
    }

    public Calendar getDate() {
        return date;
    }
}
