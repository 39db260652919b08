// Bukkit API stand-in.
package org.bukkit.material;

import org.bukkit.DyeColor;

public class Dye extends MaterialData {
    public Dye(int type, byte data) {
        super(type, data);
    }

    public DyeColor getColor() {
        return DyeColor.values()[15 - (getData() & 15)];
    }
}
