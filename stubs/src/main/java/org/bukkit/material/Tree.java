// Bukkit API stand-in.
package org.bukkit.material;

import org.bukkit.TreeSpecies;

public class Tree extends MaterialData {
    public Tree(int type, byte data) {
        super(type, data);
    }

    public TreeSpecies getSpecies() {
        return TreeSpecies.values()[getData() & 3];
    }

    @Override
    public Tree clone() {
        return (Tree) super.clone();
    }
}
