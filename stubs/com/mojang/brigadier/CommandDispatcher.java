// Stand-in for Mojang's brigadier: walks the command tree word by word and runs the command found.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public ArgumentBuilder<S> getChild(String name) {
        return root.children.stream().filter(child -> child.type == null && child.name.equals(name)).findFirst().orElse(null);
    }

    /** Nodes whose requirement the source fails are hidden; a literal wins over an argument. */
    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.strip().split("\\s+")) {
            List<ArgumentBuilder<S>> visible = node.children.stream().filter(child -> child.requirement.test(source)).toList();
            // Brigadier tries each argument branch when no literal matches and keeps the best
            // parse; this stub takes only the first argument child.
            ArgumentBuilder<S> next = visible.stream().filter(child -> child.type == null && child.name.equals(word)).findFirst()
                    .or(() -> visible.stream().filter(child -> child.type != null).findFirst())
                    .orElseThrow(() -> new CommandSyntaxException("Unknown or incomplete command"));
            if (next.type != null) {
                arguments.put(next.name, next.type.parse(word));
            }
            node = next;
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
