// The console host (see README): starts the stand-in server with the plug-in jars in <dir>/plugins and
// reads player and console lines from standard input, printing every line a player or the console is sent.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;

/**
 * Builds the plugins folder from the arguments and loads every jar in it in file-name order. It
 * then feeds each standard-input line to handle, while the loop keeps the scheduler at 20 ticks a
 * second. After each line it waits for off-thread work and runs two more ticks, so that work
 * scheduled for the next tick, and async work that work starts, shows before the next line is
 * read.
 */
public final class Host {

    private static final String USAGE = """
            join <name> | quit <name> | op <name> | perm <name> <node>
            vault <name> <group> [prefix] [suffix]
            <name>: <text>                  chat, or a command when the text starts with /
            <name> click <slot> | <name> move
            papi <name> <text> | relay | tick <n> | /<console command> | stop""";

    private Host() {}

    /** Arguments: [--dir folder] [--with Vault,PlaceholderAPI,ProtocolLib,ItemsAdder] [plug-in jar to copy into plugins/ ...] */
    public static void main(String[] args) throws Exception {
        File dir = new File("run");
        Set<String> with = Set.of();
        List<File> jars = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--dir" -> dir = new File(args[++i]);
                case "--with" -> with = Set.of(args[++i].split(","));
                default -> jars.add(new File(args[i]));
            }
        }
        File plugins = new File(dir, "plugins");
        plugins.mkdirs();
        for (File jar : jars) {
            Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        StandInServer server = new StandInServer(dir, with);
        server.out = line -> {
            System.out.println(line);
            System.out.flush();
        };
        File glyphs = new File(plugins, "ItemsAdder/font_images.yml");
        if (with.contains("ItemsAdder") && !glyphs.exists()) {
            glyphs.getParentFile().mkdirs();
            try (InputStream in = Host.class.getResourceAsStream("/font_images.yml")) {
                Files.copy(in, glyphs.toPath());
            }
        }
        File[] found = plugins.listFiles((folder, name) -> name.endsWith(".jar"));
        Arrays.sort(found);
        for (File jar : found) {
            try {
                server.load(jar);
            } catch (Exception e) {
                System.out.println("[Server] Could not load " + jar.getName() + ": " + e);
            }
        }
        System.out.println("Type lines, one at a time:\n" + USAGE);

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) input.add(line);
            } catch (Exception ignored) {
                // End of input below.
            }
            input.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        // The clock ticks 20 times a second; each line also gets one tick so that its scheduled work shows at once.
        long start = System.nanoTime();
        long ticked = 0;
        while (true) {
            String line = input.poll(50, TimeUnit.MILLISECONDS);
            long due = (System.nanoTime() - start) / 50_000_000L;
            if (due > ticked) {
                server.tick(due - ticked);
                ticked = due;
            }
            if (line == null) continue;
            if (line.trim().equals("stop")) break;
            try {
                handle(server, line.trim());
            } catch (RuntimeException e) {
                System.out.println("? " + e.getMessage());
            }
            server.waitAsync();
            server.tick(1);
            server.waitAsync();
            server.tick(1);
        }
        server.stop();
        System.out.println("[Server] stopped");
        System.exit(0);
    }

    private static void handle(StandInServer server, String line) {
        String[] w = line.split(" ");
        int colon = line.indexOf(": ");
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            server.dispatchCommand(server.console, line.substring(1));
        } else if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            online(server, line.substring(0, colon)).chat(line.substring(colon + 2));
        } else if (w.length == 3 && w[1].equals("click")) {
            online(server, w[0]).click(Integer.parseInt(w[2]));
        } else if (w.length == 2 && w[1].equals("move")) {
            online(server, w[0]).move();
        } else {
            switch (w[0]) {
                case "join" -> server.join(w[1]);
                case "quit" -> server.quit(w[1]);
                case "op" -> server.player(w[1]).op = true;
                case "perm" -> server.player(w[1]).grants.add(w[2]);
                case "vault" -> vault(server).set(w[1], w[2], w.length > 3 ? w[3] : null, w.length > 4 ? w[4] : null);
                case "papi" -> System.out.println("[papi] " + PlaceholderAPI.setPlaceholders(server.player(w[1]), line.substring(6 + w[1].length())).replace('§', '&'));
                case "relay" -> System.out.println("[Server] relayed " + server.relay() + " plug-in messages");
                case "tick" -> server.tick(Long.parseLong(w[1]));
                default -> System.out.println("? " + USAGE);
            }
        }
    }

    private static StandInPlayer online(StandInServer server, String name) {
        StandInPlayer player = server.player(name);
        if (!player.isOnline()) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static Chat vault(StandInServer server) {
        if (!server.hosts.contains("Vault")) throw new IllegalStateException("start with --with Vault");
        return Bukkit.getServicesManager().getRegistration(Chat.class).getProvider();
    }
}
