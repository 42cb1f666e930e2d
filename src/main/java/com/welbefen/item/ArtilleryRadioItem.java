/*
 * Radio item that keeps the selected ArtilleryType as an integer ordinal under the "Type" tag of
 * its stack, and either cycles that selection or calls artillery with it. Both the tooltip and the
 * use handler read the selection through getType, so they show and use the same type. The use
 * handler writes next().ordinal() back to the same tag when the player's m_6144_() check holds,
 * and otherwise passes the server player and the type to ArtilleryManager.call.
 */
package com.welbefen.item;

import com.welbefen.artillery.ArtilleryManager;
import com.welbefen.artillery.ArtilleryType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ArtilleryRadioItem extends Item {

    private static final String TAG = "Type";

    public ArtilleryRadioItem(Properties props) {
        super(props.m_41487_(1));
    }

    /**
     * A stack without a tag reads as index 0. floorMod keeps any stored int inside the enum range,
     * negatives included: for n = 3 values, 4 maps to 1 and -1 maps to 2.
     */
    public static ArtilleryType getType(ItemStack s) {
        var all = ArtilleryType.values();
        int i = s.m_41782_() ? s.m_41783_().m_128451_(TAG) : 0;
        return all[Math.floorMod(i, all.length)];
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Nothing changes unless the level's f_46443_ is false and the player is a ServerPlayer,
        // because both branches below need the ServerPlayer.
        if (level.f_46443_ || !(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        ArtilleryType type = getType(stack);
        if (player.m_6144_()) {
            // Select next type
            ArtilleryType next = type.next();
            stack.m_41784_().m_128405_(TAG, next.ordinal());
            player.m_5661_(Component.m_237110_("msg.welbefen.art_selected",
                    Component.m_237115_(next.translationKey())), true);
        } else {
            ArtilleryManager.call(sp, type);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.m_237110_("tooltip.welbefen.art_selected",
                Component.m_237115_(getType(stack).translationKey())));
        tips.add(Component.m_237115_("tooltip.welbefen.art_use"));
    }
}
