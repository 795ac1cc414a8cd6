// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit;

public enum Material {
    BARRIER, BELL, BOOK, COMMAND_BLOCK, EMERALD, LIME_DYE, NAME_TAG, OAK_SIGN, PAPER, REDSTONE, WRITABLE_BOOK, YELLOW_DYE
}
