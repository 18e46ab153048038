/*
 * Copies a score source's names, scores and weights into parallel arrays and builds one entry per
 * index from them, adding a frequency computed as that index's count over a shared total.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class ScoreTable {
    public final String[] names;
    public final double[] scores;
    public final double[] weights;
    public final int[] counts;
    public int total;

    /**
     * Unboxes each element in list order; a null element throws NullPointerException.
     */
    public static double[] toDoubleArray(List<Double> list) {
        double[] result = new double[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i).doubleValue();
        }
        return result;
    }

    public ScoreTable(ScoreSource source, ScoreConfig config) {
        int t;
        // The table size comes from the score list, while buildEntries walks names.length, so
        // names, scores and weights are expected to have equal lengths.
        t = ScoreSource.getScores(source).size();
        names = source.names.toArray(new String[t]);
        scores = ScoreTable.toDoubleArray(ScoreSource.getScores(source));
        weights = ScoreTable.toDoubleArray(source.weights);
        counts = new int[t];
        total = 0;
    }

    public final List<ScoreEntry> buildEntries() {
        final int n = names.length;
        var result = new ArrayList<ScoreEntry>(n);
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            double weight = weights[i];
            double score = scores[i];
            // With total still zero, double division gives NaN (0.0 / 0.0) rather than throwing,
            // and that value goes into the entry.
            double freq = (double) counts[i] / (double) total;
            int count = counts[i];
            result.add(new ScoreEntry(name, weight, score, freq, count));
        }
        return result;
    }
}
