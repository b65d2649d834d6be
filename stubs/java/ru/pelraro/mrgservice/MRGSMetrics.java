// Stand-in for MRGS metrics: sent metrics kept in memory.
package ru.pelraro.mrgservice;

import java.util.ArrayList;
import java.util.List;

public class MRGSMetrics {
    private static final List<int[]> metrics = new ArrayList<>();

    public static synchronized void addMetric(int id, int value, int level, int objectId) {
        metrics.add(new int[] {id, value, level, objectId});
    }

    // Stand-in only: the metrics sent so far, each {id, value, level, objectId}.
    public static synchronized List<int[]> getMetrics() {
        return new ArrayList<>(metrics);
    }
}
