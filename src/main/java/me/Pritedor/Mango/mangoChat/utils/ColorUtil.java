package me.Pritedor.Mango.mangoChat.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns "&" colour codes and "&#RRGGBB" hex colours into the section-sign codes that clients read.
 * Null text is treated as empty.
 */
public final class ColorUtil {

    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");
    private static final Pattern CODES = Pattern.compile("(?i)[&§](#[0-9a-f]{6}|[0-9a-fk-orx])");

    private ColorUtil() {}

    public static String colorize(String text) {
        if (text == null) return "";
        // ChatColor.of gives the §x§R§R§G§G§B§B form, so hex codes are handled before the "&" codes.
        String hex = HEX.matcher(text).replaceAll(m -> Matcher.quoteReplacement(ChatColor.of("#" + m.group(1)).toString()));
        return ChatColor.translateAlternateColorCodes('&', hex);
    }

    /**
     * The default colour goes in front of the text. Empty text stays empty, so an unset tag or prefix
     * adds no stray colour code.
     */
    public static String colorize(String text, String defaultColor) {
        return text == null || text.isEmpty() ? "" : colorize(defaultColor + text);
    }

    /**
     * Removes both "&" and section-sign codes, hex colours included. Removing one code can join a new
     * one, as "&&cc" becomes "&c", so it repeats until none is left.
     */
    public static String stripColor(String text) {
        if (text == null) return "";
        String stripped = CODES.matcher(text).replaceAll("");
        return stripped.equals(text) ? text : stripColor(stripped);
    }
}
