// Brigadier replacement; an argument node sits under the null key.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public final class CommandDispatcher<S> {
    private final Node<S> root = new Node<>(null, null);

    public void register(Node<S> command) { root.then(command); }

    public int execute(String line, S source) {
        Map<String, Object> arguments = new HashMap<>();
        Node<S> node = root;
        for (String word : line.split(" ")) {
            node = node == null ? null : node.children.getOrDefault(word, node.children.get(null));
            node = node == null || node.requirement.test(source) ? node : null;
            if (node != null && node.type != null) {
                arguments.put(node.name, node.type.parse(word));
            }
        }
        if (node == null || node.command == null) {
            // Unknown, incomplete or disallowed input throws IllegalArgumentException here, where
            // Brigadier throws CommandSyntaxException.
            throw new IllegalArgumentException("Unknown or incomplete command: " + line);
        }
        return node.command.applyAsInt(new Context<>(source, arguments));
    }

    public static final class Node<S> {
        final String name;
        final DoubleArgumentType type;
        final Map<String, Node<S>> children = new HashMap<>();
        ToIntFunction<Context<S>> command;
        Predicate<S> requirement = source -> true;

        public Node(String name, DoubleArgumentType type) {
            this.name = name;
            this.type = type;
        }

        public Node<S> then(Node<S> child) {
            // Each node keeps only one argument child, under the null key, whereas Brigadier keeps
            // every child under its name.
            children.put(child.type == null ? child.name : null, child);
            return this;
        }

        public Node<S> requires(Predicate<S> requirement) {
            this.requirement = requirement;
            return this;
        }

        public Node<S> executes(ToIntFunction<Context<S>> command) {
            this.command = command;
            return this;
        }
    }

    public record Context<S>(S getSource, Map<String, Object> arguments) {}
}
