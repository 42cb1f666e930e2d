// Stand-in for Minecraft's SwordItem (host, not served): only what the welbefen mod calls.
package net.minecraft.world.item;

public class SwordItem extends Item {
    private final Tier tier;
    private final float damage;

    public SwordItem(Tier tier, int damage, float speed, Properties props) {
        super(durable(props, tier.m_6609_()));
        this.tier = tier;
        this.damage = damage + tier.m_6631_();
    }

    private static Properties durable(Properties p, int uses) {
        p.maxDamage = uses;
        p.maxStackSize = 1;
        return p;
    }

    /** Attack damage the sword adds: the given damage plus the tier's bonus. */
    public float m_43299_() { return damage; }

    public Tier m_43314_() { return tier; }
}
