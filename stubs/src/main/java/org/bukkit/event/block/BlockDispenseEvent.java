// Bukkit API stand-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Not cancellable and without velocity, unlike Bukkit's.
 */
public class BlockDispenseEvent extends Event {
    private final Block block;
    private final ItemStack item;

    public BlockDispenseEvent(Block block, ItemStack item) {
        this.block = block;
        this.item = item;
    }

    public Block getBlock() {
        return block;
    }

    public ItemStack getItem() {
        return item;
    }
}
