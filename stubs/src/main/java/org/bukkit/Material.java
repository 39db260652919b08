// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.material.CocoaPlant;
import org.bukkit.material.Crops;
import org.bukkit.material.Dispenser;
import org.bukkit.material.Dye;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Tree;

/**
 * Only the materials these scripts use exist; Bukkit's Material has many more.
 */
public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), SAPLING(6), LOG(17), DISPENSER(23), CROPS(59), SOIL(60), PUMPKIN(86),
    MELON_BLOCK(103), PUMPKIN_STEM(104), MELON_STEM(105), NETHER_WARTS(115), COCOA(127), CARROT(141), POTATO(142),
    INK_SACK(351);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public MaterialData getNewData(byte raw) {
        switch (this) {
            case SAPLING: return new Tree(id, raw);
            case CROPS: case CARROT: case POTATO: case PUMPKIN_STEM: case MELON_STEM: return new Crops(id, raw);
            case COCOA: return new CocoaPlant(id, raw);
            case DISPENSER: return new Dispenser(id, raw);
            case INK_SACK: return new Dye(id, raw);
            default: return new MaterialData(id, raw);
        }
    }
}
