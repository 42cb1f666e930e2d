/*
 * Throwable grenade item. On use it spawns a GrenadeEntity with the configured fuse, launches it
 * from the player's rotation and plays two throw sounds. It then uses up one grenade unless the
 * player's m_150110_().f_35937_ flag is set, and puts the item on a 15-tick cooldown.
 */
package com.welbefen.item;

import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.GrenadeEntity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class GrenadeItem extends Item {

    public GrenadeItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Creating the entity, launching it and playing the sounds happen only when f_46443_ is
        // false. The stack shrink and cooldown below run in both cases.
        if (!level.f_46443_) {
            GrenadeEntity g = new GrenadeEntity(level, player);
            g.setFuse(SoldierConfig.GRENADE_FUSE.get());
            // The first angle passed is the player's m_146909_() minus 6, so the launch direction
            // differs from the exact facing.
            g.m_37251_(player, player.m_146909_() - 6f, player.m_146908_(), 0f, 1.1f, 0.4f);
            level.m_7967_(g);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12088_, SoundSource.PLAYERS, 0.8f, 1.6f);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12473_, SoundSource.PLAYERS, 0.6f, 0.6f);
        }
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        player.m_36335_().m_41524_(this, 15);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.m_237115_("tooltip.welbefen.grenade"));
    }
}
