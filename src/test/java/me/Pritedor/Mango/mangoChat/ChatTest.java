/*
 * Exercises the plugin end to end: starting the server with optional plugins, having players join
 * and type chat or commands, and checking the lines each recipient receives. The tests cover the
 * chat format with hover and click parts, deleting a sender's lines, rank formats, tags,
 * nicknames, emojis, ignoring, message edits and cross-server relaying. Config changes made with
 * set take effect before the next line is typed.
 */
package me.Pritedor.Mango.mangoChat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ChatTest extends PluginTest {

    @Test
    void chatLineGoesOutInTheDefaultFormatWithHoverAndClick() throws Exception {
        start("Vault");
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        // Stripping a code may join a new one, which must go too.
        say(alice, "hello &cworld&&cc");
        // The colour codes are stripped because Alice has no colour permission. "&&cc" loses its
        // inner "&c" on the first pass and leaves "&c", which the second pass removes, giving
        // "hello world". The hover shows rank "default" because Vault has no group set for her
        // yet.
        assertEquals("§8[§7Member§8] §fAlice§8: §fhello world  {hover: §7Rank: §fdefault / §7Nickname: §fAlice / "
                + "§7Click to send a message} {click: SUGGEST_COMMAND /msg Alice }", bob.lines.get(0));
        // The console gets the plain formatted line without the hover and click parts.
        assertTrue(server.console.lines.contains("§8[§7Member§8] §fAlice§8: §fhello world"));

        // Colours need the permission; the delete button only shows to holders of its permission.
        alice.grants.add("mangochat.color");
        bob.grants.add("mangochat.delete.messages");
        say(alice, "hello &cagain &#ff8800hex");
        String line = bob.lines.get(1);
        // "&#ff8800" becomes the §x§f§f§8§8§0§0 form, and the line starts with the red [X] because
        // Bob holds the delete permission.
        assertTrue(line.contains("§c[X] §8[§7Member§8] §fAlice§8: §fhello §cagain §x§f§f§8§8§0§0hex"), line);
        // The delete button's command carries the sender's UUID, which the next test passes back
        // in.
        assertTrue(line.contains("{click: RUN_COMMAND /mangochat deletemsg " + alice.getUniqueId() + "}"), line);
        // Alice lacks the delete permission, so her own copy of the line has no button.
        assertFalse(alice.lines.get(1).contains("[X]"));

        // Gives Alice the suffix "&7(S)" and no prefix, so {SUFFIX} shows in grey in the next
        // line.
        Bukkit.getServicesManager().getRegistration(Chat.class).getProvider().set("Alice", "default", null, "&7(S)");
        set("chat.default-format", "{DISPLAYNAME} in {WORLD} {SUFFIX}: {MESSAGE}");
        say(alice, "filled");
        // {DISPLAYNAME} gives Alice, {WORLD} gives "world", and the suffix follows them.
        assertTrue(bob.lines.get(2).contains("§fAlice in world §7(S): §ffilled "), bob.lines.get(2));
    }

    @Test
    void deleteButtonRemovesTheSendersLinesFromEveryScreen() throws Exception {
        start();
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        StandInPlayer admin = op("Admin");
        say(alice, "first from alice");
        say(bob, "from bob");
        say(alice, "second from alice");

        // Bob's screen is cleared so that only the output of the delete command remains to count.
        bob.lines.clear();
        say(admin, "/mangochat deletemsg " + alice.getUniqueId());
        List<String> after = bob.lines;
        // The screen is flooded with 100 empty lines, and then Bob's own line is shown again, with
        // none of Alice's.
        assertEquals(100, after.stream().filter(String::isEmpty).count());
        assertEquals(1, after.stream().filter(l -> !l.isEmpty()).count());
        assertTrue(seen(after).contains("Bob: from bob"));
        assertFalse(seen(after).contains("alice"));

        // A value that is not a UUID gets the usage line back.
        say(admin, "/mangochat deletemsg nobody");
        assertTrue(seen(admin).endsWith("Usage: /mangochat deletemsg <player-uuid>"));
    }

    @Test
    void rankFormatPrefixTagAndNicknameShowInChat() throws Exception {
        start("Vault");
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        StandInPlayer admin = op("Admin");
        // Alice is in group "VIP" with prefix "&d*", which shows as "*" before her name.
        Bukkit.getServicesManager().getRegistration(Chat.class).getProvider().set("Alice", "VIP", "&d*", null);

        say(alice, "/tag set friendly");
        say(alice, "/nickname set Mango");
        say(alice, "hi");
        // The default format puts the prefix, then her nickname shown as "~ Mango", then her tag.
        assertTrue(seen(bob).contains("*~ Mango [Friendly]» hi"), seen(bob));

        // The rank is typed in lowercase, yet the next line uses the new format for Alice's "VIP"
        // group.
        say(admin, "/chatformat set vip {TAG}{NICKNAME} says {MESSAGE}");
        say(alice, "hi again");
        assertTrue(seen(bob).contains("[Friendly]~ Mango says hi again"));
        say(admin, "/chatformat list");
        assertTrue(seen(admin).contains("vip: {TAG}{NICKNAME} says {MESSAGE}"));
        say(admin, "/chatformat test vip");
        // The test command fills the format with the admin's own name and a fixed sample message.
        assertTrue(seen(admin).endsWith("Admin says This is a test message"));

        say(admin, "/chatformat remove vip");
        say(alice, "back to default");
        assertTrue(seen(bob).contains("[Member] Alice: back to default"));
        // Removing the same rank a second time reports that no custom format exists.
        say(admin, "/chatformat remove vip");
        assertTrue(seen(admin).endsWith("No custom format found for that rank."));
        set("formats.ranks.Vip.format", "{MESSAGE}!");
        say(admin, "/chatformat remove vip");
        say(admin, "/mangochat reload");
        say(alice, "still default");
        assertTrue(seen(bob).contains("[Member] Alice: still default"));
    }

    @Test
    void emojisComeFromItemsAdderFirstThenTheConfig() throws Exception {
        File glyphs = new File(dir, "plugins/ItemsAdder/font_images.yml");
        glyphs.getParentFile().mkdirs();
        // ItemsAdder's font image "heart" maps to "<3".
        Files.writeString(glyphs.toPath(), "heart: \"<3\"\n");
        start("ItemsAdder");
        StandInPlayer alice = join("Alice");
        say(alice, "I :heart: :star: :nothing:");
        // :heart: comes from ItemsAdder, :star: falls back to the config, and an unknown name
        // stays as typed.
        assertTrue(seen(alice).contains("I <3 ★ :nothing:"));

        set("emojis.itemsadder-support", false);
        say(alice, "I :HEART: it");
        // With ItemsAdder support off, the config's heart is used, and the uppercase name still
        // matches.
        assertTrue(seen(alice).contains("I ❤ it"));
    }

    @Test
    void emojiCommandListsDeletesAndReloads() throws Exception {
        start();
        StandInPlayer admin = op("Admin");
        say(admin, "/emoji list");
        assertTrue(seen(admin).contains(":heart: -> ❤"));
        say(admin, "/emoji delete heart");
        // heart is not marked deletable, but shrug is; the reload then shows that the deletion
        // persisted.
        assertTrue(seen(admin).endsWith("This emoji is not marked as deletable in the config."));
        say(admin, "/emoji delete shrug");
        assertTrue(seen(admin).endsWith("Emoji shrug has been deleted."));
        say(admin, "/emoji reload");
        assertFalse(plugin.getEmojiManager().emojiExists("shrug"));

        StandInPlayer bob = join("Bob");
        say(bob, "/emoji list");
        assertTrue(seen(bob).contains(":star: -> ★"));
        // Any player can list emojis, but reloading is refused without permission.
        say(bob, "/emoji reload");
        assertTrue(seen(bob).endsWith("You do not have permission to do that."));
    }

    @Test
    void tagsAreChosenByCommandOrInTheGui() throws Exception {
        start();
        set("chat.default-format", "{TAG}{PLAYER}: {MESSAGE}");
        StandInPlayer alice = join("Alice");
        say(alice, "/tag list");
        // The list shows both tags, though Alice may use only friendly.
        assertTrue(seen(alice).contains("- friendly\n- vip"));
        say(alice, "/tag set vip");
        assertTrue(seen(alice).endsWith("You do not have permission to use that tag."));
        say(alice, "/tag set nope");
        assertTrue(seen(alice).endsWith("That tag does not exist."));

        say(alice, "/tag gui");
        // The menu shows friendly in slot 0 as a name tag, and the locked vip in slot 1 as a
        // barrier.
        assertTrue(seen(List.of(alice.getOpenInventory().toString())).contains("[0 NAME_TAG \"[Friendly]\" Click to select] [1 BARRIER"));
        alice.click(1);
        assertTrue(seen(alice).endsWith("You do not have permission to use that tag."));
        alice.click(0);
        // Choosing a permitted tag closes the menu.
        assertEquals(null, alice.getOpenInventory());
        say(alice, "tagged");
        assertTrue(seen(alice).contains("[Friendly]Alice: tagged"));

        say(alice, "/tag remove");
        say(alice, "untagged");
        // With the tag removed, {TAG} becomes empty and the name follows directly after the line
        // break.
        assertTrue(seen(alice).contains("\nAlice: untagged"));
    }

    @Test
    void nicknameChecksColourLengthAndBlacklist() throws Exception {
        start();
        set("chat.default-format", "{NICKNAME}: {MESSAGE}");
        StandInPlayer alice = join("Alice");
        say(alice, "/nickname set &aMango");
        // The colour check comes before the length check, so this valid-length name is refused for
        // colour alone.
        assertTrue(seen(alice).endsWith("You do not have permission to use colours in your nickname."));
        say(alice, "/nickname set Mangomangomangomango");
        // "Mangomangomangomango" has 20 characters, more than the maximum of 16.
        assertTrue(seen(alice).endsWith("Nicknames can be at most 16 characters long."));
        say(alice, "/nickname set Mo");
        // "Mo" has 2 characters, fewer than the minimum of 3.
        assertTrue(seen(alice).endsWith("Nicknames must be at least 3 characters long."));
        say(alice, "/nickname set TheOwner");
        // TheOwner passes the length checks but is on the blacklist.
        assertTrue(seen(alice).endsWith("That nickname is not allowed."));

        alice.grants.add("mangochat.color");
        say(alice, "/nickname set &aMango");
        say(alice, "named");
        // With the colour permission, the nickname keeps its green, shown after a grey "~ ".
        assertTrue(alice.lines.get(alice.lines.size() - 1).startsWith("§7~ §aMango: §fnamed"));
        say(alice, "/nickname remove");
        say(alice, "unnamed");
        assertTrue(seen(alice).contains("Alice: unnamed"));
    }

    @Test
    void ignoredPlayersChatDoesNotReachTheIgnorer() throws Exception {
        start();
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        StandInPlayer carol = join("Carol");
        say(bob, "/ignore Alice");
        say(alice, "can you hear me");
        // Only Bob ignores Alice, so Carol still receives her line.
        assertFalse(seen(bob).contains("can you hear me"));
        assertTrue(seen(carol).contains("can you hear me"));

        say(bob, "/ignore Bob");
        // These replies come from IgnoreCommand's self check and its null-target check.
        assertTrue(seen(bob).endsWith("You cannot ignore yourself."));
        say(bob, "/ignore Nobody");
        assertTrue(seen(bob).endsWith("That player could not be found."));
        say(bob, "/unignore Alice");
        say(alice, "and now");
        assertTrue(seen(bob).contains("Alice: and now"));
    }

    @Test
    void messageEditsChangeWhatPlayersSee() throws Exception {
        start();
        StandInPlayer admin = op("Admin");
        StandInPlayer bob = join("Bob");
        // Defines an edit named greet: the text before the bar is found and replaced with the
        // coloured text after it.
        say(admin, "/chatmsg edit greet hi there|&aHello friend");
        say(bob, "hi there all");
        // Only the matched part changes, and "all" is kept after the green replacement.
        assertTrue(bob.lines.get(bob.lines.size() - 1).contains("§aHello friend all"), seen(bob));
        say(admin, "/chatmsg list");
        // The list shows both sides without colour codes.
        assertTrue(seen(admin).endsWith("\"hi there\" -> \"Hello friend\""));
        say(admin, "/chatmsg edit broken no separator");
        assertTrue(seen(admin).endsWith("Invalid format. Use: <find>|<replace>"));
    }

    @Test
    void crossServerLinesGoOutAndComeBackWithTheServerName() throws Exception {
        // Written before start so the plugin reads cross-server settings with the server name
        // "survival".
        presetConfig("bungee", Map.of("enabled", true, "server-name", "survival"));
        start();
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        StandInPlayer admin = op("Admin");
        say(alice, "hello network");
        say(admin, "/staffchat across servers");
        bob.lines.clear();
        admin.lines.clear();

        // Both the chat line and the staff-chat line are relayed, and each comes back tagged with
        // "[survival]".
        assertEquals(2, server.relay());
        assertEquals("[survival] [Member] Alice: hello network", seen(bob));
        assertTrue(seen(admin).endsWith("[survival] [Staff] Admin: across servers"), seen(admin));
    }

    @Test
    void nothingGoesOutWhileCrossServerChatIsOff() throws Exception {
        start();
        say(join("Alice"), "hello nobody");
        // Cross-server chat is off unless configured, so nothing is relayed.
        assertEquals(0, server.relay());
    }
}
