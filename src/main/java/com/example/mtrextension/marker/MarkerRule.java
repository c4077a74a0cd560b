/*
 * Turns marker rule text into either a select rule or an inclusive range of positive car counts,
 * then answers containment and overlap questions on it. parse trims and upper-cases the input, so
 * "s" is also a select rule. A single number becomes a range of one. Anything else is rejected
 * with IllegalArgumentException, and serialized writes the canonical form back.
 */
package com.example.mtrextension.marker;

import java.util.Locale;
import java.util.Objects;

public final class MarkerRule {

    public enum Kind { NUMERIC, SELECT }

    private final Kind kind;
    private final int minimum;
    private final int maximum;

    private MarkerRule(Kind kind, int minimum, int maximum) {
        this.kind = kind;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * Examples: " 3 " gives 3-3, "2 - 5" gives 2-5, and "5-2" throws. "0" and "-1" fail both
     * patterns because every number must start with a digit from 1 to 9.
     */
    public static MarkerRule parse(String value) {
        String normalized = Objects.requireNonNull(value, "input").trim().toUpperCase(Locale.ROOT);
        if (normalized.equals("S")) {
            return new MarkerRule(Kind.SELECT, 0, 0);
        }

        if (normalized.matches("[1-9]\\d*")) {
            int count = parsePositive(normalized);
            return new MarkerRule(Kind.NUMERIC, count, count);
        }

        if (normalized.matches("[1-9]\\d*\\s*-\\s*[1-9]\\d*")) {
            String[] parts = normalized.split("\\s*-\\s*", -1);
            int minimum = parsePositive(parts[0]);
            int maximum = parsePositive(parts[1]);
            if (minimum > maximum) {
                throw new IllegalArgumentException("Range minimum exceeds maximum");
            }
            return new MarkerRule(Kind.NUMERIC, minimum, maximum);
        }

        throw new IllegalArgumentException("Expected a positive number, inclusive range, or S");
    }

    private static int parsePositive(String text) {
        try {
            int value = Integer.parseInt(text);
            if (value <= 0) throw new IllegalArgumentException("Car count must be positive");
            return value;
        } catch (NumberFormatException exception) {
            // Text that already matched the digit patterns can only fail parseInt by exceeding int
            // range, for example "99999999999".
            throw new IllegalArgumentException("Car count is too large", exception);
        }
    }

    public Kind kind() { return kind; }
    public int minimum() { return minimum; }
    public int maximum() { return maximum; }
    public boolean isSelect() { return kind == Kind.SELECT; }

    /**
     * A select rule contains no count, so it is never an exact match.
     */
    public boolean contains(int carCount) {
        return kind == Kind.NUMERIC && carCount >= minimum && carCount <= maximum;
    }

    /**
     * Select rules conflict only with other select rules. Numeric ranges conflict when they
     * overlap, so 1-3 and 3-5 conflict, but 1-3 and 4-5 do not.
     */
    public boolean conflicts(MarkerRule other) {
        if (isSelect() || other.isSelect()) {
            return isSelect() && other.isSelect();
        }
        return minimum <= other.maximum && other.minimum <= maximum;
    }

    public String serialized() {
        if (isSelect()) return "S";
        return minimum == maximum ? Integer.toString(minimum) : minimum + "-" + maximum;
    }

    @Override
    public String toString() {
        return serialized();
    }
}
