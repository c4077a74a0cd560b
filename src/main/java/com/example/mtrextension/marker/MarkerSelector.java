/*
 * Picks the marker whose rule best fits a train's car count. The caller supplies a function that
 * reads each marker's rule, so the selector works for any marker type.
 */
package com.example.mtrextension.marker;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public final class MarkerSelector {

    private MarkerSelector() {
    }

    /**
     * Returns empty when the count is zero or less, or when the list is empty. Otherwise the order
     * of preference is: the containing range with the smallest maximum; then the numeric rule with
     * the smallest maximum above the count; then the first select marker; then the numeric rule
     * with the largest maximum. Example: with rules 2-4, 6 and S, a count of 5 picks 6 and a count
     * of 7 picks S.
     */
    public static <T> Optional<T> select(List<T> markers, int carCount, Function<T, MarkerRule> ruleFunction) {
        if (carCount <= 0 || markers.isEmpty()) {
            return Optional.empty();
        }

        Optional<T> exact = markers.stream()
            .filter(marker -> ruleFunction.apply(marker).contains(carCount))
            .min(Comparator.comparingInt(marker -> ruleFunction.apply(marker).maximum()));

        if (exact.isPresent()) {
            return exact;
        }

        Optional<T> nearestLarger = markers.stream()
            .filter(marker -> !ruleFunction.apply(marker).isSelect())
            .filter(marker -> ruleFunction.apply(marker).maximum() > carCount)
            .min(Comparator.comparingInt(marker -> ruleFunction.apply(marker).maximum()));

        if (nearestLarger.isPresent()) {
            return nearestLarger;
        }

        Optional<T> select = markers.stream()
            .filter(marker -> ruleFunction.apply(marker).isSelect())
            .findFirst();

        if (select.isPresent()) {
            return select;
        }

        return markers.stream()
            .filter(marker -> !ruleFunction.apply(marker).isSelect())
            .max(Comparator.comparingInt(marker -> ruleFunction.apply(marker).maximum()));
    }
}
