/*
 * Unit tests for rule parsing, matching and conflicts, and for how MarkerSelector picks one rule
 * for a count. A rule is a positive count, an inclusive range, or S. Parsing ignores case and
 * spaces. S contains no count and conflicts only with another S.
 */
package com.example.mtrextension.marker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class MarkerRuleTest {
    @Test
    void parseAcceptsCountsRangesAndSelectOnly() {
        assertTrue(MarkerRule.parse(" s ").isSelect());
        assertEquals("3-5", MarkerRule.parse("3 - 5").serialized());
        assertEquals("4", MarkerRule.parse("4").serialized());
        // Rejects, in order: a leading zero, zero, a reversed range, an open range, a value one
        // past Integer.MAX_VALUE, and letters.
        for (final String invalid : new String[]{"05", "0", "5-3", "4-", "2147483648", "abc"}) {
            assertThrows(IllegalArgumentException.class, () -> MarkerRule.parse(invalid), invalid);
        }
    }

    @Test
    void containsAndConflicts() {
        assertFalse(MarkerRule.parse("S").contains(0));
        assertTrue(MarkerRule.parse("3-5").contains(3) && MarkerRule.parse("3-5").contains(5));
        assertFalse(MarkerRule.parse("3-5").contains(6));
        assertTrue(MarkerRule.parse("S").conflicts(MarkerRule.parse("s")));
        assertFalse(MarkerRule.parse("S").conflicts(MarkerRule.parse("1")));
        assertFalse(MarkerRule.parse("1").conflicts(MarkerRule.parse("S")));
        assertTrue(MarkerRule.parse("2-4").conflicts(MarkerRule.parse("4-6")));
        assertFalse(MarkerRule.parse("2-3").conflicts(MarkerRule.parse("4-6")));
    }

    @Test
    void selectorPrefersContainingThenLargerThenSelectThenSmaller() {
        final List<String> rules = List.of("4-8", "3-5", "10", "S", "2");
        // For 4, both 4-8 and 3-5 contain it and 3-5 is chosen. For 9 no rule contains it, so the
        // next larger rule, 10, beats S and 2.
        assertEquals(Optional.of("3-5"), MarkerSelector.select(rules, 4, MarkerRule::parse));
        assertEquals(Optional.of("10"), MarkerSelector.select(rules, 9, MarkerRule::parse));
        // With no rule containing or above the count, S beats the smaller 2. Without S, the
        // largest smaller rule, 4, is chosen for 10.
        assertEquals(Optional.of("S"), MarkerSelector.select(List.of("2", "S"), 5, MarkerRule::parse));
        assertEquals(Optional.of("4"), MarkerSelector.select(List.of("2", "4"), 10, MarkerRule::parse));
        // A count of 0 selects nothing, even though every rule in the list lies above it.
        assertEquals(Optional.empty(), MarkerSelector.select(rules, 0, MarkerRule::parse));
    }
}
