// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.ItemStack;

/**
 * Declares two of Bukkit's many Player methods.
 */
public interface Player {
    GameMode getGameMode();

    void setItemInHand(ItemStack item);
}
