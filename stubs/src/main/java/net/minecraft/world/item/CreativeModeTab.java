// Stand-in for Minecraft's CreativeModeTab (host, not served): the builder the welbefen mod calls, plus what the host lists.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) {
        title = b.title;
        icon = b.icon;
        generator = b.generator;
    }

    public static Builder builder() { return new Builder(); }


    public ItemStack getIconItem() { return icon == null ? ItemStack.f_41583_ : icon.get(); }

    /** Runs the tab's generator and returns the stacks it put out, in order. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> out = new ArrayList<>();
        // Vanilla builds the list once through buildContents and throws when a stack is added
        // twice; here the generator runs on every call and duplicates stay.
        if (generator != null) generator.accept(new ItemDisplayParameters(), item -> out.add(new ItemStack(item)));
        return out;
    }

    public static class ItemDisplayParameters {}

    @FunctionalInterface
    public interface Output { void m_246326_(Item item); }

    @FunctionalInterface
    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters params, Output out); }

    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;

        public Builder m_257941_(Component c) { title = c; return this; }
        public Builder m_257737_(Supplier<ItemStack> s) { icon = s; return this; }
        public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
