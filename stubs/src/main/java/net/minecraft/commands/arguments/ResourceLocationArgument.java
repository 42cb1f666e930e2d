// Stand-in for Minecraft's ResourceLocationArgument (host, not served): a "namespace:path" id.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument m_106984_() { return new ResourceLocationArgument(); }

    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads up to a space here; Minecraft stops at the first character not allowed in an id.
        String s = reader.readWhile(c -> c != ' ');
        ResourceLocation id = s.isEmpty() ? null : ResourceLocation.m_135820_(s);
        if (id == null) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid ID: '" + s + "'");
        }
        return id;
    }

    public static ResourceLocation m_107011_(CommandContext<CommandSourceStack> c, String name) {
        return c.getArgument(name, ResourceLocation.class);
    }
}
