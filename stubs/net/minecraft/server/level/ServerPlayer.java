// Minecraft stand-in.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ServerPlayer extends Player {
    public final Connection connection = new Connection();

    public ServerPlayer(Level level) { super(level); }

    /**
     * Records sent packets in a list instead of sending them.
     */
    public static final class Connection extends ArrayList<Object> {
        public void send(Object packet) { add(packet); }
    }
}
