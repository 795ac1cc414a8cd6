/*
 * Checks join and quit lines, broadcast, clear chat, the staff, admin and dev channels, helpop,
 * and player reports. Report checks cover the cooldown and the daily limit, both set through
 * config. They also cover paging and clearing by target. To simulate a new day without waiting,
 * one test uses reflection to set ReportManager's private countsDay field to yesterday.
 */
package me.Pritedor.Mango.mangoChat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.time.LocalDate;

import me.Pritedor.Mango.mangoChat.managers.ReportManager;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class StaffAndReportsTest extends PluginTest {

    @Test
    void joinAndQuitMessagesComeFromMessagesYml() throws Exception {
        start();
        StandInPlayer alice = join("Alice");
        join("Bob");
        server.quit("Bob");
        // Alice's own join line was cleared by join, so she sees only Bob's join and quit lines.
        assertEquals("[+] Bob\n[-] Bob", seen(alice));
    }

    @Test
    void broadcastAndClearChat() throws Exception {
        start();
        StandInPlayer admin = op("Admin");
        StandInPlayer bob = join("Bob");
        say(admin, "/broadcast Restart in &c5 minutes");
        // & colour codes are turned into § codes inside the broadcast prefix and colours, and the
        // same line goes to the console.
        assertEquals("§8[§6Broadcast§8] §fRestart in §c5 minutes", bob.lines.get(0));
        assertTrue(server.console.lines.contains(bob.lines.get(0)));
        say(admin, "/broadcast");
        assertTrue(seen(admin).endsWith("Usage: /broadcast <message>"));

        bob.lines.clear();
        admin.lines.clear();
        say(admin, "/clearchat");
        // Clear chat sends 100 empty lines and then a notice, 101 in all.
        assertEquals(101, bob.lines.size());
        assertTrue(bob.lines.subList(0, 100).stream().allMatch(String::isEmpty));
        assertTrue(seen(bob).endsWith("The chat has been cleared by Admin."));
        // The op who ran it gets just one line.
        assertEquals(1, admin.lines.size());
        say(bob, "/clearchat");
        assertTrue(seen(bob).endsWith("You do not have permission to do that."));
    }

    @Test
    void staffChannelsReachTheirHoldersAndStaffChatModeRedirectsChat() throws Exception {
        start();
        StandInPlayer admin = op("Admin");
        StandInPlayer mod = join("Mod");
        StandInPlayer bob = join("Bob");
        // mangochat.staffchat lets Mod read staff chat but not the admin or dev channels.
        mod.grants.add("mangochat.staffchat");

        say(admin, "/staffchat meeting at 5");
        assertTrue(seen(mod).endsWith("[Staff] Admin: meeting at 5"));
        // Staff chat also goes to the console.
        assertTrue(server.console.lines.get(server.console.lines.size() - 1).contains("meeting at 5"));
        say(admin, "/adminchat admins only");
        say(admin, "/devchat deploy done");
        assertTrue(seen(admin).endsWith("[Admin] Admin: admins only\n[Dev] Admin: deploy done"));
        assertFalse(seen(mod).contains("admins only"));
        say(mod, "/adminchat hi");
        assertTrue(seen(mod).endsWith("You do not have permission to do that."));
        assertEquals("", seen(bob));

        say(mod, "/staffchat");
        // /staffchat with no message switches on a mode that sends Mod's plain chat to staff chat,
        // and Bob sees none of it.
        assertTrue(seen(mod).endsWith("Staff-chat mode is on: your chat goes to staff chat."));
        say(mod, "only for staff");
        assertTrue(seen(admin).endsWith("[Staff] Mod: only for staff"));
        assertEquals("", seen(bob));
        say(mod, "/sc");
        say(mod, "for everyone");
        // /sc switches the mode off again, so plain chat reaches everyone.
        assertTrue(seen(bob).contains("Mod: for everyone"));
        server.dispatchCommand(server.console, "devchat");
        // The console may run devchat, and with no message it gets the usage line.
        assertTrue(seen(server.console.lines).endsWith("Usage: /devchat <message>"));
    }

    @Test
    void helpOpReachesStaffAndConfirmsToTheSender() throws Exception {
        start();
        StandInPlayer mod = join("Mod");
        StandInPlayer bob = join("Bob");
        mod.grants.add("mangochat.staffchat");
        say(bob, "/helpop I am stuck");
        // Bob's view holds only his confirmation, worded differently from the staff copy.
        assertEquals("[HelpOp] Bob: I am stuck", seen(bob));
        assertTrue(seen(mod).endsWith("[HelpOp] Bob needs help: I am stuck"));
        say(bob, "/helpop");
        assertTrue(seen(bob).endsWith("Usage: /helpop <message>"));
    }

    @Test
    void reportsHaveACooldownADailyLimitAndNotifyStaff() throws Exception {
        start();
        StandInPlayer admin = op("Admin");
        StandInPlayer bob = join("Bob");
        join("Alice");
        say(bob, "/report Alice spamming links");
        assertTrue(seen(bob).endsWith("Thank you, your report on Alice has been sent to the staff."));
        assertTrue(seen(admin).endsWith("Bob reported Alice: spamming links"));
        say(bob, "/report Alice again");
        // A second report right after the first is refused by the cooldown.
        assertTrue(seen(bob).endsWith("Please wait before sending another report."));

        set("report.cooldown-seconds", 0);
        set("report.max-reports-per-player-per-day", 2);
        say(bob, "/report Nobody cheating");
        assertTrue(seen(bob).endsWith("That player could not be found."));
        server.quit("Alice");
        say(bob, "/report alice rude");
        // Alice has quit and is named in lower case, yet the report still names her as Alice.
        assertTrue(seen(bob).endsWith("your report on Alice has been sent to the staff."));
        say(bob, "/report Admin rude");
        // With a limit of 2, the first Alice report and this one used up Bob's day, and the
        // not-found attempt did not count.
        assertTrue(seen(bob).endsWith("You have reached today's report limit."));
        say(bob, "/report Alice");
        assertTrue(seen(bob).endsWith("Usage: /report <player> <reason>"));
        // The limit is per day, so the next day's first report goes through.
        Field countsDay = ReportManager.class.getDeclaredField("countsDay");
        countsDay.setAccessible(true);
        // Setting countsDay to yesterday makes the stored counts belong to a past day, so the next
        // report goes through.
        countsDay.set(plugin.getReportManager(), LocalDate.now().minusDays(1));
        say(bob, "/report Admin rude");
        assertTrue(seen(bob).endsWith("your report on Admin has been sent to the staff."));
        // Three reports are stored: two on Alice and this one on Admin.
        assertEquals(3, plugin.getReportManager().countReports());
    }

    @Test
    void reportsAreListedByPageAndCleared() throws Exception {
        start();
        StandInPlayer admin = op("Admin");
        set("report.cooldown-seconds", 0);
        StandInPlayer bob = join("Bob");
        join("Alice");
        for (int i = 1; i <= 9; i++) say(bob, "/report Alice reason " + i);
        // That makes ten reports, nine on Alice and one on Admin.
        say(bob, "/report Admin abuse");

        admin.lines.clear();
        say(admin, "/reports list");
        assertTrue(seen(admin).startsWith("[MangoChat] --- Reports (page 1 of 2) ---\n[MangoChat] #"));
        // Page 1 is a header plus eight reports, nine lines in all.
        assertEquals(9, admin.lines.size());
        say(admin, "/reports list 2");
        // Page 2 adds a header and the remaining two reports, for 12 lines in total.
        assertEquals(12, admin.lines.size());
        assertTrue(seen(admin.lines.subList(9, 12)).matches("(?s).*page 2 of 2.*#\\d+ Alice by Bob: reason \\d"));
        assertTrue(seen(admin).contains("Admin by Bob: abuse"));
        say(admin, "/reports view");
        // /reports view with no argument gives a hint pointing at the list.
        assertTrue(seen(admin).endsWith("Use /reports list to browse all submitted reports."));

        say(admin, "/reports clear Alice");
        assertTrue(seen(admin).endsWith("Reports on Alice have been cleared."));
        // Clearing by target removes all nine Alice reports and leaves the one on Admin.
        assertEquals(1, plugin.getReportManager().countReports());
        say(bob, "/reports list");
        assertTrue(seen(bob).endsWith("You do not have permission to do that."));
    }
}
