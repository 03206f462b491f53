/*
 * Runs the mod through the stub server to check its settings file, its two commands and how mobs
 * chase and launch players. The start helper writes a settings file, feeds command lines through
 * standard input and returns everything printed, so most assertions compare console text. The last
 * test builds its own level and moves a mob between single ticks to check the conditions that
 * block a chase and the one that allows it.
 */
package com.zenviza.mobknockback;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

final class MobKnockbackTest {
    /**
     * The path is relative to the working directory, and every test rewrites or deletes this one
     * file, so the tests share it.
     */
    private static final Path SETTINGS = Path.of("config/mobknockback.properties");

    /**
     * Standard input and output stay redirected after the call. main returns once the lines run
     * out and its 40-tick simulation ends, so the result holds the command replies followed by the
     * simulation report.
     */
    private static String start(String settings, String... lines) throws Exception {
        Files.createDirectories(SETTINGS.getParent());
        Files.writeString(SETTINGS, settings);
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(console));
        MinecraftServer.main(null);
        return console.toString();
    }

    @Test
    void loadReadsClampsOrDefaultsTheSettings() throws Exception {
        // Out-of-range values are clamped, so 5000 reads back as 1000 and -3 as 0.
        assertTrue(start("knockback=5000\nheight=-3", "mobknockback get", "mobknockbackheight get")
                .startsWith("Mob knockback is currently 1000\nMob knockback height is currently 0\n"));
        // One value that cannot be parsed gives the defaults for both, so height reads 1 even
        // though the file holds 3.
        assertTrue(start("knockback=x\nheight=3", "mobknockback get", "mobknockbackheight get")
                .startsWith("Mob knockback is currently 5\nMob knockback height is currently 1\n"));
        Files.delete(SETTINGS);
        // With no file present, constructing the mod writes one that holds the default strength
        // 5.0.
        new MobKnockback();
        assertTrue(Files.readString(SETTINGS).contains("knockback=5.0"));
    }

    @Test
    void commandsSetGetRejectAndZeroStrengthLaunchesNobody() throws Exception {
        // 12.5 and 40 are accepted, and 1000.5, -1, x and a height of 100.5 are the four
        // rejections. With strength 0 the mob still costs the player 2 health but no motion packet
        // is printed, because matches needs the output to end at the health line.
        assertTrue(start("", "mobknockback 12.5", "mobknockbackheight 40", "mobknockback 1000.5", "mobknockback -1", "mobknockback x",
                "mobknockbackheight 100.5", "mobknockback get", "mobknockbackheight get", "mobknockback 0")
                .matches("Mob knockback set to 12.5\nMob knockback height set to 40\n(Rejected: .*\n){4}Mob knockback is currently 12.5\n"
                        + "Mob knockback height is currently 40\nMob knockback set to 0\nPlayer health: 18.0\n"));
        assertTrue(Files.readString(SETTINGS).contains("knockback=0.0"));
    }

    @Test
    void passiveMobLaunchesThePlayerAtTheSetHeight() throws Exception {
        String output = start("", "mobknockbackheight 3");
        // main puts the player at x 0 and a plain mob at x 1, so the push goes toward negative x:
        // -0.42 × 5 = -2.1 across and 0.16 × 5 × 3 = 2.4 up. Id 0 is the player, the first entity
        // in the level.
        assertTrue(output.contains("[id=0, motion=" + new Vec3(-0.42D * 5.0D, 0.16D * 5.0D * 3.0D, 0.0D)));
        assertTrue(Files.readString(SETTINGS).contains("height=3.0"));
    }

    @Test
    void mobsHuntAndLaunchOnlyWhereTheRulesAllow() throws Exception {
        start("knockback=2\nheight=3");
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server.level);
        class Monster extends Mob implements Enemy {
            Monster() {
                super(server.level);
            }
        }
        Mob enemy = new Monster();
        Mob mob = new Mob(server.level);
        // The mob is too far from the player at the origin to target it.
        mob.x = 32.5D;
        server.tickServer();
        mob.x = 1.2D;
        // The mob is now exactly 2 from the player, since the square root of 1.2² + 1.6² is 2.
        mob.z = 1.6D;
        // The next three ticks each keep one blocking condition: a client-side level, a spectator,
        // then an invulnerable player.
        server.level.clientSide = true;
        server.tickServer();
        server.level.clientSide = false;
        player.spectator = true;
        server.tickServer();
        player.spectator = false;
        player.getAbilities().invulnerable = true;
        server.tickServer();
        assertNull(mob.target);
        player.getAbilities().invulnerable = false;
        server.tickServer();
        assertEquals(player, mob.target);
        assertEquals(player, mob.walkTo);
        // Choosing a target deals no damage by itself.
        assertEquals(20.0F, player.health);
        player.hurt(new DamageSource(player), 1.0F);
        player.hurt(new DamageSource(mob), 1.0F);
        player.hurt(new DamageSource(enemy), 1.0F);
        // None of the three hits sets motion straight away; it is applied on the next tick.
        assertNull(player.deltaMovement);
        server.tickServer();
        // The direction is the unit vector from mob to player, (-1.2, -1.6) / 2 = (-0.6, -0.8),
        // scaled by 0.42 × 2 = 0.84. The vertical part is 0.16 × 2 × 3 = 0.96.
        assertEquals(new Vec3(-0.6D * 0.84D, 0.16D * 2.0D * 3.0D, -0.8D * 0.84D), player.deltaMovement);
        assertTrue(player.hurtMarked);
    }
}
