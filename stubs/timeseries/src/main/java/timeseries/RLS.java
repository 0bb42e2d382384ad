/*
 * STAND-IN for RLS of the "timeseries" library (on no registry): a recursive-least-squares fit of a straight line,
 * value = a + b * place, to a series on its working-day axis, and its extrapolation to the date at which the line
 * reaches a level.
 */
package timeseries;

import java.util.Vector;

public class RLS {

    /** Initial variance of the estimates: large, so that the first measures decide them. */
    private static final double PRIOR = 1e8;
    /** Working days of a century: a level reached later than that counts as never reached. */
    private static final double HORIZON = 100 * 261;

    private final double[] estimate = new double[2];
    private final double[][] covariance = {{PRIOR, 0}, {0, PRIOR}};

    public RLS(CalcData data) {
        for (int i = 0; i < data.size(); i++) {
            update(data.place(i), data.value(i));
        }
    }

    private void update(double place, double value) {
        double[] gain = {covariance[0][0] + covariance[0][1] * place, covariance[1][0] + covariance[1][1] * place};
        double scale = 1 + gain[0] + gain[1] * place;
        double error = value - estimate[0] - estimate[1] * place;
        for (int i = 0; i < 2; i++) {
            estimate[i] += gain[i] / scale * error;
            for (int j = 0; j < 2; j++) {
                covariance[i][j] -= gain[i] * gain[j] / scale;
            }
        }
    }

    /**
     * @param level the level to reach; null for empty (0)
     * @return the node at the date on which the fitted line falls to the level; none when the line does not fall
     *         or reaches the level only after a century
     */
    public Vector<Node> evaluate(CalcData data, Double level) {
        Vector<Node> nodes = new Vector<Node>();
        double place = ((level == null ? 0 : level) - estimate[0]) / estimate[1];
        if (estimate[1] < 0 && Math.abs(place) <= HORIZON) {
            nodes.add(new Node(data.date(place)));
        }
        return nodes;
    }
}
