// Stand-in for Brigadier's CommandDispatcher (not served): registers command trees, parses and runs input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers literal trees under one root and parses input by depth-first backtracking, keeping the
 * furthest failure for the error text. Completion takes the raw string, completes only its last
 * space-separated word and returns a plain list at once, where Brigadier takes ParseResults and
 * returns a future of Suggestions.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse p = new Parse();
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = walk(root, new StringReader(input), source, args, true, p);
        if (node == null) {
            int at = Math.max(0, Math.min(p.pos, input.length()));
            throw new CommandSyntaxException((p.msg == null ? "Unknown or incomplete command" : p.msg)
                    + ": " + input.substring(0, at) + "<--[HERE]");
        }
        return node.getCommand().run(new CommandContext<>(source, args, input));
    }

    /** Completions for the last (partly typed) word of the input. */
    public List<String> getCompletionSuggestions(String input, S source) {
        int cut = input.lastIndexOf(' ');
        String partial = input.substring(cut + 1);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = cut < 0 ? root
                : walk(root, new StringReader(input.substring(0, cut)), source, args, false, new Parse());
        List<String> out = new ArrayList<>();
        if (node == null) return out;
        CommandContext<S> ctx = new CommandContext<>(source, args, input);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child.getType() == null) {
                // Literal names match case-sensitively here, where Brigadier compares both sides
                // lower-cased.
                if (child.getName().startsWith(partial)) out.add(child.getName());
            } else if (child.getSuggestions() != null) {
                try {
                    out.addAll(child.getSuggestions().getSuggestions(ctx, new SuggestionsBuilder(partial)).join().getList());
                } catch (CommandSyntaxException ignored) {
                }
            }
        }
        return out;
    }

    private static final class Parse {
        int pos = -1;
        String msg;

        void fail(int at, String message, boolean strong) {
            if (at > pos || (strong && at == pos)) {
                pos = at;
                msg = message;
            }
        }
    }

    /** Depth-first over the children the source may use; the node where the whole input ends, or null. */
    private CommandNode<S> walk(CommandNode<S> node, StringReader r, S source, Map<String, Object> args,
                                boolean needCommand, Parse p) {
        int start = r.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            r.setCursor(start);
            Map<String, Object> a = new HashMap<>(args);
            if (child.getType() == null) {
                if (!r.readWhile(c -> c != ' ').equals(child.getName())) continue;
            } else {
                try {
                    a.put(child.getName(), child.getType().parse(r));
                } catch (CommandSyntaxException e) {
                    p.fail(r.getCursor(), e.getMessage(), true);
                    continue;
                }
            }
            CommandNode<S> found = null;
            if (!r.canRead()) {
                if (!needCommand || child.getCommand() != null) found = child;
                else p.fail(r.getCursor(), "Unknown or incomplete command", false);
            } else if (r.peek() != ' ') {
                p.fail(r.getCursor(), "Expected whitespace to end one argument, but found trailing data", true);
            } else {
                r.skip();
                found = walk(child, r, source, a, needCommand, p);
            }
            if (found != null) {
                args.clear();
                args.putAll(a);
                return found;
            }
        }
        p.fail(start, node.getChildren().isEmpty() ? "Incorrect argument for command" : "Unknown or incomplete command", false);
        r.setCursor(start);
        return null;
    }
}
