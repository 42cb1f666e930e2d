// Stand-in for Minecraft's ItemStack (host, not served): only what the welbefen mod calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class ItemStack {
    /**
     * Vanilla's EMPTY holds air, so its getItem gives Items.AIR; here the item is null and getItem
     * returns null.
     */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);   // EMPTY

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem (null for an empty stack). */
    @Nullable public Item m_41720_() { return m_41619_() ? null : item; }

    public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41764_(int n) { if (this != f_41583_) count = n; }

    public void m_41769_(int n) { m_41764_(count + n); }

    public void m_41774_(int n) { m_41769_(-n); }

    /** split: takes up to n off this stack into a new one. */
    public ItemStack m_41620_(int n) {
        int k = Math.min(n, m_41613_());
        if (k <= 0) return f_41583_;
        ItemStack part = m_41777_();
        part.count = k;
        m_41774_(k);
        return part;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        c.tag = tag == null ? null : tag.m_6426_();
        return c;
    }

    /** is(Item). */
    public boolean m_150930_(Item i) { return !m_41619_() && item == i; }

    public int m_41741_() { return m_41619_() ? 64 : item.m_41459_(); }

    public boolean m_41782_() { return !m_41619_() && tag != null; }

    @Nullable public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** isSameItemSameTags. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    /** save: registry id, count and tag. */
    public CompoundTag m_41739_(CompoundTag t) {
        ResourceLocation id = m_41619_() ? null : ForgeRegistries.ITEMS.getKey(item);
        t.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        // Written as an int and read back the same way by m_41712_; vanilla stores Count as a
        // byte.
        t.m_128405_("Count", m_41613_());
        if (tag != null) t.m_128365_("tag", tag.m_6426_());
        return t;
    }

    /** of: a stack read back from save; empty for an unknown id. */
    public static ItemStack m_41712_(CompoundTag t) {
        ResourceLocation id = ResourceLocation.m_135820_(t.m_128461_("id"));
        Item i = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (i == null) return f_41583_;
        ItemStack s = new ItemStack(i, t.m_128451_("Count"));
        if (t.m_128441_("tag")) s.tag = t.m_128469_("tag").m_6426_();
        return s;
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
