/*
 * Checks timed features: chat game rounds that start themselves, time out, and can be started,
 * skipped or stopped by command, and rotating announcements. Time passes through server.tick in
 * game ticks, 20 to a second. oneTypingGame switches off the other game types and leaves one
 * sentence, so every round has the known answer Mango time.
 */
package me.Pritedor.Mango.mangoChat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ScheduledTest extends PluginTest {

    private static final long MINUTE = 60 * 20;

    /** Only the typing game, with one sentence, so the answer is known. */
    private void oneTypingGame() {
        set("chatgames.games.unscramble.enabled", false);
        set("chatgames.games.math.enabled", false);
        set("chatgames.games.typing.sentences", List.of("Mango time"));
    }

    @Test
    void rightAnswerWinsWithItsRewardAndAWrongOneIsChat() throws Exception {
        start();
        oneTypingGame();
        set("chatgames.winner-reward-command", "broadcast {PLAYER} wins a prize");
        StandInPlayer admin = op("Admin");
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");

        say(admin, "/chatgame start");
        assertTrue(seen(bob).endsWith("Chat Game! Be the first to answer in chat.\nType: Mango time"), seen(bob));
        say(admin, "/chatgame start");
        // A second start while a round runs is refused.
        assertTrue(seen(admin).endsWith("A chat game is already running."));
        say(alice, "mango");
        // A wrong answer is passed on as ordinary chat.
        assertTrue(seen(bob).contains("Alice: mango"));
        say(alice, " MANGO TIME ");
        // The answer matches after trimming spaces and ignoring case, and the winning line is not
        // shown as chat.
        assertTrue(seen(bob).endsWith("Alice won the chat game!\n[Broadcast] Alice wins a prize"), seen(bob));
        assertFalse(seen(bob).contains("MANGO TIME"));
        say(admin, "/chatgame stop");
        assertTrue(seen(admin).endsWith("No chat game is running."));
    }

    @Test
    void roundsStartByThemselvesTimeOutAndCanBeSkippedOrStopped() throws Exception {
        start();
        oneTypingGame();
        StandInPlayer admin = op("Admin");
        server.tick(15 * MINUTE);
        // With the shipped settings, a round starts by itself within 15 minutes of ticks.
        assertTrue(seen(admin).endsWith("Type: Mango time"));
        server.tick(30 * 20);
        // A round nobody answers ends after 30 seconds, 600 ticks, and shows the answer.
        assertTrue(seen(admin).endsWith("Nobody won. The answer was Mango time."));

        say(admin, "/chatgame skip");
        assertTrue(seen(admin).endsWith("No chat game is running."));
        say(admin, "/chatgame start");
        say(admin, "/chatgame skip");
        // The three Type lines come from the automatic round, the started one and the one that
        // followed the skip.
        assertEquals(3, admin.lines.stream().filter(l -> l.contains("Type: ")).count());
        say(admin, "/chatgame stop");
        assertTrue(seen(admin).endsWith("The chat game has been stopped."));
        server.tick(30 * 20);
        // After stop, waiting out the 30-second timeout brings no "Nobody won" line.
        assertFalse(seen(admin).endsWith("Mango time."));

        // Switched off, no round starts by itself.
        set("chatgames.enabled", false);
        admin.lines.clear();
        server.tick(15 * MINUTE);
        assertFalse(seen(admin).contains("Type: "));
    }

    @Test
    void announcementsInOrderAtRandomAndOff() throws Exception {
        // auto-start is off from enable, so no game round lands among the announcement lines.
        presetConfig("chatgames.auto-start", false);
        start();
        set("announcement.random-order", false);
        set("announcement.messages", List.of("&aFirst", "Second"));
        StandInPlayer alice = join("Alice");
        server.tick(10 * MINUTE - 1);
        assertEquals("", seen(alice));
        server.tick(1);
        server.tick(20 * MINUTE);
        // Nothing arrives in 11999 ticks. One more tick brings First at 10 minutes, then 20
        // minutes bring Second and First again, each with the [MangoChat] prefix.
        assertEquals("[MangoChat] First\n[MangoChat] Second\n[MangoChat] First", seen(alice));

        // In order, two messages never come twice in a row; at random, 40 picks do (all but 1 in 2^39).
        set("announcement.random-order", true);
        alice.lines.clear();
        server.tick(400 * MINUTE);
        // 400 minutes at one message every 10 minutes gives 40 messages.
        assertEquals(40, alice.lines.size());
        assertTrue(seen(alice).matches("(?s).*(First|Second)\\n\\[MangoChat] \\1.*"), seen(alice));

        // The GUI switch stops them at once and starts them again.
        StandInPlayer admin = op("Admin");
        say(admin, "/mangochat gui");
        // Slot 21 toggles announcements, and with them off, 30 minutes pass with none.
        admin.click(21);
        alice.lines.clear();
        server.tick(30 * MINUTE);
        assertEquals("", seen(alice));
        admin.click(21);
        server.tick(10 * MINUTE);
        // Switched back on, exactly one comes in the next 10 minutes.
        assertEquals(1, alice.lines.size());
    }
}
