/*
 * Builds the /soldier command tree and implements each branch as a static handler that reads its
 * arguments from the command context, checks them, and hands the work to the recruiting, squad,
 * faction, diplomacy and artillery services. Most handlers start by taking the calling player from
 * the source, and many act only on that player's current squad selection as returned by
 * SquadSelection.selected. Country and relation ids typed by the user are lowercased before lookup
 * so they match the stored ids. Handlers return either the number of soldiers affected or a fixed
 * value, which becomes the command's result.
 */
package com.welbefen.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.welbefen.api.SoldiersAPI;
import com.welbefen.artillery.ArtilleryType;
import com.welbefen.compat.TaczBridge;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.Loadout;
import com.welbefen.entity.OrderService;
import com.welbefen.entity.Recruiting;
import com.welbefen.entity.SoldierCommand;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierManager;
import com.welbefen.entity.SquadSelection;
import com.welbefen.faction.Diplomacy;
import com.welbefen.faction.FactionManager;
import com.welbefen.faction.PlayerCountries;
import com.welbefen.faction.Relation;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/** {@code /soldier ...} — the player-facing command tree. */
public final class SoldierCommands {
    private SoldierCommands() {}

    /**
     * Reads the ids from the faction manager each time suggestions are requested, so a reload
     * changes the suggestions without re-registering the tree.
     */
    private static final SuggestionProvider<CommandSourceStack> COUNTRIES = (c, b) ->
            SharedSuggestionProvider.m_82970_(FactionManager.get().ids(), b);
    /**
     * Suggests the id of every Loadout constant; equip still resolves the typed text through
     * Loadout.byId and rejects anything that returns null.
     */
    private static final SuggestionProvider<CommandSourceStack> LOADOUTS = (c, b) ->
            SharedSuggestionProvider.m_82981_(Arrays.stream(Loadout.values()).map(Loadout::id), b);
    /**
     * Suggests every SoldierCommand id; order re-validates the typed word through
     * SoldierCommand.byId.
     */
    private static final SuggestionProvider<CommandSourceStack> ORDERS = (c, b) ->
            SharedSuggestionProvider.m_82981_(Arrays.stream(SoldierCommand.values()).map(SoldierCommand::id), b);
    /**
     * Suggests the id field of every ArtilleryType constant, matching what ArtilleryType.byId
     * accepts in artillery.
     */
    private static final SuggestionProvider<CommandSourceStack> ARTILLERY = (c, b) ->
            SharedSuggestionProvider.m_82981_(Arrays.stream(ArtilleryType.values()).map(t -> t.id), b);
    /**
     * Gun ids come from the bridge, so this list depends on what TaczBridge.gunIds reports at
     * suggestion time.
     */
    private static final SuggestionProvider<CommandSourceStack> TACZ_GUNS = (c, b) ->
            SharedSuggestionProvider.m_82926_(TaczBridge.gunIds(), b);

    /**
     * Only a typing hint: relationSet parses the word with Relation.parse and reports
     * unknown_relation for anything that yields null.
     */
    private static final SuggestionProvider<CommandSourceStack> RELATIONS = (c, b) ->
            SharedSuggestionProvider.m_82970_(List.of("ally", "neutral", "enemy"), b);

    /**
     * Registers the whole tree in one call. The spawn, equip, country, relation, tacz, artillery,
     * skin and reload branches carry a requires check with level 2; order, list, dismiss, info,
     * squad and diplomacy have none.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // For spawn, count is limited to 1–200 and defaults to 1, the country defaults to the
        // player's own, and the controlled flag is reachable only after both count and country are
        // given. Squad create and disband take 1..MAX_SQUAD, while assign and highlight also
        // accept 0, the number used for soldiers in no squad.
        d.register(Commands.m_82127_("soldier")
                .then(Commands.m_82127_("spawn").requires(s -> s.m_6761_(2))
                        .executes(c -> spawn(c, 1, null, false))
                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 200))
                                .executes(c -> spawn(c, IntegerArgumentType.getInteger(c, "count"), null, false))
                                .then(Commands.m_82129_("country", StringArgumentType.word()).suggests(COUNTRIES)
                                        .executes(c -> spawn(c,
                                                IntegerArgumentType.getInteger(c, "count"),
                                                StringArgumentType.getString(c, "country"), false))
                                        .then(Commands.m_82127_("controlled")
                                                .executes(c -> spawn(c,
                                                        IntegerArgumentType.getInteger(c, "count"),
                                                        StringArgumentType.getString(c, "country"), true))))))
                .then(Commands.m_82127_("equip").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("loadout", StringArgumentType.word()).suggests(LOADOUTS)
                                .executes(SoldierCommands::equip)))
                .then(Commands.m_82127_("order")
                        .then(Commands.m_82129_("order", StringArgumentType.word()).suggests(ORDERS)
                                .executes(SoldierCommands::order)))
                .then(Commands.m_82127_("list").executes(SoldierCommands::list))
                .then(Commands.m_82127_("dismiss").executes(SoldierCommands::dismiss))
                .then(Commands.m_82127_("info")
                        .executes(c -> info(c, null))
                        .then(Commands.m_82129_("country", StringArgumentType.word()).suggests(COUNTRIES)
                                .executes(c -> info(c, StringArgumentType.getString(c, "country")))))
                .then(Commands.m_82127_("country").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("country", StringArgumentType.word()).suggests(COUNTRIES)
                                                .executes(SoldierCommands::countrySet))))
                        .then(Commands.m_82127_("get")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(SoldierCommands::countryGet))))
                .then(Commands.m_82127_("relation").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("a", StringArgumentType.word()).suggests(COUNTRIES)
                                        .then(Commands.m_82129_("b", StringArgumentType.word()).suggests(COUNTRIES)
                                                .then(Commands.m_82129_("relation", StringArgumentType.word()).suggests(RELATIONS)
                                                        .executes(SoldierCommands::relationSet)))))
                        .then(Commands.m_82127_("get")
                                .then(Commands.m_82129_("a", StringArgumentType.word()).suggests(COUNTRIES)
                                        .then(Commands.m_82129_("b", StringArgumentType.word()).suggests(COUNTRIES)
                                                .executes(SoldierCommands::relationGet)))))
                .then(Commands.m_82127_("squad")
                        .then(Commands.m_82127_("create")
                                .then(Commands.m_82129_("n", IntegerArgumentType.integer(1, SquadSelection.MAX_SQUAD))
                                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 500))
                                                .executes(c -> squadCreate(c, IntegerArgumentType.getInteger(c, "n"),
                                                        IntegerArgumentType.getInteger(c, "count"))))))
                        .then(Commands.m_82127_("assign")
                                .then(Commands.m_82129_("n", IntegerArgumentType.integer(0, SquadSelection.MAX_SQUAD))
                                        .executes(c -> squadAssign(c, IntegerArgumentType.getInteger(c, "n")))))
                        .then(Commands.m_82127_("disband")
                                .then(Commands.m_82129_("n", IntegerArgumentType.integer(1, SquadSelection.MAX_SQUAD))
                                        .executes(c -> squadDisband(c, IntegerArgumentType.getInteger(c, "n")))))
                        .then(Commands.m_82127_("select")
                                .then(Commands.m_82129_("which", StringArgumentType.greedyString())
                                        .executes(SoldierCommands::squadSelect)))
                        .then(Commands.m_82127_("highlight")
                                .then(Commands.m_82129_("n", IntegerArgumentType.integer(0, SquadSelection.MAX_SQUAD))
                                        .executes(c -> squadHighlight(c, IntegerArgumentType.getInteger(c, "n")))))
                        .then(Commands.m_82127_("list").executes(SoldierCommands::squadList)))
                .then(Commands.m_82127_("diplomacy")
                        .then(Commands.m_82127_("accept")
                                .then(Commands.m_82129_("country", StringArgumentType.word()).suggests(COUNTRIES)
                                        .executes(c -> {
                                            // The country is lowercased to match stored ids; the
                                            // branch reports 1 whatever Diplomacy.accept does with
                                            // the offer.
                                            Diplomacy.accept(c.getSource().m_81377_(),
                                                    c.getSource().m_81375_(),
                                                    StringArgumentType.getString(c, "country").toLowerCase());
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("decline")
                                .then(Commands.m_82129_("country", StringArgumentType.word()).suggests(COUNTRIES)
                                        .executes(c -> {
                                            // Same shape as accept: lowercased country, result
                                            // always 1, with any feedback left to
                                            // Diplomacy.decline.
                                            Diplomacy.decline(c.getSource().m_81377_(),
                                                    c.getSource().m_81375_(),
                                                    StringArgumentType.getString(c, "country").toLowerCase());
                                            return 1;
                                        }))))
                .then(Commands.m_82127_("tacz").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("gun", ResourceLocationArgument.m_106984_()).suggests(TACZ_GUNS)
                                .executes(SoldierCommands::tacz)))
                .then(Commands.m_82127_("artillery").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("type", StringArgumentType.word()).suggests(ARTILLERY)
                                .executes(c -> artillery(c, StringArgumentType.getString(c, "type")))))
                .then(Commands.m_82127_("skin").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("reset").executes(c -> skin(c, "")))
                        .then(Commands.m_82129_("nick", StringArgumentType.word())
                                .executes(c -> skin(c, StringArgumentType.getString(c, "nick")))))
                .then(Commands.m_82127_("reload").requires(s -> s.m_6761_(2))
                        .executes(c -> {
                            // Reloads faction data first, so the count in the message is the
                            // number of ids present after the reload.
                            FactionManager.get().load();
                            c.getSource().m_288197_(() -> Component.m_237110_(
                                    "cmd.welbefen.reloaded", FactionManager.get().ids().size()), true);
                            return 1;
                        })));
    }

    /**
     * Wraps a translation key in a new exception type on every call; callers call create() on it
     * and throw, and Brigadier shows the translated key as the command error.
     */
    private static SimpleCommandExceptionType err(String msg) {
        return new SimpleCommandExceptionType(Component.m_237115_(msg));
    }

    /**
     * Resolves the country from the argument or, when none was typed, from the player's current
     * country. An empty id skips the existence check and goes to Recruiting.spawn unchanged. The
     * message key depends on whether the result reports owned soldiers, and the number actually
     * spawned is both shown and returned.
     */
    private static int spawn(CommandContext<CommandSourceStack> c, int count, String country, boolean controlled)
            throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        String id = country == null ? FactionManager.countryOf(p) : country.toLowerCase();
        if (!id.isEmpty() && !FactionManager.get().exists(id)) {
            throw err("cmd.welbefen.unknown_country").create();
        }
        Recruiting.Result r = Recruiting.spawn(p, count, id, controlled);
        c.getSource().m_288197_(() -> Component.m_237110_(
                r.owned() ? "cmd.welbefen.spawned" : "cmd.welbefen.spawned_independent",
                r.spawned(), FactionManager.get().displayName(id)), true);
        return r.spawned();
    }

    /**
     * Rejects unknown loadout ids, then equips every selected soldier. An empty selection is not
     * an error: the message reports 0 and the command returns 0.
     */
    private static int equip(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        Loadout l = Loadout.byId(StringArgumentType.getString(c, "loadout"));
        if (l == null) throw err("cmd.welbefen.unknown_loadout").create();
        List<SoldierEntity> squad = SquadSelection.selected(p);
        squad.forEach(s -> s.equipLoadout(l));
        c.getSource().m_288197_(() -> Component.m_237110_("cmd.welbefen.equipped", squad.size(), l.id()), true);
        return squad.size();
    }

    /**
     * Only the order id is validated here; the number returned by SoldiersAPI.issueOrder becomes
     * the command result.
     */
    private static int order(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        SoldierCommand cmd = SoldierCommand.byId(StringArgumentType.getString(c, "order"));
        if (cmd == null) throw err("cmd.welbefen.unknown_order").create();
        return SoldiersAPI.issueOrder(p, cmd);
    }

    /**
     * The first number counts every soldier owned by the player's UUID anywhere; the second counts
     * only those SoldierManager.squad finds within the configured ORDER_RADIUS.
     */
    private static int list(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        List<SoldierEntity> all = SoldierManager.all(p.m_20148_());
        c.getSource().m_288197_(() -> Component.m_237110_("cmd.welbefen.list",
                all.size(), SoldierManager.squad(p, SoldierConfig.ORDER_RADIUS.get()).size()), false);
        return all.size();
    }

    /**
     * Applies the entity method to each soldier in the current selection; the count shown is the
     * size of the list taken before that loop.
     */
    private static int dismiss(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        List<SoldierEntity> squad = SquadSelection.selected(p);
        squad.forEach(Entity::m_146870_);
        c.getSource().m_288197_(() -> Component.m_237110_("cmd.welbefen.dismissed", squad.size()), true);
        return squad.size();
    }

    // ---------- squads ----------

    private static int squadCreate(CommandContext<CommandSourceStack> c, int n, int count)
            throws CommandSyntaxException {
        // Candidates are the player's soldiers within ORDER_RADIUS that are in no squad (squad 0),
        // sorted nearest first and cut to count. Example: with count 3 and five unassigned
        // soldiers in range, the three nearest join squad n; soldiers already in another squad are
        // never moved. If fewer candidates exist than count, all of them are taken and the smaller
        // number is reported.
        ServerPlayer p = c.getSource().m_81375_();
        List<SoldierEntity> picked = SoldierManager.squad(p, SoldierConfig.ORDER_RADIUS.get()).stream()
                .filter(s -> s.getSquad() == 0)
                .sorted(Comparator.comparingDouble(s -> s.m_20280_(p)))
                .limit(count).toList();
        picked.forEach(s -> s.setSquad(n));
        c.getSource().m_288197_(() -> Component.m_237110_("cmd.welbefen.squad_created", picked.size(), n), false);
        return picked.size();
    }

    /**
     * The entity picked in the player's line of sight must be a SoldierEntity that the player
     * owns, otherwise no_soldier_in_sight is raised. Passing n = 0 takes the soldier out of any
     * squad.
     */
    private static int squadAssign(CommandContext<CommandSourceStack> c, int n) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        if (!(OrderService.pickLiving(p) instanceof SoldierEntity s) || !s.isOwner(p)) {
            throw err("cmd.welbefen.no_soldier_in_sight").create();
        }
        s.setSquad(n);
        c.getSource().m_288197_(() -> Component.m_237110_("cmd.welbefen.squad_assigned", n), false);
        return 1;
    }

    /**
     * Unlike create, this covers every soldier the player owns regardless of distance, resetting
     * members of squad n to 0. A squad with no members gives 0 and no error.
     */
    private static int squadDisband(CommandContext<CommandSourceStack> c, int n) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        List<SoldierEntity> members = SoldierManager.all(p.m_20148_()).stream().filter(s -> s.getSquad() == n).toList();
        members.forEach(s -> s.setSquad(0));
        c.getSource().m_288197_(() -> Component.m_237110_("cmd.welbefen.squad_disbanded", n, members.size()), false);
        return members.size();
    }

    /** {@code select 1,2,3} / {@code select 2} / {@code select all} — sets which squads are selected. */
    private static int squadSelect(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // Each squad number sets one bit of the mask. Example: "1, 3" splits on commas and
        // whitespace into "1" and "3", giving mask 2 | 8 = 10. An out-of-range number is turned
        // into a NumberFormatException so it shares the squad_bad_spec path, and a leading comma
        // yields an empty part that fails parseInt the same way.
        ServerPlayer p = c.getSource().m_81375_();
        String spec = StringArgumentType.getString(c, "which").trim().toLowerCase();
        int mask = 0;
        if (spec.equals("all")) {
            mask = SquadSelection.ALL;
        } else {
            for (String part : spec.split("[,\\s]+")) {
                try {
                    int n = Integer.parseInt(part);
                    if (n < 0 || n > SquadSelection.MAX_SQUAD) throw new NumberFormatException();
                    mask |= 1 << n;
                } catch (NumberFormatException e) {
                    throw err("cmd.welbefen.squad_bad_spec").create();
                }
            }
        }
        SquadSelection.set(p, mask);
        // The message describes the mask read back from SquadSelection rather than the local
        // value, so it shows what was actually stored.
        String text = SquadSelection.describe(SquadSelection.get(p));
        c.getSource().m_288197_(() -> Component.m_237110_("cmd.welbefen.squad_selected", text), false);
        return 1;
    }

    /** Briefly glow a squad so the player can see its scattered members. */
    private static int squadHighlight(CommandContext<CommandSourceStack> c, int n) throws CommandSyntaxException {
        // A one-element array stands in for a counter because the lambda cannot assign to a local
        // variable. Every owned soldier in squad n gets the effect for 100 ticks (five seconds at
        // 20 ticks per second) at amplifier 0, with the ambient and visible flags both false.
        ServerPlayer p = c.getSource().m_81375_();
        int[] count = {0};
        SoldierManager.all(p.m_20148_()).stream().filter(s -> s.getSquad() == n).forEach(s -> {
            s.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0, false, false));
            count[0]++;
        });
        c.getSource().m_288197_(() -> Component.m_237110_("cmd.welbefen.squad_highlight", n, count[0]), false);
        return count[0];
    }

    private static int squadList(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        // Squad numbers index this array directly, so every stored squad number must lie in 0..9.
        // The line for squad 0 is always printed, even when it is empty; other squads print only
        // when they have members, and each line is marked when SquadSelection.matches reports that
        // number as selected under the current mask.
        int[] counts = new int[10];
        SoldierManager.all(p.m_20148_()).forEach(s -> counts[s.getSquad()]++);
        int mask = SquadSelection.get(p);
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] == 0 && i != 0) continue;
            final int n = i;
            final int cnt = counts[i];
            boolean sel = SquadSelection.matches(mask, i);
            c.getSource().m_288197_(() -> Component.m_237110_(
                    n == 0 ? "cmd.welbefen.squad_line_none" : "cmd.welbefen.squad_line", n, cnt)
                    .m_130946_(sel ? " \u00a7a*" : ""), false);
        }
        return 1;
    }

    /**
     * Checks that the bridge is loaded before asking it for a gun, and treats an empty stack from
     * createGun as an unknown id. Each selected soldier is handed a stack made from proto through
     * its own method call, and the count is reported with the gun id.
     */
    private static int tacz(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        if (!TaczBridge.isLoaded()) throw err("cmd.welbefen.no_tacz").create();
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "gun");
        ItemStack proto = TaczBridge.createGun(id);
        if (proto.m_41619_()) throw err("cmd.welbefen.unknown_gun").create();
        List<SoldierEntity> squad = SquadSelection.selected(p);
        squad.forEach(s -> s.equipMainHand(proto.m_41777_()));
        c.getSource().m_288197_(() -> Component.m_237110_(
                "cmd.welbefen.equipped", squad.size(), id.toString()), true);
        return squad.size();
    }

    /**
     * Gives no feedback of its own; the command result is 1 when SoldiersAPI.callArtillery returns
     * true and 0 otherwise.
     */
    private static int artillery(CommandContext<CommandSourceStack> c, String id) throws CommandSyntaxException {
        ArtilleryType t = ArtilleryType.byId(id);
        if (t == null) throw err("cmd.welbefen.unknown_artillery").create();
        return SoldiersAPI.callArtillery(c.getSource().m_81375_(), t) ? 1 : 0;
    }

    /**
     * A nick must be 1–16 letters, digits or underscores. The reset literal passes an empty
     * string, which skips that check and clears the skin, so a nick spelled reset is taken by the
     * literal branch instead.
     */
    private static int skin(CommandContext<CommandSourceStack> c, String nick) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        if (!nick.isEmpty() && !nick.matches("[A-Za-z0-9_]{1,16}")) {
            throw err("cmd.welbefen.bad_nick").create();
        }
        List<SoldierEntity> squad = SquadSelection.selected(p);
        squad.forEach(s -> s.setSkinName(nick)); // empty resets the skin
        c.getSource().m_288197_(() -> Component.m_237110_(
                nick.isEmpty() ? "cmd.welbefen.skin_reset" : "cmd.welbefen.skin_set", squad.size(), nick), true);
        return squad.size();
    }

    /** Country overview — the text is fetched asynchronously and shown back on the server thread. */
    private static int info(CommandContext<CommandSourceStack> c, String arg) throws CommandSyntaxException {
        // Country lookup and its error happen synchronously, but the text is awaited afterwards
        // and the command returns 1 at once. The continuation is handed to the server's execute so
        // feedback is sent on the server thread, using the source captured before the fetch. An
        // empty result prints no_info instead of the body.
        CommandSourceStack src = c.getSource();
        String id = arg != null ? arg.toLowerCase() : FactionManager.countryOf(src.m_81375_());
        FactionManager.Country country = FactionManager.get().country(id);
        if (country == null) throw err("cmd.welbefen.unknown_country").create();
        SoldiersAPI.fetchCountryInfo(country).thenAccept(res -> src.m_81377_().execute(() -> {
            if (res.isPresent()) {
                src.m_288197_(() -> Component.m_237113_("\u00a76=== " + country.displayName() + " ===\u00a7r\n" + res.get()), false);
            } else {
                src.m_288197_(() -> Component.m_237110_("cmd.welbefen.no_info", country.displayName()), false);
            }
        }));
        return 1;
    }

    /**
     * The lowercased id must exist before it is stored against the target's UUID in the server's
     * PlayerCountries data; the message shows the country's display name.
     */
    private static int countrySet(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(c, "player");
        String id = StringArgumentType.getString(c, "country").toLowerCase();
        if (!FactionManager.get().exists(id)) throw err("cmd.welbefen.unknown_country").create();
        PlayerCountries.get(c.getSource().m_81377_()).set(target.m_20148_(), id);
        c.getSource().m_288197_(() -> Component.m_237110_(
                "cmd.welbefen.country_set", target.m_5446_(), FactionManager.get().displayName(id)), true);
        return 1;
    }

    /**
     * Performs no check on the looked-up id and passes it straight to displayName for the message.
     */
    private static int countryGet(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(c, "player");
        String id = FactionManager.countryOf(target);
        c.getSource().m_288197_(() -> Component.m_237110_(
                "cmd.welbefen.country_get", target.m_5446_(), FactionManager.get().displayName(id)), false);
        return 1;
    }

    /**
     * Both countries are checked before the relation word, so when a country and the relation are
     * both invalid the unknown_country error is the one reported. Relation.parse is given null as
     * its fallback, which is what makes an unrecognised word reach the unknown_relation check.
     */
    private static int relationSet(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String a = StringArgumentType.getString(c, "a").toLowerCase();
        String b = StringArgumentType.getString(c, "b").toLowerCase();
        Relation r = Relation.parse(StringArgumentType.getString(c, "relation"), null);
        if (!FactionManager.get().exists(a) || !FactionManager.get().exists(b)) {
            throw err("cmd.welbefen.unknown_country").create();
        }
        if (r == null) throw err("cmd.welbefen.unknown_relation").create();
        FactionManager.get().setRelation(a, b, r);
        c.getSource().m_288197_(() -> Component.m_237110_("cmd.welbefen.relation", a, b, r.name()), true);
        return 1;
    }

    /**
     * Lowercases both ids and shows the name of whatever relation FactionManager.relation returns,
     * with no existence check on either country.
     */
    private static int relationGet(CommandContext<CommandSourceStack> c) {
        String a = StringArgumentType.getString(c, "a").toLowerCase();
        String b = StringArgumentType.getString(c, "b").toLowerCase();
        Relation r = FactionManager.get().relation(a, b);
        c.getSource().m_288197_(() -> Component.m_237110_("cmd.welbefen.relation", a, b, r.name()), false);
        return 1;
    }
}
