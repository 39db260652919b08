// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Declares only a few of Bukkit's Block methods.
 */
public interface Block {
    Material getType();

    int getTypeId();

    byte getData();

    void setType(Material type);

    void setData(byte data);

    Block getRelative(BlockFace face);

    BlockState getState();

    World getWorld();

    Location getLocation();
}
