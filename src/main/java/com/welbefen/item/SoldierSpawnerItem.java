/*
 * Item used on a block face to spawn soldiers owned by the player: one normally, or five when the
 * player's m_6144_() holds. Each soldier gets the configured default loadout and the player's
 * country from FactionManager. Soldiers are placed around the block next to the clicked face.
 * Before each spawn, a per-player cap from config is checked against SoldierManager's count for
 * the player.
 */
package com.welbefen.item;

import com.welbefen.api.SoldiersAPI;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.Loadout;
import com.welbefen.entity.SoldierManager;
import com.welbefen.faction.FactionManager;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SoldierSpawnerItem extends Item {

    public SoldierSpawnerItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        // Spawning needs a server level and a server player; otherwise the result is derived from
        // the level's f_46443_ flag.
        if (!(ctx.m_43725_() instanceof ServerLevel level) || !(ctx.m_43723_() instanceof ServerPlayer player)) {
            return InteractionResult.m_19078_(ctx.m_43725_().f_46443_);
        }
        // Shift-use spawns a small squad.
        int count = player.m_6144_() ? 5 : 1;
        Loadout loadout = Loadout.byId(SoldierConfig.DEFAULT_LOADOUT.get());
        String country = FactionManager.countryOf(player);
        Vec3 base = Vec3.m_82539_(ctx.m_8083_().m_121945_(ctx.m_43719_()));
        int cap = SoldierConfig.MAX_SOLDIERS_PER_PLAYER.get();
        for (int i = 0; i < count; i++) {
            // A cap of 0 or less means no limit. Already owned and newly spawned soldiers both
            // count (they are tracked as they join the level), so a squad can stop partway.
            if (cap > 0 && SoldierManager.count(player.m_20148_()) >= cap) {
                player.m_5661_(Component.m_237110_("msg.welbefen.cap", cap), true);
                break;
            }
            // Places soldiers in rows of 3, spaced 1.2 apart. i = 0 to 2 give x offsets of -1.2, 0
            // and 1.2 at z -0.6, and i = 3 and 4 give x -1.2 and 0 at z 0.6.
            Vec3 pos = base.m_82520_((i % 3 - 1) * 1.2, 0, (i / 3 - 0.5) * 1.2);
            SoldiersAPI.spawnSoldier(level, pos, player.m_20148_(), country, loadout);
        }
        // CONSUME is returned even when the cap prevented every spawn.
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.m_237115_("tooltip.welbefen.spawner"));
    }
}
