/*
 * Checks the moderation features: mute and unmute, refusal of staff commands, the anti-swear,
 * anti-advertising, anti-spam and command-spam filters, social spy, and freeze. Each test starts
 * the plugin with the shipped config and drives players through say. It then checks the tail of
 * what each player saw. A filter's action is switched mid-test with set, which saves the config
 * and reloads the plugin, so the next line runs under the new action.
 */
package me.Pritedor.Mango.mangoChat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ModerationTest extends PluginTest {

    @Test
    void mutedPlayersCannotChatUntilUnmuted() throws Exception {
        start();
        StandInPlayer admin = op("Admin");
        StandInPlayer bob = join("Bob");
        StandInPlayer carol = join("Carol");

        say(admin, "/mute Bob 60 flooding the chat");
        // 60 seconds is shown as 1m 0s, with the reason after the colon.
        assertTrue(seen(admin).endsWith("Bob has been muted (1m 0s): flooding the chat"));
        assertTrue(seen(bob).endsWith("You have been muted (1m 0s): flooding the chat"));
        say(bob, "let me talk");
        // The time left reads 59s or 1m 0s, depending on whether a whole second passed before Bob
        // spoke.
        assertTrue(seen(bob).matches("(?s).*You are muted for another (59s|1m 0s)\\."));
        // The muted line is cancelled, so it never reaches other players.
        assertFalse(seen(admin).contains("let me talk"));

        // No number makes it permanent, and the reason starts at once.
        say(admin, "/mute Carol rude words");
        assertTrue(seen(carol).endsWith("You have been muted (permanent): rude words"));
        say(carol, "hello?");
        // A permanent mute has no time left, so the refusal has no "for another" part.
        assertTrue(seen(carol).endsWith("You are muted."));

        say(admin, "/unmute Bob");
        assertTrue(seen(bob).endsWith("You have been unmuted."));
        say(bob, "thanks");
        assertTrue(seen(admin).contains("Bob: thanks"));
        say(admin, "/unmute Bob");
        // Unmuting a player who is not muted gives its own reply.
        assertTrue(seen(admin).endsWith("Bob is not muted."));
        say(admin, "/mute Nobody");
        // An unknown name and a missing argument each get their own reply, and nobody is muted.
        assertTrue(seen(admin).endsWith("That player could not be found."));
        say(admin, "/mute");
        assertTrue(seen(admin).endsWith("Usage: /mute <player> [seconds] [reason]"));

        // grants adds a permission to this player alone. mangochat.bypass.mute lets Carol chat
        // although her permanent mute still stands.
        carol.grants.add("mangochat.bypass.mute");
        say(carol, "bypassing");
        assertTrue(seen(admin).contains("Carol: bypassing"));
    }

    @Test
    void plainPlayersAreRefusedStaffCommands() throws Exception {
        start();
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        alice.lines.clear();
        for (String command : List.of("/mute Alice", "/broadcast hello all", "/chatformat set default {MESSAGE}!",
                "/chatmsg edit greet hi|bye", "/chatgame start")) {
            say(bob, command);
            // Each staff command is refused with the same message, and the command is the failure
            // message.
            assertTrue(seen(bob).endsWith("You do not have permission to do that."), command);
        }
        // Alice's lines were cleared before the loop, so an empty view shows that none of the
        // refused commands reached her.
        assertEquals("", seen(alice));
        assertFalse(plugin.getMuteManager().isMuted(alice));
        // Nothing changed: no format, no message edit.
        say(alice, "hi");
        // Alice's chat still uses the default format, and Bob's full view is the failure message.
        assertTrue(seen(bob).contains("Alice: hi  {hover"), seen(bob));
    }

    @Test
    void antiSwearActionsAndAutoMute() throws Exception {
        start();
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        StandInPlayer carol = join("Carol");
        carol.grants.add("mangochat.bypass.swear");
        say(carol, "what a badword");
        // With mangochat.bypass.swear, Carol's swear is neither warned about nor blocked.
        assertFalse(seen(carol).contains("watch your language"));
        assertTrue(seen(bob).contains("what a badword"));
        set("antiswear.punishments.max-violations-before-mute", 2);
        say(alice, "you b.a.d.word");
        assertTrue(seen(alice).contains("Please watch your language."));
        // The dotted spelling still counts, so matching looks past the dots. The default action
        // warns but still delivers the line.
        assertTrue(seen(bob).contains("you b.a.d.word"));
        say(alice, "such an IDIOT");
        // Capital letters match too. As the second violation it reaches the limit of 2 set above,
        // so Alice is muted.
        assertTrue(seen(alice).contains("You have been muted for repeated swearing."));
        say(alice, "hello");
        // The automatic mute lasts five minutes, shown as 5m 0s or 4m 59s.
        assertTrue(seen(alice).matches("(?s).*You are muted for another (4m 59s|5m 0s)\\."));

        set("antiswear.action", "CENSOR");
        say(bob, "what an idiot move");
        // CENSOR puts one asterisk for each letter, so the five letters of idiot become five
        // stars.
        assertTrue(seen(bob).contains("what an ***** move"));
        set("antiswear.action", "CANCEL");
        say(bob, "badword again");
        // CANCEL drops the line, so Alice never sees it.
        assertFalse(seen(alice).contains("badword again"));
        set("antiswear.action", "KICK");
        say(bob, "badword thrice");
        assertTrue(seen(bob).endsWith("kicked: You were kicked for inappropriate language."));
        assertFalse(bob.isOnline());
    }

    @Test
    void antiAdsPatternsWhitelistAndActions() throws Exception {
        start();
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        say(alice, "join play.example.net now");
        assertTrue(seen(alice).endsWith("Advertising is not allowed."));
        // With the default action, a message with a hostname is blocked and never reaches Bob.
        assertFalse(seen(bob).contains("example"));
        say(alice, "watch youtube.com/watch");
        // youtube.com is let through, so a link to it reaches Bob.
        assertTrue(seen(bob).contains("watch youtube.com/watch"));
        say(alice, "join play.example.net, not youtube.com");
        // An allowed domain in the same message does not let a blocked one through.
        assertFalse(seen(bob).contains("not youtube.com"));

        set("antiads.action", "CENSOR");
        say(alice, "ip 10.0.0.1 here");
        // An IPv4 address counts as an ad too. CENSOR swaps only the address for [link removed].
        assertTrue(seen(bob).contains("ip [link removed] here"));
        set("antiads.action", "WARN");
        // The lines are cleared so the warning check below sees only this message's reply.
        alice.lines.clear();
        say(alice, "try shop.example.org");
        // WARN delivers the message and warns the sender.
        assertTrue(seen(bob).contains("try shop.example.org"));
        assertTrue(seen(alice).contains("Advertising is not allowed."));
        set("antiads.action", "KICK");
        say(alice, "last example.gg");
        assertTrue(seen(alice).endsWith("kicked: You were kicked for advertising."));
    }

    @Test
    void antiSpamCatchesRateAndRepeats() throws Exception {
        start();
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        // Five quick messages pass and the sixth is blocked.
        for (int i = 1; i <= 6; i++) say(alice, "message number " + i);
        assertTrue(seen(alice).endsWith("Please do not spam the chat."));
        assertFalse(seen(bob).contains("message number 6"));
        assertTrue(seen(bob).contains("message number 5"));

        say(bob, "same text");
        say(bob, "Same Text ");
        // The repeat check ignores case and trailing spaces, so "Same Text " matches "same text".
        assertTrue(seen(bob).endsWith("Please do not spam the chat."));

        set("antispam.punishment.action", "MUTE");
        // Under MUTE, the next repeat mutes Bob instead of only warning him.
        say(bob, "same text");
        assertTrue(seen(bob).endsWith("You have been muted for spamming."));
        assertTrue(plugin.getMuteManager().isMuted(bob));

        set("antispam.punishment.action", "KICK");
        // Under KICK, Alice's next message is caught and she is disconnected.
        say(alice, "message number 6");
        assertTrue(seen(alice).endsWith("kicked: You were kicked for spamming chat."));
        assertFalse(alice.isOnline());
    }

    @Test
    void blockedCommandsAndCommandSpam() throws Exception {
        start();
        StandInPlayer alice = join("Alice");
        say(alice, "/PL");
        // /PL in capitals is still blocked.
        assertTrue(seen(alice).endsWith("You cannot use that command."));
        for (int i = 0; i < 5; i++) say(alice, "/tag list");
        assertFalse(seen(alice).contains("slow down"));
        say(alice, "/tag list");
        // The trailing newline shows the tag list still printed after the warning, so the default
        // action only warns.
        assertTrue(seen(alice).contains("Please slow down with commands.\n"));

        set("anticommandspam.punishment.action", "BLOCK");
        alice.lines.clear();
        say(alice, "/tag list");
        assertTrue(seen(alice).endsWith("You cannot use that command."));
        // BLOCK refuses the command with the blocked-command message, and the tag list is not
        // shown.
        assertFalse(seen(alice).contains("--- Tags ---"));

        set("anticommandspam.punishment.action", "KICK");
        say(alice, "/tag list");
        assertTrue(seen(alice).endsWith("kicked: You were kicked for command spamming."));
        assertFalse(alice.isOnline());

        StandInPlayer bob = join("Bob");
        bob.grants.add("mangochat.bypass.commandspam");
        for (int i = 0; i < 6; i++) say(bob, "/tag list");
        assertFalse(seen(bob).contains("slow down"));
        // With the command-spam bypass, all six runs print the tag list header and none is slowed.
        assertEquals(6, bob.lines.stream().filter(l -> l.contains("--- Tags ---")).count());
    }

    @Test
    void spiesSeePrivateMessageCommands() throws Exception {
        start();
        StandInPlayer admin = op("Admin");
        StandInPlayer bob = join("Bob");
        say(admin, "/spy");
        assertTrue(seen(admin).endsWith("Social spy is on."));
        say(bob, "/msg Carol meet me at spawn");
        say(bob, "/tag list");
        // The spy line is the last one seen after both commands, so /msg was reported and /tag
        // list was not.
        assertTrue(seen(admin).endsWith("[Spy] Bob: /msg Carol meet me at spawn"));

        // The command-spam module is off, and spies still see the commands.
        set("anticommandspam.enabled", false);
        say(bob, "/r see you");
        assertTrue(seen(admin).endsWith("[Spy] Bob: /r see you"));
        say(admin, "/spy");
        say(bob, "/tell Carol hi");
        // A second /spy turns spying off, so /tell is no longer shown.
        assertFalse(seen(admin).contains("/tell"));

        say(bob, "/spy");
        assertTrue(seen(bob).endsWith("You do not have permission to do that."));
    }

    @Test
    void frozenPlayersCannotMove() throws Exception {
        start();
        StandInPlayer admin = op("Admin");
        StandInPlayer bob = join("Bob");
        say(admin, "/freeze Bob");
        assertTrue(seen(admin).endsWith("Bob has been frozen."));
        assertTrue(seen(bob).endsWith("You have been frozen and cannot move."));
        // move returns whether the move was allowed, and a frozen player's move is refused.
        assertFalse(bob.move());
        // The lower-case bob finds the same player, and freezing a frozen player unfreezes them.
        say(admin, "/freeze bob");
        assertTrue(seen(bob).endsWith("You can move again."));
        assertTrue(bob.move());
        say(admin, "/freeze Nobody");
        assertTrue(seen(admin).endsWith("That player could not be found."));
        say(bob, "/freeze Admin");
        assertTrue(seen(bob).endsWith("You do not have permission to do that."));
    }
}
