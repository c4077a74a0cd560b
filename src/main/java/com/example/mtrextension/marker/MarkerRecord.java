/*
 * Immutable marker entry holding a class_2338 position, rule text, platform id and rail offset.
 * The with-methods return altered copies, and rule() parses the stored text again on every call.
 */
package com.example.mtrextension.marker;

import net.minecraft.class_2338;

public record MarkerRecord(class_2338 position, String ruleText, long platformId, int railOffset) {

    public MarkerRule rule() {
        return MarkerRule.parse(ruleText);
    }

    /**
     * True only if the text parses, platformId is nonzero and railOffset is 1 or 2; a parse
     * failure gives false instead of an exception.
     */
    public boolean configured() {
        try {
            rule();
            return this.platformId != 0 && (this.railOffset == 1 || this.railOffset == 2);
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    public MarkerRecord withRule(String newRuleText) {
        // Parsing here rejects bad text with IllegalArgumentException and stores the canonical
        // form, so " 1 - 3 " is stored as "1-3".
        return new MarkerRecord(position, MarkerRule.parse(newRuleText).serialized(), platformId, railOffset);
    }

    public MarkerRecord withLink(long newPlatformId, int newRailOffset) {
        return new MarkerRecord(position, ruleText, newPlatformId, newRailOffset);
    }
}
