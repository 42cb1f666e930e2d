package com.welbefen.entity;

import com.welbefen.compat.SbwBridge;
import com.welbefen.compat.TaczBridge;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.goal.BoardVehicleGoal;
import com.welbefen.entity.goal.DriveVehicleGoal;
import com.welbefen.entity.goal.FactionTargetGoal;
import com.welbefen.entity.goal.FollowGoal;
import com.welbefen.entity.goal.GuardPointGoal;
import com.welbefen.entity.goal.GunAttackGoal;
import com.welbefen.entity.goal.MoveToPointGoal;
import com.welbefen.entity.goal.RetreatGoal;
import com.welbefen.entity.goal.SeekCoverGoal;
import com.welbefen.entity.goal.SoldierMeleeGoal;
import com.welbefen.entity.goal.SuppressFireGoal;
import com.welbefen.entity.goal.ThrowGrenadeGoal;
import com.welbefen.entity.goal.UnstuckGoal;
import com.welbefen.faction.FactionManager;
import com.welbefen.faction.Relation;
import com.welbefen.item.GunItem;
import com.welbefen.item.GunType;
import com.welbefen.menu.SoldierMenu;
import com.welbefen.registry.ModItems;
import com.welbefen.registry.ModSounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Military NPC soldier. Armed with either a TacZ gun (through
 * {@link TaczBridge}) or an internal {@link GunItem}.
 *
 * <p>Data split:</p>
 * <ul>
 *   <li><b>Synched data</b> – what the client needs (faction, country colour,
 *       squad, skin, fire-at-will).</li>
 *   <li><b>NBT only</b> – server-side state (owner UUID, order, order point,
 *       formation slot and yaw, reserve ammo, inventory).</li>
 * </ul>
 */
public class SoldierEntity extends PathfinderMob {

    private static final EntityDataAccessor<String> DATA_FACTION =
            SynchedEntityData.m_135353_(SoldierEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> DATA_SQUAD =
            SynchedEntityData.m_135353_(SoldierEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_COLOR =
            SynchedEntityData.m_135353_(SoldierEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<String> DATA_SKIN =
            SynchedEntityData.m_135353_(SoldierEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> DATA_FIRE_AT_WILL =
            SynchedEntityData.m_135353_(SoldierEntity.class, EntityDataSerializers.f_135035_);

    // --- NBT state --------------------------------------------------------
    @Nullable private UUID ownerId;
    private SoldierOrder order = SoldierOrder.IDLE;
    @Nullable private BlockPos orderPos;
    private int formationSlot;
    private float formationYaw;      // formation direction — settled soldiers face this way
    private int reserveAmmo;

    private final SimpleContainer inventory = new SimpleContainer(9);

    // --- Runtime state ----------------------------------------------------
    /** The TacZ gun stack we last {@code draw}-ed, so drawing runs once per switch. */
    private ItemStack taczDrawn = ItemStack.f_41583_;
    private int fireCooldown;        // ticks until the next shot is allowed
    private int reloadTicks;         // >0 while a reload is in progress
    private int grenadeCooldown;     // ticks until the next grenade may be thrown
    @Nullable private UUID boardTarget;  // vehicle entity this soldier is waiting to board (NBT)
    private int suppressTicks;        // SUPPRESS-order windows expire back to GUARD (NBT)
    /** Precise formation/garrison spot — persisted so soldiers stay exactly where put. */
    @Nullable private Vec3 exactPos;
    private boolean settled;          // parked at exactPos, AI halted

    public SoldierEntity(EntityType<? extends SoldierEntity> type, Level level) {
        super(type, level);
        // No XP reward; persistent; never picks up loot.
        this.f_21364_ = 0;
        this.m_21530_();
        this.m_21553_(false);
        if (this.m_21573_() instanceof GroundPathNavigation nav) {
            nav.m_26477_(true); // let them open doors
        }
    }

    /** Attribute template shared by the entity type builder in the registry. */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22284_, 2.0D)
                .m_22268_(Attributes.f_22278_, 0.20D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    // ---- data sync -------------------------------------------------------

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_FACTION, "");
        this.f_19804_.m_135372_(DATA_SKIN, "");
        this.f_19804_.m_135372_(DATA_SQUAD, 0);
        // Grey until a faction sets its colour. Fire at will starts on, matching the load default.
        this.f_19804_.m_135372_(DATA_COLOR, 0x808080);
        this.f_19804_.m_135372_(DATA_FIRE_AT_WILL, true);
    }

    // ---- AI --------------------------------------------------------------

    @Override
    protected void m_8099_() {
        // When goals conflict, lower numbers take precedence. Floating and driving at 0 outrank
        // everything, and idle looking at 9 comes last.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(0, new DriveVehicleGoal(this));
        this.f_21345_.m_25352_(1, new UnstuckGoal(this));
        this.f_21345_.m_25352_(1, new BoardVehicleGoal(this));
        this.f_21345_.m_25352_(1, new RetreatGoal(this));
        this.f_21345_.m_25352_(1, new SeekCoverGoal(this));
        this.f_21345_.m_25352_(2, new GunAttackGoal(this));
        this.f_21345_.m_25352_(2, new ThrowGrenadeGoal(this));
        this.f_21345_.m_25352_(3, new SuppressFireGoal(this));
        this.f_21345_.m_25352_(3, new SoldierMeleeGoal(this));
        this.f_21345_.m_25352_(4, new MoveToPointGoal(this));
        this.f_21345_.m_25352_(5, new FollowGoal(this));
        this.f_21345_.m_25352_(6, new GuardPointGoal(this));
        this.f_21345_.m_25352_(7, new OpenDoorGoal(this, true));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));

        // Retaliation at priority 1 is picked before faction targeting at 2.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new FactionTargetGoal(this));
    }

    // ---- faction / squad / visuals --------------------------------------

    public String getFaction() { return this.f_19804_.m_135370_(DATA_FACTION); }

    public void setFaction(String id) {
        String f = id == null ? "" : id;
        this.f_19804_.m_135381_(DATA_FACTION, f);
        // Colour always follows the faction. It isn't saved; load restores it through this call. A
        // null id becomes the empty id.
        this.f_19804_.m_135381_(DATA_COLOR, FactionManager.get().colorOf(f));
    }

    /** Country tint packed as 0xRRGGBB. */
    public int getCountryColor() { return this.f_19804_.m_135370_(DATA_COLOR); }

    public int getSquad() { return this.f_19804_.m_135370_(DATA_SQUAD); }

    /**
     * Clamped to 0..9, so 12 becomes 9 and -1 becomes 0.
     */
    public void setSquad(int squad) { this.f_19804_.m_135381_(DATA_SQUAD, Math.max(0, Math.min(squad, SquadSelection.MAX_SQUAD))); }

    /** Per-unit skin name, synced to clients. */
    public String getSkinName() { return this.f_19804_.m_135370_(DATA_SKIN); }

    public void setSkinName(String name) { this.f_19804_.m_135381_(DATA_SKIN, name == null ? "" : name); }

    /** Whether the soldier engages by itself. */
    public boolean isFireAtWill() { return this.f_19804_.m_135370_(DATA_FIRE_AT_WILL); }

    public void setFireAtWill(boolean b) { this.f_19804_.m_135381_(DATA_FIRE_AT_WILL, b); }

    // ---- ownership / orders ---------------------------------------------

    @Nullable public UUID getOwnerId() { return this.ownerId; }
    public void setOwnerId(@Nullable UUID id) { this.ownerId = id; }

    public SoldierOrder getOrder() { return this.order; }
    @Nullable public BlockPos getOrderPos() { return this.orderPos; }
    /** Precise float position for FORMATION/GARRISON, else null. */
    @Nullable public Vec3 getExactPos() { return this.exactPos; }

    /** Order a move to an exact float position (squad commands use this). */
    public void setExactPos(Vec3 p) { this.exactPos = p; this.settled = false; }

    /** Switch to a suppressive-fire order on the zone for {@code ticks}, with fire at will on. */
    public void startSuppress(BlockPos zone, int ticks) {
        setOrder(SoldierOrder.SUPPRESS, zone);
        // Must follow setOrder, which zeroes suppressTicks. A ticks value of 0 or less reverts to
        // GUARD on the next brain tick.
        suppressTicks = ticks;
        setFireAtWill(true);
    }

    @Override
    public boolean m_6094_() {
        // Settled soldiers can't be pushed off their spot.
        return super.m_6094_() && !this.settled;
    }
    /** Index inside the squad formation, set by the command formation logic. */
    public int getFormationSlot() { return this.formationSlot; }
    public void setFormationSlot(int slot) { this.formationSlot = slot; }

    /** Direction the formation faces; settled soldiers rotate their body to it. */
    public void setFormationYaw(float yaw) { this.formationYaw = yaw; }

    /** Reserve rounds carried internally. */
    public int getReserveAmmo() { return this.reserveAmmo; }

    /**
     * Resets exactPos, settled and suppressTicks, so an exact slot or a suppress window has to be
     * set after this call or it is wiped.
     */
    public void setOrder(SoldierOrder order, @Nullable BlockPos pos) {
        this.order = order;
        this.orderPos = pos;
        this.exactPos = null;
        this.settled = false;
        this.suppressTicks = 0;
        this.m_21573_().m_26573_(); // re-path cleanly toward the new destination
        if (order == SoldierOrder.RETREAT) {
            this.m_6710_(null); // break contact so nobody re-engages en route
        }
    }

    @Nullable
    public ServerPlayer getOwnerPlayer() {
        // Null on the client, or when the owner isn't online on this server.
        if (this.ownerId != null && this.m_9236_() instanceof ServerLevel sl) {
            return sl.m_7654_().m_6846_().m_11259_(this.ownerId);
        }
        return null;
    }

    public boolean isOwner(Player p) {
        return this.ownerId != null && this.ownerId.equals(p.m_20148_());
    }

    /** True if that entity is on our side (owner / same owner + same faction / allied faction). */
    public boolean isAllyOf(LivingEntity e) {
        // Allies are the owner, a soldier with the same owner and the same faction, or anything
        // whose country FactionManager marks ALLY.
        if (e instanceof Player p && isOwner(p)) return true;
        String mine = getFaction();
        String theirs = FactionManager.countryOf(e);
        if (e instanceof SoldierEntity s) {
            if (this.ownerId != null && this.ownerId.equals(s.ownerId) && mine.equals(theirs)) return true;
        }
        return FactionManager.get().relation(mine, theirs) == Relation.ALLY;
    }

    /** Whether this soldier should engage the given entity at all. */
    public boolean isHostileTo(LivingEntity e) {
        if (e == this || !e.m_6084_()) return false;
        if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) return false; // ignore creative/spectators
        // Non-allied soldiers and players are left alone unless this soldier is under ATTACK or
        // the factions are ENEMY.
        if (e instanceof SoldierEntity || e instanceof Player) {
            if (isAllyOf(e)) return false;
            // Not allies: hostile only under an ATTACK order, or when their
            // factions are flagged enemies.
            return this.order == SoldierOrder.ATTACK
                    || FactionManager.get().relation(getFaction(), FactionManager.countryOf(e)) == Relation.ENEMY;
        }
        // Anything else is hostile only if it is an Enemy and ATTACK_MONSTERS is on.
        return e instanceof Enemy && SoldierConfig.ATTACK_MONSTERS.get();
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Allies are excluded even where the base check would allow the attack.
        return super.m_6779_(target) && !isAllyOf(target);
    }

    // ---- damage rules ----------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource src, float amount) {
        // Ignore damage caused by living allies while "protect allies" is on.
        if (SoldierConfig.PROTECT_ALLIES.get()
                && src.m_7639_() instanceof LivingEntity a
                && a != this && isAllyOf(a)
                // The owner's hits are never blocked.
                && (!(a instanceof Player p) || !isOwner(p))
                && !src.m_269533_(DamageTypeTags.f_268415_)) {
            // A blocked hit does no damage. The owner's hits, and sources carrying the tag checked
            // last, always reach the base handler.
            return false;
        }
        return super.m_6469_(src, amount);
    }

    // ---- gun bridge ------------------------------------------------------

    /** The mainhand gun, whether it is a TacZ item or our internal {@link GunItem}. */
    public ItemStack getGunStack() {
        ItemStack s = this.m_21205_();
        // A non-gun mainhand such as a sword reads as empty here, so hasGun() is false for
        // melee-armed soldiers.
        return (s.m_41720_() instanceof GunItem || TaczBridge.isGun(s)) ? s : ItemStack.f_41583_;
    }

    /** Whether the mainhand holds a TacZ gun. */
    public boolean isTaczGun() { return TaczBridge.isGun(this.m_21205_()); }

    private static int gunAmmo(ItemStack g) {
        return TaczBridge.isGun(g) ? TaczBridge.ammo(g) : GunItem.getAmmo(g);
    }
    private static void setGunAmmo(ItemStack g, int n) {
        if (TaczBridge.isGun(g)) TaczBridge.setAmmo(g, n);
        else GunItem.setAmmo(g, n);
    }
    private static int gunMagazine(ItemStack g) {
        return TaczBridge.isGun(g) ? TaczBridge.maxAmmo(g) : ((GunItem) g.m_41720_()).type().magazine();
    }
    private static int gunReloadTicks(ItemStack g) {
        return TaczBridge.isGun(g) ? SoldierConfig.TACZ_RELOAD_TICKS.get()
                : ((GunItem) g.m_41720_()).type().reloadTicks();
    }

    public boolean isReloading() { return this.reloadTicks > 0; }

    public boolean hasGun() { return !getGunStack().m_41619_(); }

    public GunType getGunType() { return ((GunItem) getGunStack().m_41720_()).type(); }

    /** Whether the held gun has ammo, is reloading, or can be reloaded. */
    public boolean hasUsableGun() {
        ItemStack g = getGunStack();
        if (g.m_41619_()) return false;
        // Counts as usable during a reload, or while anything is left to load, even with an empty
        // magazine.
        return gunAmmo(g) > 0 || this.reloadTicks > 0 || hasReserve();
    }

    /** Where the soldier wants to walk: the target when not yet in position, else the order's point. */
    @Nullable
    public Vec3 desiredPoint() {
        // A chasable target out of clear-shot range wins over the order.
        LivingEntity t = this.m_5448_();
        if (t != null && t.m_6084_() && mayChase(t)) {
            // hasGun() must stay first, because gunRange() reads the internal gun type whenever
            // the held stack isn't a TacZ gun. Distances in this class compare squares: 9.0 is 3
            // blocks.
            boolean inPosition = hasGun() && this.m_20280_(t) <= gunRange() * gunRange()
                    && hasClearShot(t);
            // A target more than 3 blocks away that can't be shot from here is walked toward;
            // otherwise the order's point decides.
            if (!inPosition && this.m_20280_(t) > 9.0) {
                return t.m_20182_();
            }
        }
        // Arrow cases don't fall through. A case that finds nothing to walk to drops out to the
        // final null.
        switch (order) {
            case MOVE, ATTACK, GUARD, FORMATION, GARRISON -> {
                if (orderPos != null) {
                    Vec3 p = Vec3.m_82539_(orderPos);
                    // Within 3 blocks of the order point there is nothing more to walk to.
                    if (this.m_20238_(p) > 9.0) return p;
                }
            }
            case FOLLOW, RETREAT -> {
                ServerPlayer o = getOwnerPlayer();
                // FOLLOW and RETREAT close in on the owner only beyond 7 blocks (49 squared) and
                // only in the same level. An offline owner yields null.
                if (o != null && o.m_9236_() == this.m_9236_()
                        && this.m_20280_(o) > 49.0) {
                    return o.m_20182_();
                }
            }
            case BOARD -> {
                // BOARD walks toward the vehicle only while that entity is found in this level.
                if (boardTarget != null && this.m_9236_() instanceof ServerLevel sl
                        && sl.m_8791_(boardTarget) != null) {
                    return sl.m_8791_(boardTarget).m_20182_();
                }
            }
            default -> { }
        }
        return null;
    }

    /** True when no solid block blocks a straight shot at {@code t}. */
    public boolean hasClearShot(LivingEntity t) {
        return this.m_9236_().m_45547_(new ClipContext(this.m_146892_(), t.m_146892_(),
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    /** With fire at will off, only whoever last hurt this soldier may be attacked. */
    public boolean mayAttack(LivingEntity t) {
        // With fire at will off, only the entity recorded as the last attacker qualifies.
        return isFireAtWill() || this.m_21188_() == t;
    }

    /** Effective engage radius: the gun's range, but never past tracking distance. */
    public double gunRange() {
        double range = isTaczGun()
                ? SoldierConfig.TACZ_RANGE.get()
                : getGunType().range();
        // Ninety percent of the gun's range, capped by the attribute created with 40.0 in
        // createAttributes. A 60-block gun engages at 40, a 30-block gun at 27.
        return Math.min(range * 0.9, this.m_21133_(Attributes.f_22277_));
    }

    /**
     * How far the order lets this soldier chase a contact. ATTACK chases
     * anything; GUARD/FORMATION chase within 20 blocks of the order point,
     * FOLLOW within 20 of the owner, IDLE within 12 of itself. Anything within
     * 3 blocks is always fair game.
     */
    public boolean mayChase(LivingEntity t) {
        // Anything within 3 blocks may be chased, whatever the order.
        if (this.m_20280_(t) < 9.0) return true;
        return switch (order) {
            case ATTACK -> true;
            // 400.0 is 20 blocks squared, measured from the target to the order point, not from
            // the soldier.
            case GUARD, FORMATION -> orderPos != null
                    && t.m_20238_(Vec3.m_82512_(orderPos)) <= 400.0;
            case FOLLOW -> {
                ServerPlayer o = getOwnerPlayer();
                yield o != null && o.m_9236_() == this.m_9236_()
                        && o.m_20280_(t) <= 400.0;
            }
            // 144.0 is 12 blocks squared, measured from the soldier itself.
            case IDLE -> this.m_20280_(t) <= 144.0;
            // SUPPRESS, MOVE, RETREAT, BOARD and GARRISON land here, so they chase only within 3
            // blocks.
            default -> false; // other orders hold their post
        };
    }

    /** Target scan radius; reduced outside ATTACK orders. */
    public double scanRange() {
        double r = SoldierConfig.TARGET_SCAN_RANGE.get();
        // Example: a configured scan range of 32 gives 24 outside ATTACK.
        return order == SoldierOrder.ATTACK ? r : r * 0.75;
    }

    /**
     * Try to fire at a living target, aimed at 65% of its height.
     * Returns {@code true} if a shot was actually discharged.
     */
    public boolean tryShoot(LivingEntity target) {
        // The aim point is 65% up the target's body, at its horizontal position.
        return tryShootAt(new Vec3(target.m_20185_(), target.m_20227_(0.65), target.m_20189_()));
    }

    /** Fire one shot at an arbitrary point. */
    public boolean tryShootAt(Vec3 to) {
        // Reloading or cooling down blocks the shot without effect; an empty magazine starts a
        // reload instead of firing.
        if (this.reloadTicks > 0 || this.fireCooldown > 0) return false;
        if (!(this.m_9236_() instanceof ServerLevel sl)) return false;
        ItemStack gun = getGunStack();
        if (gun.m_41619_()) return false;

        if (gunAmmo(gun) <= 0) {
            startReload(); // shooting on empty triggers a reload
            return false;
        }

        if (TaczBridge.isGun(gun)) {
            // Compares stack identity, not contents, so the draw reruns whenever the mainhand
            // holds a different stack object. refillReserve clears taczDrawn to force a fresh draw
            // after any equip.
            if (this.taczDrawn != gun) {
                TaczBridge.draw(this);
                this.taczDrawn = gun;
            }
            // On this path the method changes neither ammo nor fireCooldown; only the internal
            // path below spends a round and sets the cooldown. Example spread: TACZ_SPREAD 2.0 ×
            // multiplier 1.0 × prone 0.35 = 0.7.
            if (TaczBridge.shoot(this, to,
                    SoldierConfig.TACZ_SPREAD.get()
                            * SoldierConfig.SOLDIER_SPREAD_MULTIPLIER.get()
                            * stanceAccuracy())) {
                this.m_6674_(InteractionHand.MAIN_HAND); // swing
                return true;
            }
            return false;
        }

        GunType type = getGunType();
        // Unit direction from eye position to the target point.
        Vec3 dir = to.m_82546_(this.m_146892_()).m_82541_();
        if (GunItem.fire(sl, this, type, dir,
                SoldierConfig.SOLDIER_SPREAD_MULTIPLIER.get() * stanceAccuracy())) {
            // One round is spent only when fire() reports a discharge.
            GunItem.setAmmo(gun, GunItem.getAmmo(gun) - 1);
            this.fireCooldown = type.fireDelay();
            this.m_6674_(InteractionHand.MAIN_HAND);
            return true;
        }
        return false;
    }

    /** Begin a reload if the magazine isn't full and there is ammo to load. */
    public void startReload() {
        ItemStack gun = getGunStack();
        if (gun.m_41619_() || this.reloadTicks > 0) return;
        if (gunAmmo(gun) >= gunMagazine(gun)) return; // already full
        if (!hasReserve()) return; // nothing to load
        // The reload sound plays only when a reload actually starts.
        this.reloadTicks = gunReloadTicks(gun);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                ModSounds.GUN_RELOAD.get(), SoundSource.NEUTRAL, 1.0f, 1.0f);
    }

    /** Moves ammo from backpack/reserve into the gun's magazine. */
    private void finishReload() {
        ItemStack gun = getGunStack();
        if (gun.m_41619_()) return;
        // Backpack stacks of the gun's ammo item are spent before the reserve. Example: magazine
        // 30 with 5 loaded needs 25; 10 from the backpack and 15 from a reserve of 40 fill it and
        // leave 25 in reserve. A TacZ gun has no ammo item here, so it loads only from reserve.
        int need = gunMagazine(gun) - gunAmmo(gun);
        int take = need;
        // With infinite ammo the magazine is filled completely and nothing is consumed.
        if (!SoldierConfig.INFINITE_SOLDIER_AMMO.get()) {
            Item ammo = gunAmmoItem();
            int fromBackpack = ammo == null ? 0 : takeInventoryAmmo(ammo, need);
            int fromReserve = Math.min(need - fromBackpack, reserveAmmo);
            reserveAmmo -= fromReserve;
            take = fromBackpack + fromReserve;
        }
        setGunAmmo(gun, gunAmmo(gun) + take);
    }

    // ---- brain tick ------------------------------------------------------

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.fireCooldown > 0) this.fireCooldown--;
        if (SoldierConfig.TACTICS.get()) updateStance();

        // The window counts down once per brain tick. On expiry the soldier guards the block it
        // stands on, not the suppressed zone.
        if (this.order == SoldierOrder.SUPPRESS && --this.suppressTicks <= 0) {
            setOrder(SoldierOrder.GUARD, this.m_20183_());
        }

        // Formation soldiers without a target creep onto their exact slot and
        // stay there.
        if (this.order == SoldierOrder.FORMATION && this.exactPos != null && this.m_5448_() == null) {
            // snapToSlot needs exactPos to be non-null, which this condition ensures.
            snapToSlot();
        }

        if (this.grenadeCooldown > 0) this.grenadeCooldown--;
        // The reload completes on the tick the counter reaches zero. reloadTicks is not saved, so
        // a reload running at save time is gone after load and loads no rounds.
        if (this.reloadTicks > 0 && --this.reloadTicks == 0) finishReload();

        // Idle formation/garrison soldiers face the formation direction.
        if ((this.order == SoldierOrder.FORMATION || this.order == SoldierOrder.GARRISON)
                && this.m_5448_() == null && this.m_21573_().m_26571_()) {
            this.m_146922_(formationYaw);
            this.m_5616_(formationYaw);
            this.f_20883_ = formationYaw;
        }

        // Top off the mag from whatever we carry once in a lull (~every 2s).
        if (this.f_19797_ % 40 == 0 && this.m_5448_() == null && this.reloadTicks == 0
                && hasGun() && gunAmmo(getGunStack()) < gunMagazine(getGunStack()) / 2) {
            // Runs on every 40th tick with no target. The integer half means a 30-round magazine
            // tops off below 15 rounds, and a 1-round magazine never does.
            startReload();
        }
    }

    // ---- equipment -------------------------------------------------------

    /** Give the soldier a loadout's mainhand weapon and refill its reserve. */
    public void equipLoadout(Loadout loadout) {
        this.m_8061_(EquipmentSlot.MAINHAND, loadout.createMainHand());
        // Drop chance 0 keeps the equipped weapon out of death drops.
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0f); // never drop a weapon
        refillReserve();
    }

    /**
     * Spawn-time default: a random weapon from the TacZ default pool (or the
     * forced default gun). Returns {@code false} when TacZ is absent or
     * disabled, so callers can fall back to the internal loadout.
     */
    public boolean equipDefaultTaczGun() {
        // Returns false unless TacZ is loaded and TACZ_BY_DEFAULT is on.
        if (!TaczBridge.isLoaded() || !SoldierConfig.TACZ_BY_DEFAULT.get()) return false;
        String forced = SoldierConfig.DEFAULT_TACZ_GUN.get().trim();
        List<String> pool = new ArrayList<>();
        // A non-blank forced id replaces the whole pool.
        if (forced.isEmpty()) SoldierConfig.TACZ_DEFAULT_GUNS.get().forEach(pool::add);
        else pool.add(forced);
        // The shuffle is seeded from the entity's own random source.
        Collections.shuffle(pool, new Random(this.m_217043_().m_188505_()));
        for (String id : pool) {
            ResourceLocation rl = ResourceLocation.m_135820_(id.trim());
            // Unparseable ids and ids that make no gun are skipped. An empty or all-failing pool
            // ends in false.
            if (rl == null) continue;
            ItemStack gun = TaczBridge.createGun(rl);
            if (!gun.m_41619_()) {
                equipMainHand(gun);
                return true;
            }
        }
        return false;
    }

    /** Equip a ready-made mainhand stack. */
    public void equipMainHand(ItemStack stack) {
        this.m_8061_(EquipmentSlot.MAINHAND, stack);
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0f);
        refillReserve();
    }

    /** Fill the internal reserve for whatever gun is currently in hand. */
    private void refillReserve() {
        ItemStack g = getGunStack();
        // Reserve is a whole number of magazines: a 30-round gun with RESERVE_MAGAZINES 4 carries
        // 120. It is reset, not topped up, so every mainhand change restores a full reserve and
        // cancels a running reload with no rounds loaded.
        this.reserveAmmo = g.m_41619_() ? 0
                : gunMagazine(g) * SoldierConfig.RESERVE_MAGAZINES.get();
        this.taczDrawn = ItemStack.f_41583_;
        this.fireCooldown = 0;
        this.reloadTicks = 0;
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance diff,
                                  MobSpawnType reason, @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag tag) {
        SpawnGroupData d = super.m_6518_(level, diff, reason, data, tag);
        // Only a soldier spawning empty-handed is armed: a TacZ gun first, then the configured
        // loadout if its id resolves.
        if (this.m_21205_().m_41619_()) {
            Loadout l = Loadout.byId(SoldierConfig.DEFAULT_LOADOUT.get());
            if (!equipDefaultTaczGun() && l != null) equipLoadout(l);
        }
        // Gives orders that read orderPos the spawn block as an anchor; the order itself stays
        // IDLE.
        if (this.orderPos == null) this.orderPos = this.m_20183_();
        return d;
    }

    // ---- interaction -----------------------------------------------------

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only the owner may open or equip the soldier.
        if (!isOwner(player)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);

        // Sneak-use opens the inventory on the server only; nothing is equipped on that path.
        if (player.m_6144_()) { // shift + right click: open inventory
            if (!this.m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
                openInventory(sp);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        if (held.m_41619_()) return InteractionResult.PASS;

        // Equip armour or a weapon by hand.
        EquipmentSlot slot = held.m_41720_() instanceof GunItem || TaczBridge.isGun(held)
                || held.m_41720_() instanceof SwordItem
                ? EquipmentSlot.MAINHAND : Mob.m_147233_(held);
        // Guns and swords always go to the main hand; other items go to the slot the item reports.
        // Only an armour slot or the main hand accepts the item.
        if (slot.m_20743_() == EquipmentSlot.Type.ARMOR || slot == EquipmentSlot.MAINHAND) {
            if (!this.m_9236_().f_46443_) {
                ItemStack old = this.m_6844_(slot);
                // One item is split off the held stack. The replaced item goes back to the
                // player's inventory, or is dropped at the player if it doesn't fit.
                this.m_8061_(slot, held.m_41620_(1));
                this.m_21409_(slot, 0.0f);
                if (!old.m_41619_() && !player.m_150109_().m_36054_(old)) {
                    player.m_36176_(old, false);
                }
                // Handing the soldier any weapon refills its reserve through refillReserve.
                if (slot == EquipmentSlot.MAINHAND) refillReserve();
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return InteractionResult.PASS;
    }

    /** Internal carried-ammo tray (grenades, generic ammo). */
    public SimpleContainer getInventory() { return this.inventory; }

    /** Open the soldier's inventory GUI. */
    public void openInventory(ServerPlayer player) {
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (id, inv, p) -> new SoldierMenu(id, inv, new SoldierContainer(this), this),
                this.m_5446_()),
                buf -> buf.m_130130_(this.m_19879_()));
    }

    /** True in the SWIMMING pose — the prone stance. */
    public boolean isProne() {
        return m_217003_(Pose.SWIMMING);
    }

    /** Stance spread multiplier applied to fire (TacZ shots + internal paths). */
    private float stanceAccuracy() {
        // Spread factors are prone 0.35, kneeling 0.6 and standing 1.0. Both firing paths multiply
        // them in.
        return stance == PRONE ? 0.35f : stance == CROUCH ? 0.6f : 1.0f;
    }

    /** Stance hitboxes: crouching is shorter, prone smallest. */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            case CROUCHING -> EntityDimensions.m_20395_(0.6f, 1.5f);
            case SWIMMING -> EntityDimensions.m_20395_(0.6f, 0.6f); // prone
            default -> super.m_6972_(pose);
        };
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dims) {
        return switch (pose) {
            case CROUCHING -> 1.27f;
            case SWIMMING -> 0.4f;
            default -> super.m_6431_(pose, dims);
        };
    }

    /** Id of the speed modifier applied while crouching or prone. */
    private static final UUID STANCE_SPEED_ID = UUID.fromString("5d2b6a3e-0c11-4f6e-9a55-6c0d2f4b7a10");
    private int stance;        // 0 standing, 1 kneeling, 2 prone
    private int stanceUntil;   // earliest tick the stance may change
    private int lastEngaged = -1000; // tick of the last engagement
    public static final int STAND = 0;
    public static final int CROUCH = 1;
    public static final int PRONE = 2;

    private void setStance(int wanted) {
        if (wanted == this.stance) return;
        // Only stand back up into free space (branches, roofs).
        if (wanted < this.stance) {
            // Dropping into kneel or prone is always allowed. Rising only happens when the taller
            // box fits at the current spot; otherwise the stance stays and a later tick retries.
            EntityDimensions target = m_6972_(wanted == STAND
                    ? Pose.STANDING : Pose.CROUCHING);
            if (!this.m_9236_().m_45756_(this,
                    target.m_20384_(this.m_20185_(), this.m_20186_(), this.m_20189_()))) return;
        }
        this.stance = wanted;
        this.m_20124_(wanted == PRONE ? Pose.SWIMMING
                : wanted == CROUCH ? Pose.CROUCHING
                : Pose.STANDING);
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            // The old stance modifier is removed first, so at most one modifier with this id is
            // applied. MULTIPLY_TOTAL of -0.70 and -0.40 leaves 30% and 60% of speed: base 0.28
            // becomes 0.084 prone and 0.168 kneeling.
            speed.m_22120_(STANCE_SPEED_ID);
            if (wanted != STAND) {
                speed.m_22118_(new AttributeModifier(STANCE_SPEED_ID, "stance",
                        wanted == PRONE ? -0.70 : -0.40, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }
    }

    /** Tactical loop: crouch while reloading, go prone at range, stand to move. */
    private void updateStance() {
        LivingEntity t = this.m_5448_();
        // Only a live target, with a gun in hand, counts as contact.
        boolean engaged = t != null && t.m_6084_() && hasGun() && !this.m_20159_();
        // Garrison, formation and retreating soldiers skip the tactical
        // stances and stand up once out of contact.
        boolean holdsPost = this.order == SoldierOrder.GARRISON
                || this.order == SoldierOrder.FORMATION
                || this.order == SoldierOrder.RETREAT;
        if (engaged && !holdsPost) this.lastEngaged = this.f_19797_;
        if (!engaged || holdsPost) {
            // Out of contact, or on a post-holding order, the soldier stands only after 30 ticks
            // without engagement. lastEngaged starting at -1000 lets a fresh soldier stand at
            // once.
            if (this.stance != STAND && this.f_19797_ - this.lastEngaged > 30) setStance(STAND);
            return;
        }
        // Any movement forces standing and locks the stance for 40 ticks. Movement means an
        // unfinished path or horizontal speed squared of 0.0025 (0.05 blocks per tick) or more.
        if (!(this.m_21573_().m_26571_() && this.m_20184_().m_165925_() < 0.0025)) {
            if (this.stance != STAND) {
                setStance(STAND);
                this.stanceUntil = this.f_19797_ + 40;
            }
            return;
        }
        // The reload kneel is checked before the stanceUntil lock, so it overrides a running lock.
        if (isReloading() && this.stance == STAND) {
            setStance(CROUCH);
            this.stanceUntil = this.f_19797_ + 30;
            return;
        }
        if (this.f_19797_ < this.stanceUntil) return;

        // One roll picks the stance. Beyond 14 blocks: 18% prone, 27% kneel, 55% stand. Closer in:
        // 45% kneel, 55% stand.
        float r = this.m_217043_().m_188501_();
        if (this.m_20280_(t) > 196.0 && r < 0.18f) {          // 14+ blocks: sometimes go prone
            setStance(PRONE);
            // Lock lengths are prone 60 plus up to 90 extra ticks, kneel 40 plus up to 70, and
            // stand 30 plus up to 50.
            this.stanceUntil = this.f_19797_ + 60 + this.m_217043_().m_188503_(90);
        } else if (r < 0.45f) {                                // occasionally kneel
            setStance(CROUCH);
            this.stanceUntil = this.f_19797_ + 40 + this.m_217043_().m_188503_(70);
        } else {                                               // otherwise stand
            setStance(STAND);
            this.stanceUntil = this.f_19797_ + 30 + this.m_217043_().m_188503_(50);
        }
    }

    /** Creep toward the exact slot position and stay there. */
    private void snapToSlot() {
        double dx = this.exactPos.f_82479_ - this.m_20185_();
        double dz = this.exactPos.f_82481_ - this.m_20189_();
        double d2 = dx * dx + dz * dz;
        // 2.25 is 1.5 blocks squared; beyond that the slot is left to normal pathing. Only the
        // horizontal offset counts, and height is not adjusted here.
        if (d2 > 2.25) { this.settled = false; return; } // displaced far — walk back properly
        if (d2 > 0.0001) {
            // Only step if the moved box doesn't collide.
            double d = Math.sqrt(d2);
            // Moves at most 0.22 blocks per tick, and skips the step entirely when the shifted box
            // would collide.
            double step = Math.min(d, 0.22);
            AABB moved = this.m_20191_().m_82386_(dx / d * step, 0, dz / d * step);
            if (this.m_9236_().m_45756_(this, moved)) {
                this.m_6034_(this.m_20185_() + dx / d * step, this.m_20186_(),
                        this.m_20189_() + dz / d * step);
            }
        }
        this.settled = d2 < 0.09; // 0.3 block tolerance
        // Once within 0.3 blocks, navigation stops and horizontal motion is zeroed. Vertical
        // motion is kept, so the soldier can still fall.
        if (this.settled) {
            this.m_21573_().m_26573_();
            this.m_20334_(0, this.m_20184_().f_82480_, 0);
        }
    }

    /** Whether a straight shot from eye level to {@code p} is unobstructed or close. */
    public boolean hasClearShotTo(Vec3 p) {
        HitResult r = this.m_9236_().m_45547_(new ClipContext(this.m_146892_(), p,
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, this));
        // Unlike hasClearShot, a block hit within 1.5 blocks of the point still counts as clear.
        // This lets fire land on spots just behind cover.
        return r.m_6662_() == HitResult.Type.MISS || r.m_82450_().m_82557_(p) < 2.25;
    }

    @Nullable public UUID getBoardTarget() { return boardTarget; }

    public void setBoardTarget(@Nullable UUID id) { this.boardTarget = id; }

    /** True when the soldier's vehicle weapon should be driven through SBW. */
    public boolean usesVehicleWeapon() {
        Entity v = this.m_20202_();
        return v != null && SbwBridge.canShoot(v, this);
    }

    public int getGrenadeCooldown() { return grenadeCooldown; }

    public boolean hasGrenade() { return inventoryAmmo(ModItems.FRAG_GRENADE.get()) > 0; }

    /** Throw a grenade at the flight solution {@code t} (see GrenadeBallistics). */
    public void throwGrenade(LivingEntity target, GrenadeBallistics.Throw t) {
        // The grenade is consumed before anything spawns. With none in the inventory, nothing is
        // thrown and no cooldown starts.
        if (takeInventoryAmmo(ModItems.FRAG_GRENADE.get(), 1) == 0) return;
        GrenadeEntity g = new GrenadeEntity(this.m_9236_(), this);
        g.m_6034_(this.m_20185_(), this.m_20188_() - 0.1, this.m_20189_());
        g.m_20256_(t.velocity());
        // The fuse is half the configured fuse or the flight time plus 12 ticks, whichever is
        // longer: a fuse of 80 and a 30-tick flight give max(40, 42) = 42.
        g.setFuse(Math.max(SoldierConfig.GRENADE_FUSE.get() / 2,
                t.flightTicks() + 12));
        this.m_9236_().m_7967_(g);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12088_, SoundSource.NEUTRAL, 0.8f, 1.6f);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12473_, SoundSource.NEUTRAL, 0.6f, 0.6f);
        this.m_21563_().m_24960_(target, 30.0f, 30.0f);
        this.m_6674_(InteractionHand.MAIN_HAND);
        this.grenadeCooldown = SoldierConfig.GRENADE_COOLDOWN.get();
    }

    /** Called after a GUI edit of the mainhand; reserve depends on which gun. */
    public void onMainHandEdited() { refillReserve(); }

    /** Ammo item of the internal gun currently held (null otherwise). */
    private Item gunAmmoItem() {
        return this.m_21205_().m_41720_() instanceof GunItem g ? g.type().ammoItem() : null;
    }

    /** Inventory ammo, summed across stacks. */
    private int inventoryAmmo(Item ammo) {
        int n = 0;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (s.m_150930_(ammo)) n += s.m_41613_();
        }
        return n;
    }

    /**
     * Shrinks matching stacks in slot order and returns how many were taken, from 0 up to max.
     */
    private int takeInventoryAmmo(Item ammo, int max) {
        int taken = 0;
        for (int i = 0; i < inventory.m_6643_() && taken < max; i++) {
            ItemStack s = inventory.m_8020_(i);
            if (s.m_150930_(ammo)) {
                int t = Math.min(max - taken, s.m_41613_());
                s.m_41774_(t);
                taken += t;
            }
        }
        return taken;
    }

    /** Would {@link #finishReload} find anything to load? */
    private boolean hasReserve() {
        // Must match what finishReload draws from: infinite ammo, the reserve, or backpack stacks
        // of the internal gun's ammo item.
        if (SoldierConfig.INFINITE_SOLDIER_AMMO.get()) return true;
        if (reserveAmmo > 0) return true;
        Item ammo = gunAmmoItem();
        return ammo != null && inventoryAmmo(ammo) > 0;
    }

    /** Drop the inventory contents on death; reserve magazines are abstracted away. */
    @Override
    protected void m_7472_(DamageSource src, int looting, boolean recentlyHit) {
        super.m_7472_(src, looting, recentlyHit);
        for (int i = 0; i < this.inventory.m_6643_(); i++) {
            ItemStack s = this.inventory.m_8016_(i);
            if (!s.m_41619_()) this.m_19983_(s);
        }
    }

    // Never despawns when far away; spawns in groups of up to 8.
    @Override public boolean m_6785_(double dist) { return false; }
    @Override public int m_5792_() { return 8; }
    @Override protected SoundEvent m_7975_(DamageSource src) { return SoundEvents.f_12323_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12322_; }

    // ---- persistence -----------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        // Stance, cooldowns, reload progress and the settled flag are not written, so they start
        // fresh after load. Formation soldiers re-settle through snapToSlot.
        super.m_7380_(tag);
        tag.m_128359_("Faction", getFaction());
        tag.m_128359_("Skin", getSkinName());
        tag.m_128405_("Squad", getSquad());
        tag.m_128405_("SuppressTicks", this.suppressTicks);
        if (this.exactPos != null) {
            tag.m_128347_("ExactX", this.exactPos.f_82479_);
            tag.m_128347_("ExactY", this.exactPos.f_82480_);
            tag.m_128347_("ExactZ", this.exactPos.f_82481_);
        }
        if (this.boardTarget != null) tag.m_128362_("BoardTarget", this.boardTarget);
        if (this.ownerId != null) tag.m_128362_("Owner", this.ownerId);
        tag.m_128359_("Order", this.order.name());
        if (this.orderPos != null) tag.m_128356_("OrderPos", this.orderPos.m_121878_());
        tag.m_128405_("Slot", this.formationSlot);
        tag.m_128350_("FormationYaw", this.formationYaw);
        tag.m_128379_("FireAtWill", isFireAtWill());
        tag.m_128405_("Reserve", this.reserveAmmo);
        tag.m_128365_("Inventory", inventory.m_7927_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setFaction(tag.m_128461_("Faction"));
        setSkinName(tag.m_128461_("Skin"));
        setSquad(tag.m_128451_("Squad"));
        this.suppressTicks = tag.m_128451_("SuppressTicks");
        // The presence of ExactX alone decides whether an exact position is restored.
        this.exactPos = tag.m_128441_("ExactX")
                ? new Vec3(tag.m_128459_("ExactX"), tag.m_128459_("ExactY"), tag.m_128459_("ExactZ"))
                : null;
        this.boardTarget = tag.m_128403_("BoardTarget") ? tag.m_128342_("BoardTarget") : null;
        this.ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        this.order = SoldierOrder.byName(tag.m_128461_("Order"));
        this.orderPos = tag.m_128441_("OrderPos") ? BlockPos.m_122022_(tag.m_128454_("OrderPos")) : null;
        this.formationSlot = tag.m_128451_("Slot");
        this.formationYaw = tag.m_128457_("FormationYaw");
        // A missing FireAtWill tag loads as true, matching the synched default.
        setFireAtWill(!tag.m_128441_("FireAtWill") || tag.m_128471_("FireAtWill"));
        this.reserveAmmo = tag.m_128451_("Reserve");
        inventory.m_7797_(tag.m_128437_("Inventory", 10)); // 10 = compound tag type
    }
}
