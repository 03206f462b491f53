// Minecraft stand-in.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher.Node;
import com.mojang.brigadier.arguments.DoubleArgumentType;

public final class Commands {
    /**
     * Returns nodes, not Brigadier builders.
     */
    public static Node<CommandSourceStack> literal(String name) { return new Node<>(name, null); }
    public static Node<CommandSourceStack> argument(String name, DoubleArgumentType type) { return new Node<>(name, type); }
}
