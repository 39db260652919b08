// Bukkit API stand-in.
package org.bukkit;

public interface World {
    boolean generateTree(Location location, TreeType type);
}
