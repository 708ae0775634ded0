// Stand-in for Brigadier's CommandDispatcher: parses a command word by word through literal and
// argument nodes, runs it, and completes a partial one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        var arguments = new HashMap<String, Object>();
        var command = parse(input, arguments).getCommand();
        if (command == null) throw new CommandSyntaxException(() -> "Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** Completes the last word from the children of the node that the words before it reach. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        var builder = new SuggestionsBuilder(input, start);
        var arguments = new HashMap<String, Object>();
        try {
            for (var child : parse(input.substring(0, start), arguments).getChildren()) {
                if (child.getType() == null && child.getName().startsWith(builder.getRemainingLowerCase())) {
                    builder.suggest(child.getName());
                } else if (child.getSuggestions() != null) {
                    child.getSuggestions().getSuggestions(new CommandContext<>(source, arguments), builder);
                }
            }
        } catch (CommandSyntaxException e) {
            // the words before the last one are no command: nothing to complete
        }
        return builder.buildFuture();
    }

    private ArgumentBuilder<S> parse(String input, Map<String, Object> arguments) throws CommandSyntaxException {
        var words = new Scanner(input).useLocale(Locale.ROOT);
        var node = root;
        while (words.hasNext()) node = next(node, words, arguments);
        return node;
    }

    /** The child that the next words match: the literal of that name, else the argument. */
    private ArgumentBuilder<S> next(ArgumentBuilder<S> node, Scanner words, Map<String, Object> arguments) throws CommandSyntaxException {
        for (var child : node.getChildren()) {
            if (child.getType() == null && words.hasNext(Pattern.quote(child.getName()))) {
                words.next();
                return child;
            }
        }
        for (var child : node.getChildren()) {
            if (child.getType() != null) {
                try {
                    arguments.put(child.getName(), child.getType().parse(words));
                } catch (NoSuchElementException e) {
                    throw new CommandSyntaxException(() -> "Invalid or missing " + child.getName());
                }
                return child;
            }
        }
        throw new CommandSyntaxException(() -> "Unknown or incomplete command at '" + words.next() + "'");
    }
}
