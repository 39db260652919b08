// Bukkit API stand-in.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Dispenser extends MaterialData {
    public Dispenser(int type, byte data) {
        super(type, data);
    }

    public BlockFace getFacing() {
        return BlockFace.values()[getData() & 7];
    }
}
