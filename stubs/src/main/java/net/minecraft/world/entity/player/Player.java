// Stand-in for Minecraft's Player (host, not served): profile, inventory, abilities, cooldowns, permission level.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public static final EntityType<Player> TYPE =
            EntityType.Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("player");

    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private int permissionLevel;

    public Player(Level level, BlockPos pos, float yaw, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        // Vanilla derives an offline UUID from the name when the profile has no id; here the
        // entity keeps its own UUID.
        if (profile.getId() != null) m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0f);
    }

    public GameProfile getGameProfile() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    /**
     * Vanilla asks the game mode; here the instabuild flag alone decides.
     */
    public boolean m_7500_() { return abilities.f_35937_; }

    public void setPermissionLevel(int level) { permissionLevel = level; }
    /**
     * The level starts at 0 and changes only through setPermissionLevel; vanilla reads the
     * server's operator list.
     */
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    @Override
    public Component m_5446_() { return Component.m_237113_(profile.getName()); }

    /** Chat line to this player; the server player prints and keeps it. */
    public void m_213846_(Component message) { }

    /** Chat (false) or action-bar (true) message to this player; the server player prints and keeps it. */
    public void m_5661_(Component message, boolean actionBar) { }

    /** Throws a stack out of the inventory into the world. */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) { return m_19983_(stack); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(armor(slot));
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(armor(slot), stack);
        }
    }

    /** Armour list index: feet 0, legs 1, chest 2, head 3. */
    private static int armor(EquipmentSlot slot) {
        return switch (slot) { case FEET -> 0; case LEGS -> 1; case CHEST -> 2; default -> 3; };
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.tick();
    }
}
