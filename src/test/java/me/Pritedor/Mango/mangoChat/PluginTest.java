package me.Pritedor.Mango.mangoChat;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the stand-in server in a fresh folder and enables MangoChat from target/classes, as a server
 * enables a plug-in.
 */
abstract class PluginTest {

    @TempDir
    File dir;
    StandInServer server;
    MangoChat plugin;

    /** Changes the shipped config.yml before the start, for settings read only at enable. */
    void presetConfig(String path, Object value) throws IOException {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("target/classes/config.yml"));
        config.set(path, value);
        new File(dir, "plugins/MangoChat").mkdirs();
        config.save(new File(dir, "plugins/MangoChat/config.yml"));
    }

    MangoChat start(String... hostPlugins) throws Exception {
        server = new StandInServer(dir, Set.of(hostPlugins));
        plugin = (MangoChat) server.load(new File("target/classes"));
        return plugin;
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
    }

    /** Changes a setting as an admin would: in the file, then /mangochat reload. */
    void set(String path, Object value) {
        plugin.getConfig().set(path, value);
        plugin.saveConfig();
        plugin.reloadAll();
    }

    StandInPlayer join(String name) {
        StandInPlayer player = server.join(name);
        player.lines.clear();
        return player;
    }

    StandInPlayer op(String name) {
        StandInPlayer player = join(name);
        player.op = true;
        return player;
    }

    /** The player says or runs the line, and the work it schedules runs. */
    void say(StandInPlayer player, String line) {
        player.chat(line);
        settle();
    }

    void settle() {
        server.waitAsync();
        server.tick(1);
        server.waitAsync();
        server.tick(1);
    }

    /** Everything the lines hold, without colour codes, one line each. */
    static String seen(List<String> lines) {
        return ColorUtil.stripColor(String.join("\n", lines));
    }

    static String seen(StandInPlayer player) {
        return seen(player.lines);
    }
}
