/*
 * Runs markers end to end in a session. Placing a marker links it to the platform whose track lies
 * one or two blocks above, breaking it removes both its record and its runtime entry, and using it
 * opens the editor for a nearby player. Saving a rule reports one of four results. The last test
 * covers relinking records that were written straight into the state.
 */
package com.example.mtrextension.marker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.mtrextension.SessionTest;
import com.example.mtrextension.block.CarStopMarkerBlockEntity;
import com.example.mtrextension.runtime.ExtensionRuntime;
import com.example.mtrextension.service.ExtensionService;
import com.example.mtrextension.service.ExtensionService.SaveResult;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;
import org.mtr.core.data.Platform;

class MarkerTest extends SessionTest {
    @Test
    void placingLinksOneOrTwoBelowATrackAndBreakingRemoves() {
        final Platform platform = platform(64, 0);
        final class_2338 one = marker(5, 63, 0);
        // At y 63 under a y 64 track the record has offset 1, an empty rule and that platform, and
        // the block entity shows the same id and offset.
        assertEquals(new MarkerRecord(one, "", platform.getId(), 1), state().marker(one));
        final CarStopMarkerBlockEntity blockEntity = (CarStopMarkerBlockEntity) session.world.method_8321(one);
        assertEquals(platform.getId(), blockEntity.platformId());
        assertEquals(1, blockEntity.railOffset());
        // At y 62, two blocks below the track, the offset is 2.
        assertEquals(2, state().marker(marker(6, 62, 0)).railOffset());

        platform(64, 0);
        final Platform above = session.platform(session.rail(new class_2338(15, 65, -3), new class_2338(15, 65, 3), true), "Above", 20000);
        final class_2338 crossing = marker(15, 63, 0);
        // Although a y 64 track also runs over x 15, the marker links to the crossing y 65
        // platform with offset 2.
        assertEquals(new MarkerRecord(crossing, "", above.getId(), 2), state().marker(crossing));

        ExtensionService.saveMarker(session.world, one, "3");
        // The revision is read after the rule is saved, so the break afterwards must change it.
        final long revision = ExtensionRuntime.revision();
        session.world.method_22352(one, false);
        assertNull(state().marker(one));
        assertTrue(ExtensionRuntime.markers(platform.getId()).isEmpty());
        assertNotEquals(revision, ExtensionRuntime.revision());
    }

    @Test
    void usingOpensTheEditorWithinEightBlocks() {
        final Platform platform = platform(64, 0);
        final class_2338 linked = marker(5, 63, 0);
        ExtensionService.saveMarker(session.world, linked, "2");
        session.use(linked);
        session.tick(1);
        // The editor shows the linked platform id in hex and the saved rule.
        assertTrue(session.screen().contains("Linked to platform " + Long.toHexString(platform.getId())));
        assertTrue(session.screen().contains("2"));

        final class_2338 unlinked = marker(2, 63, 5);
        session.use(unlinked);
        session.tick(1);
        // Index 2 of the screen reports the unlinked marker.
        assertTrue(session.screen().get(2).startsWith("Not linked"));

        session.client.method_1507(null);
        // The player stands nine blocks from the marker along z, beyond eight blocks, so using the
        // marker opens no screen.
        session.player.method_5814(5.5, 64, 9.5);
        session.use(linked);
        session.tick(1);
        assertNull(session.client.field_1755);
    }

    @Test
    void savingARuleReportsSavedInvalidUnlinkedOrConflict() {
        final Platform platform = platform(64, 0);
        final class_2338 first = marker(5, 63, 0);
        session.use(first);
        session.tick(1);
        // The rule is typed and sent with Done. Index 3 of the screen then reads Saved and index 4
        // shows the rule.
        session.type("4-6");
        session.press("Done");
        session.tick(1);
        assertEquals("Saved", session.screen().get(3));
        assertEquals("4-6", session.screen().get(4));
        // Car count 5 falls in 4-6, so selection returns this marker.
        assertEquals(first, ExtensionRuntime.select(platform.getId(), 5).orElseThrow().position());

        final class_2338 second = marker(7, 63, 0);
        // Spaces are dropped, and on the next save lowercase s is stored as S.
        assertEquals(SaveResult.SAVED, ExtensionService.saveMarker(session.world, second, " 7 - 8 "));
        assertEquals("7-8", state().marker(second).ruleText());
        assertEquals(SaveResult.SAVED, ExtensionService.saveMarker(session.world, second, "s"));
        assertEquals("S", state().marker(second).ruleText());
        for (final String invalid : new String[]{"abc", "0", "6-4"}) {
            assertEquals(SaveResult.INVALID, ExtensionService.saveMarker(session.world, second, invalid));
        }
        // Rule 5 overlaps the first marker's 4-6 on the same platform, so the save reports
        // CONFLICT. A marker with no platform reports UNLINKED.
        assertEquals(SaveResult.CONFLICT, ExtensionService.saveMarker(session.world, second, "5"));
        assertEquals(SaveResult.UNLINKED, ExtensionService.saveMarker(session.world, marker(2, 63, 5), "5"));

        session.use(second);
        session.tick(1);
        session.type("1234567890".repeat(4));
        // The editor field starts with S and keeps 31 typed characters, so the text stops at 32
        // characters.
        assertEquals("S" + "1234567890".repeat(4).substring(0, 31), session.screen().get(4));
    }

    @Test
    void relinkingDropsAConflictingLinkAndResetsAMalformedRule() {
        platform(64, 0);
        ExtensionService.saveMarker(session.world, marker(5, 63, 0), "4-6");
        final class_2338 conflicting = new class_2338(8, 63, 0);
        final class_2338 malformed = new class_2338(9, 63, 0);
        // Two records written straight into the state: one unlinked with rule 5, which overlaps
        // 4-6, and one linked to id 7 with the unparseable rule x.
        state().putMarker(new MarkerRecord(conflicting, "5", 0, 0));
        state().putMarker(new MarkerRecord(malformed, "x", 7, 1));
        ExtensionService.relinkMarker(session.world, conflicting);
        ExtensionService.relinkMarker(session.world, malformed);
        session.tick(2);
        // Relinking finds the platform, but 5 conflicts with the saved 4-6, so the link stays 0.
        assertEquals(0, state().marker(conflicting).platformId());
        // The malformed record loses both its rule and its link.
        assertEquals(new MarkerRecord(malformed, "", 0, 0), state().marker(malformed));
    }
}
