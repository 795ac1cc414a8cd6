/*
 * Checks what MangoChat does on enable, its database fallback, the admin command, the management
 * GUI, optional host-plugin hooks and its PlaceholderAPI placeholders. Each test calls start,
 * sometimes after writing config.yml or with host plugin names. It then drives players through
 * say, which runs queued async work and two ticks, and reads their output through seen with colour
 * codes stripped.
 */
package me.Pritedor.Mango.mangoChat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import me.Pritedor.Mango.mangoChat.data.Report;
import me.clip.placeholderapi.PlaceholderAPI;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class MangoChatTest extends PluginTest {

    @Test
    void enablingWritesTheFilesAndRegistersEveryCommand() throws Exception {
        start();
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
        assertTrue(new File(plugin.getDataFolder(), "messages.yml").isFile());
        for (String name : List.of("mangochat", "chatformat", "tag", "nickname", "broadcast", "clearchat", "mute",
                "unmute", "staffchat", "adminchat", "devchat", "helpop", "report", "reports", "chatgame", "spy",
                "ignore", "unignore", "emoji", "freeze", "chatmsg")) {
            // The command name is the failure message, so a missing executor points at its
            // command.
            assertNotNull(plugin.getCommand(name).getExecutor(), name);
        }

        // Once the server stops, the database connection is closed and getConnection throws
        // SQLException. Setting server to null keeps the after-each stop from stopping it a second
        // time.
        server.stop();
        assertThrows(SQLException.class, () -> plugin.getDatabaseManager().getConnection());
        server = null;
    }

    @Test
    void unreachableMysqlFallsBackToSqliteAndKeepsReports() throws Exception {
        int port;
        // Port 0 lets the system pick a free port. Closing the socket at once leaves that port
        // with nothing listening, so the MySQL connect fails and the plugin has to fall back.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        presetConfig("database", Map.of("type", "mysql", "mysql", Map.of("host", "127.0.0.1", "port", port)));
        start();
        assertTrue(plugin.getDatabaseManager().isUsingSqlite());

        join("Alice");
        // The first word after /report is the target and the rest is the reason, as the three
        // getters below show.
        say(join("Bob"), "/report Alice spamming links");
        List<Report> reports = plugin.getReportManager().getReports(1, 10);
        assertEquals(1, reports.size());
        assertEquals("Alice", reports.get(0).getTargetName());
        assertEquals("Bob", reports.get(0).getReporterName());
        assertEquals("spamming links", reports.get(0).getReason());
    }

    @Test
    void adminCommandsAnswerAndReload() throws Exception {
        start();
        StandInPlayer admin = op("Admin");
        say(admin, "/mangochat");
        assertTrue(seen(admin).contains("Version 1.0"));
        say(admin, "/mangochat debug");
        // No ProtocolLib host plugin was named at start, so the debug output shows the hook as not
        // hooked.
        assertTrue(seen(admin).contains("Database: SQLite (fallback)"));
        assertTrue(seen(admin).contains("ProtocolLib hooked: false"));

        // A change on disk counts after reload; save writes what is in memory.
        plugin.getConfig().set("nickname.max-length", 4);
        say(admin, "/mangochat save");
        plugin.getConfig().set("nickname.max-length", 99);
        say(admin, "/mangochat reload");
        // Save wrote 4 to disk, and reload threw away the in-memory 99, so 4 is what is read.
        assertEquals(4, plugin.getNicknameManager().getMaxLength());

        // Bob is not an op, so reload is refused.
        say(join("Bob"), "/mangochat reload");
        assertTrue(seen(server.player("Bob")).contains("You do not have permission"));
    }

    @Test
    void guiClickTogglesAModuleAndTheReloadButtonReloads() throws Exception {
        start();
        StandInPlayer admin = op("Admin");
        say(admin, "/mangochat gui");
        assertTrue(admin.getOpenInventory().getTitle().contains("MangoChat Management"));

        // Slot 10 toggles AntiSwear, which is on in the shipped config. The click writes false to
        // antiswear.enabled and redraws the item with a Disabled status.
        admin.click(10);
        assertFalse(plugin.getConfig().getBoolean("antiswear.enabled"));
        // The inventory's toString goes through seen only to strip colour codes before the item
        // text is searched.
        assertTrue(seen(List.of(admin.getOpenInventory().toString())).contains("AntiSwear\" Status: Disabled"));

        // Slot 25 is the reload button. It closes the inventory, so getOpenInventory is null, and
        // it messages the clicker.
        admin.click(25);
        assertEquals(null, admin.getOpenInventory());
        assertTrue(seen(admin).contains("MangoChat has been reloaded."));
    }

    @Test
    void protocolLibIsHookedOnlyWhenPresent() throws Exception {
        start("ProtocolLib");
        assertTrue(plugin.getProtocolLibHook().isEnabled());
        server.stop();
        // A fresh start without ProtocolLib in the host plugins leaves the hook off.
        start();
        assertFalse(plugin.getProtocolLibHook().isEnabled());
    }

    @Test
    void placeholdersShowNicknameTagRankAndMute() throws Exception {
        start("PlaceholderAPI", "Vault");
        StandInPlayer alice = join("Alice");
        StandInPlayer admin = op("Admin");
        say(alice, "/nickname set Mango");
        say(alice, "/tag set friendly");
        say(admin, "/mute Alice");
        // Alice's rank in the Vault chat service becomes vip. Admin has none set and reads
        // default.
        vault().set("Alice", "vip", null, null);

        String text = PlaceholderAPI.setPlaceholders(alice, "%mangochat_nickname%|%mangochat_tag%|%mangochat_rank%|%mangochat_muted%|%mangochat_other%");
        // The nickname comes back with a prefix and colour code added. The tag keeps its & codes
        // untranslated, and the unknown mangochat_other placeholder is left as written.
        assertEquals("§7~ Mango|&a[Friendly]|vip|Yes|%mangochat_other%", text);
        assertEquals("default|No", PlaceholderAPI.setPlaceholders(admin, "%mangochat_rank%|%mangochat_muted%"));
    }

    /**
     * Gets the Chat provider registered with Bukkit's services manager, which is there when Vault
     * was named at start.
     */
    net.milkbowl.vault.chat.Chat vault() {
        return org.bukkit.Bukkit.getServicesManager().getRegistration(net.milkbowl.vault.chat.Chat.class).getProvider();
    }
}
