// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    /**
     * Only GREEN is defined here, while Bukkit's ChatColor has every colour and format code.
     */
    GREEN('a');

    public static final char COLOR_CHAR = '\u00A7';
    private static final Pattern STRIP = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9a-fk-orx]");
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public net.md_5.bungee.api.ChatColor asBungee() {
        return net.md_5.bungee.api.ChatColor.getByChar(code);
    }

    public static String stripColor(String input) {
        return input == null ? null : STRIP.matcher(input).replaceAll("");
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orx])", Pattern.CASE_INSENSITIVE)
                .matcher(textToTranslate).replaceAll(match -> COLOR_CHAR + match.group(1).toLowerCase());
    }
}
