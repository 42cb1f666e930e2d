// Stand-in for Brigadier's CommandNode (not served): a literal (type null) or an argument node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * One class serves literals (null type) and arguments, where Brigadier has separate node classes.
 */
public class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final SuggestionProvider<S> suggestions;

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
                       SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
        this.suggestions = suggestions;
    }

    /**
     * A second child of the same name replaces the first with its whole subtree, where Brigadier
     * merges the new node's command and children into the existing one.
     */
    public void addChild(CommandNode<S> node) { children.put(node.name, node); }

    /** Literals first, then arguments, each in registration order. */
    public Collection<CommandNode<S>> getChildren() {
        List<CommandNode<S>> out = new ArrayList<>();
        children.values().stream().filter(n -> n.type == null).forEach(out::add);
        children.values().stream().filter(n -> n.type != null).forEach(out::add);
        return out;
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Command<S> getCommand() { return command; }
    public SuggestionProvider<S> getSuggestions() { return suggestions; }
}
