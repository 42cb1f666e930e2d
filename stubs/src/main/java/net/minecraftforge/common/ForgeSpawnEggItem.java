// Stand-in for Forge's ForgeSpawnEggItem (host, not served): used on a block, spawns its mob type there and finalizes it.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    /**
     * Both colours are ignored here, while Forge's spawn egg keeps them as the item's tint
     * colours.
     */
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties props) {
        super(props);
        this.type = type;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        if (!(ctx.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos pos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        Mob mob = type.get().m_20615_(level);
        if (mob == null) return InteractionResult.PASS;
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
        // The difficulty is fixed here, whereas the game uses the local difficulty at the spawn
        // position.
        mob.m_6518_(level, new DifficultyInstance(2f) /* the host plays on normal */, MobSpawnType.SPAWN_EGG, null, null);
        if (!level.m_7967_(mob)) return InteractionResult.PASS;
        if (ctx.m_43723_() == null || !ctx.m_43723_().m_7500_()) ctx.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
