/*
 * Checks the rules behind the /soldier commands through TestHost.run, which returns the lines sent
 * back to the player. It covers the per-player spawn cap, owned versus independent spawns, refusal
 * messages, op-only subcommands, squad selection parsing, the squad list marker and tab
 * completion. Each test gets a new host. soldiers() scans every entity the level lists, so it also
 * counts the independent soldiers that SoldierManager.count for the player leaves out.
 */
package com.welbefen.command;

import static com.welbefen.command.CommandsTest.name;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welbefen.TestHost;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierManager;
import com.welbefen.entity.SquadSelection;
import com.welbefen.faction.FactionManager;
import com.welbefen.faction.Relation;

import net.minecraft.commands.CommandSourceStack;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules under the /soldier commands: cap and ownership, refusals, permissions, squad selection and rows. */
class CommandRulesTest {
    private TestHost h;

    @BeforeEach void start() { h = TestHost.start(); }

    @AfterEach void stop() { h.stop(); }

    private List<SoldierEntity> soldiers() {
        List<SoldierEntity> out = new ArrayList<>();
        h.level().m_8583_().forEach(e -> { if (e instanceof SoldierEntity s) out.add(s); });
        return out;
    }

    @Test
    void spawnCapAndOwnedOwnerlessSplit() {
        int cap = SoldierConfig.MAX_SOLDIERS_PER_PLAYER.get();
        // With a cap of 3 and five requested, only 3 spawn and the reply says 3.
        SoldierConfig.MAX_SOLDIERS_PER_PLAYER.set(3);
        try {
            h.run("/soldier country set Player us");
            h.player.m_146926_(4.6f); // the crosshair meets the floor about 20 blocks ahead
            assertEquals(List.of("Spawned 3 soldiers of " + name("us") + "."), h.run("/soldier spawn 5"));
            // Independent soldiers do not count against the cap, but asking for controlled ru
            // soldiers with the cap already full yields 0.
            assertEquals(List.of("Spawned 2 independent soldiers of " + name("ru") + "."), h.run("/soldier spawn 2 ru"));
            assertEquals(List.of("Spawned 0 soldiers of " + name("ru") + "."), h.run("/soldier spawn 2 ru controlled"));
            assertEquals(3, SoldierManager.count(h.player.m_20148_()));
            List<SoldierEntity> wild = soldiers().stream().filter(s -> s.getOwnerId() == null).toList();
            assertEquals(2, wild.size());
            for (SoldierEntity s : wild) {
                assertEquals("ru", s.getFaction());
                // Independent soldiers land more than 14 blocks off, near where the crosshair
                // meets the floor; owned ones stay within 5.
                assertTrue(s.m_20182_().m_82554_(h.player.m_20182_()) > 14, s.m_20182_()::toString);
            }
            soldiers().stream().filter(s -> s.getOwnerId() != null)
                    .forEach(s -> assertTrue(s.m_20182_().m_82554_(h.player.m_20182_()) < 5));
        } finally {
            // The cap read before the test is put back even if an assertion failed.
            SoldierConfig.MAX_SOLDIERS_PER_PLAYER.set(cap);
        }
    }

    @Test
    void unknownCountryLoadoutOrderRelationAndNoSquadAreRefused() {
        // Each command names the unknown country zz, or none in the case of info, and gets the
        // same reply.
        for (String cmd : List.of("/soldier spawn 1 zz", "/soldier info zz", "/soldier info",
                "/soldier country set Player zz", "/soldier relation set us zz ally")) {
            assertEquals(List.of("Unknown country."), h.run(cmd), cmd);
        }
        Relation was = FactionManager.get().relation("us", "ru");
        assertEquals(List.of("Unknown relation. Use ally, neutral or enemy."), h.run("/soldier relation set us ru friend"));
        // The refused command left the relation unchanged.
        assertEquals(was, FactionManager.get().relation("us", "ru"));
        // With no soldiers spawned, even a valid order is refused.
        assertEquals(List.of("No soldiers selected."), h.run("/soldier order hold"));
        assertTrue(soldiers().isEmpty());
        // One soldier exists from here on, so the loadout and order names themselves are checked.
        h.run("/soldier spawn 1");
        assertEquals(List.of("Unknown loadout."), h.run("/soldier equip sniper"));
        assertEquals(List.of("Unknown order."), h.run("/soldier order dance"));
    }

    @Test
    void nonOperatorIsRefusedOpCommands() {
        // At permission level 0, every listed subcommand is absent to the dispatcher, so the reply
        // is the generic unknown-command line.
        h.player.setPermissionLevel(0);
        for (String cmd : List.of("/soldier spawn 3", "/soldier equip rifleman", "/soldier country get Player",
                "/soldier relation get us ru", "/soldier tacz tacz:ak47", "/soldier artillery mortar",
                "/soldier skin Notch", "/soldier reload")) {
            List<String> said = h.run(cmd);
            assertEquals(1, said.size(), cmd);
            assertTrue(said.get(0).startsWith("Unknown or incomplete command"), said::toString);
        }
        assertTrue(soldiers().isEmpty());
        // list and squad select still work for a non-operator.
        assertEquals(List.of("You have 0 soldiers, 0 of them nearby."), h.run("/soldier list"));
        assertEquals(List.of("Selected squads: 2"), h.run("/soldier squad select 2"));
    }

    @Test
    void squadSelectParsesListsAllAndRefusesBadSpecs() {
        h.run("/soldier spawn 3");
        h.run("/soldier squad create 1 1");
        h.run("/soldier squad create 3 1");
        assertEquals(List.of("Selected squads: 1,3"), h.run("/soldier squad select 1,3"));
        // Bit n stands for squad n: squads 1 and 3 give 2 + 8 = 0b1010.
        assertEquals(0b1010, SquadSelection.get(h.player));
        // Only the two soldiers in squads 1 and 3 take the order; the third stays in squad 0.
        assertEquals(List.of("Order: Hold Position (2 soldiers)"), h.run("/soldier order hold"));
        // ALL in capitals is accepted.
        assertEquals(List.of("Selected squads: all"), h.run("/soldier squad select ALL"));
        assertEquals(SquadSelection.ALL, SquadSelection.get(h.player));
        // A non-number, a squad above 9 and an empty first entry are each refused, and the
        // selection stays ALL.
        for (String bad : List.of("1,x", "10", ",1")) {
            assertEquals(List.of("Give squad numbers 0-9 separated by commas, or \"all\"."),
                    h.run("/soldier squad select " + bad), bad);
        }
        assertEquals(SquadSelection.ALL, SquadSelection.get(h.player));
    }

    @Test
    void squadListRowsMarkTheSelection() {
        // With no soldiers, squad 0 is still listed, and the trailing star after the green colour
        // code marks it selected.
        assertEquals(List.of("Squad 0 (unassigned): 0 soldiers \u00a7a*"), h.run("/soldier squad list"));
        h.run("/soldier spawn 3");
        h.run("/soldier squad create 2 2");
        h.run("/soldier squad select 2");
        // Squad 0 is listed even when not selected; the star moves to squad 2.
        assertEquals(List.of("Squad 0 (unassigned): 1 soldiers", "Squad 2: 2 soldiers \u00a7a*"),
                h.run("/soldier squad list"));
    }

    @Test
    void argumentsSuggestTheModsOwnIds() {
        var source = new CommandSourceStack(h.server, h.player);
        var dispatcher = h.server.getCommandDispatcher();
        // Suggestions are filtered to the typed prefix and come back in this order.
        assertEquals(List.of("follow", "formation"), dispatcher.getCompletionSuggestions("soldier order fo", source));
        assertEquals(List.of("howitzer"), dispatcher.getCompletionSuggestions("soldier artillery how", source));
        assertTrue(dispatcher.getCompletionSuggestions("soldier relation get u", source).containsAll(List.of("ua", "us")));
        assertEquals(List.of("ally"), dispatcher.getCompletionSuggestions("soldier relation set us de al", source));
    }
}
