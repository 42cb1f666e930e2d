/*
 * Item whose use opens a menu through ClientHooks.openMenu and changes nothing in the world; its
 * tooltip is one translated line.
 */
package com.welbefen.item;

import com.welbefen.client.ClientHooks;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

public class CommandBatonItem extends Item {

    public CommandBatonItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.f_46443_) {
            // DistExecutor runs the supplied reference only on the client distribution, so
            // ClientHooks is not touched elsewhere. The call is further limited to levels with
            // f_46443_ set.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientHooks::openMenu);
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.m_237115_("tooltip.welbefen.baton"));
    }
}
