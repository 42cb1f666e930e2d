// Stand-in for Minecraft's Item (host, not served): only what the welbefen mod calls.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class Item {
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;

    public Item(Properties p) {
        maxStackSize = p.maxStackSize;
        maxDamage = p.maxDamage;
        rarity = p.rarity;
    }

    /** use: right click in the air. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Vanilla starts eating when the item is food; this stub always passes the held stack
        // back.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** useOn: right click on a block. */
    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; }

    /** appendHoverText. */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tips, TooltipFlag flag) {}

    public int m_41459_() { return maxStackSize; }



    @Override public String toString() {
        // Vanilla returns only the id's path; here the full id, or the class name when the item is
        // unregistered.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id != null ? id.toString() : getClass().getSimpleName();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;

        public Properties m_41487_(int n) { maxStackSize = n; return this; }

        public Properties m_41497_(Rarity r) { rarity = r; return this; }
    }
}
