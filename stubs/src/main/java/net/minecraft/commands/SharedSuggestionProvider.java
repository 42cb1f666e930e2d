// Stand-in for Minecraft's SharedSuggestionProvider (host, not served): prefix-filtered completions.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> options, SuggestionsBuilder b) {
        String typed = b.getRemaining().toLowerCase(Locale.ROOT);
        for (String s : options) if (s.toLowerCase(Locale.ROOT).startsWith(typed)) b.suggest(s);
        return b.buildFuture();
    }

    static CompletableFuture<Suggestions> m_82981_(Stream<String> options, SuggestionsBuilder b) {
        return m_82970_(options::iterator, b);
    }

    /** Ids match on the full "namespace:path" or on the path alone. */
    static CompletableFuture<Suggestions> m_82926_(Iterable<ResourceLocation> ids, SuggestionsBuilder b) {
        String typed = b.getRemaining().toLowerCase(Locale.ROOT);
        for (ResourceLocation id : ids) {
            String s = id.toString();
            // Any namespace matches on its path alone here; Minecraft does so only for the
            // minecraft namespace.
            if (s.startsWith(typed) || s.substring(s.indexOf(':') + 1).startsWith(typed)) b.suggest(s);
        }
        return b.buildFuture();
    }
}
