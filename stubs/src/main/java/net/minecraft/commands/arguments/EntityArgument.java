// Stand-in for Minecraft's EntityArgument (host, not served): one player, by name or @s.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        boolean selector = reader.canRead() && reader.peek() == '@';
        if (selector) reader.skip();
        String s = reader.readUnquotedString();
        // Only @s works here; Minecraft also takes @p, @a, @r and @e, with bracketed options.
        if (selector && !s.equals("s")) throw new CommandSyntaxException("Unknown selector type '@" + s + "'");
        if (s.isEmpty()) throw new CommandSyntaxException("Expected a player name");
        return selector ? "@s" : s;
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        String who = c.getArgument(name, String.class);
        if (who.equals("@s")) return c.getSource().m_81375_();
        for (ServerPlayer p : c.getSource().m_81377_().m_6846_().m_11314_()) {
            if (p.m_5446_().getString().equalsIgnoreCase(who)) return p;
        }
        throw new CommandSyntaxException("No player was found");
    }
}
