/*
 * A Bukkit plugin that makes bone meal (white dye) fully grow saplings, crops, carrots, potatoes,
 * melon and pumpkin stems and cocoa in one use, whether a player right-clicks with it or a
 * dispenser fires it. Both event handlers check the target block against the is_ tests in the same
 * order and pass it to the matching grow_ method. Each grow_ method returns whether it changed
 * anything, and the player handler uses that to take one item unless the player is in creative
 * mode. Tree growth clears the sapling or saplings, asks the world to generate a tree, and puts
 * the saplings and their data back if that fails. A stem is ripened first; only a ripe stem places
 * a fruit, and the multivine flag decides whether an existing fruit next to it prevents that.
 */
package dranerio.mc.bukkit.bonemeal;

import org.bukkit.CropState;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.TreeSpecies;
import org.bukkit.TreeType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.CocoaPlant;
import org.bukkit.material.Crops;
import org.bukkit.material.Dispenser;
import org.bukkit.material.Dye;
import org.bukkit.material.Tree;
import org.bukkit.plugin.java.JavaPlugin;

public class BonemealTweaks extends JavaPlugin implements Listener {

    // When false, a stem grows no fruit if one already lies next to it
    private static boolean bOpt_multivine = true;

    /**
     * Registers this plugin as its own listener; without this neither event handler below is ever
     * called.
     */
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("Plugin Enabled");

    }

    public void onDisable() {
        getLogger().info("Plugin Disabled");

    }

    @EventHandler
    public void onBlockDispenseEvent(BlockDispenseEvent event) {
        if (event.getBlock() != null && event.getItem() != null) {
            // The target is the block the dispenser faces, read from the dispensing block's data,
            // not the dispenser itself; the cast assumes that block's data is a Dispenser.
            Block target = event.getBlock().getRelative(((Dispenser) event.getBlock().getState().getData()).getFacing());
            ItemStack item = event.getItem();
            // The grow results are not used here, so this handler removes nothing from the
            // dispenser.
            if (item.getType() == Material.INK_SACK && ((Dye) item.getData()).getColor() == DyeColor.WHITE) {
                // The block type tests do not overlap, so at most one grow method runs per use.
                if (is_Tree(target))
                    grow_Tree(target);
                else if (is_Crop(target))
                    grow_Crop(target);
                else if (is_Root(target))
                    grow_Crop_Fallback(target);
                else if (is_Stem(target))
                    grow_Stem(target);
                else if (target.getType().equals(Material.COCOA))
                    grow_Cocoa(target);
            }
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getClickedBlock() != null && event.getItem() != null) {
            Block target = event.getClickedBlock();
            ItemStack item = event.getItem();
            boolean bonemealUsed = false;
            // Only a right-click on a block counts; any other action leaves bonemealUsed false, so
            // no item is taken.
            if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK) && item.getType() == Material.INK_SACK && ((Dye) item.getData()).getColor() == DyeColor.WHITE) {
                if (is_Tree(target))
                    bonemealUsed = grow_Tree(target);
                else if (is_Crop(target))
                    bonemealUsed = grow_Crop(target);
                else if (is_Root(target))
                    bonemealUsed = grow_Crop_Fallback(target);
                else if (is_Stem(target))
                    bonemealUsed = grow_Stem(target);
                else if (target.getType().equals(Material.COCOA))
                    bonemealUsed = grow_Cocoa(target);
            }
            // A grow method that changed nothing returns false, so bone meal spent on an already
            // grown plant is not taken.
            if (bonemealUsed && !event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                int stackSize = event.getItem().getAmount();
                // A stack of 5 drops to 4; with a single item the hand is emptied instead of
                // setting the amount to 0.
                if (stackSize > 1) {
                    event.getItem().setAmount(stackSize - 1);
                } else {
                    event.getPlayer().setItemInHand(null);
                }
            }
        }
    }

    private boolean is_Tree(Block target) {
        if (target.getType().equals(Material.SAPLING))
            return true;
        else
            return false;
    }

    private boolean is_Crop(Block target) {
        if (target.getType().equals(Material.CROPS) || target.getType().equals(Material.NETHER_WARTS))
            return true;
        else
            return false;
    }

    private boolean is_Root(Block target) {
        if (target.getType().equals(Material.CARROT) || target.getType().equals(Material.POTATO))
            return true;
        else
            return false;
    }

    private boolean is_Stem(Block target) {
        if (target.getType().equals(Material.PUMPKIN_STEM) || target.getType().equals(Material.MELON_STEM))
            return true;
        else
            return false;
    }

    private boolean grow_Tree(Block target) {
        Tree tree = (Tree) target.getState().getData();
        // The clone keeps the sapling's data so a failed generation can restore it exactly.
        Tree treeOld = tree.clone();
        TreeSpecies species = tree.getSpecies();
        TreeType type = null;
        // Jungle saplings go through the square search instead, starting from SMALL_JUNGLE.
        if (species.equals(TreeSpecies.JUNGLE)) {
            type = TreeType.SMALL_JUNGLE;
            return grow_JungleTree(target, type);
        }
        if (species.equals(TreeSpecies.REDWOOD)) {
            // Math.random() is in [0,1), so about 15 percent of uses pick the tall or big variant.
            type = (Math.random() > 0.85) ? TreeType.TALL_REDWOOD : TreeType.REDWOOD;
        } else if (species.equals(TreeSpecies.BIRCH)) {
            type = TreeType.BIRCH;
        } else if (species.equals(TreeSpecies.GENERIC)) {
            type = (Math.random() > 0.85) ? TreeType.BIG_TREE : TreeType.TREE;
        } else
            type = TreeType.TREE;

        // The sapling is cleared before generation and put back with its saved data if
        // generateTree reports failure, so a failed attempt leaves the block unchanged and returns
        // false.
        target.setType(Material.AIR);
        if (!target.getWorld().generateTree(target.getLocation(), type)) {
            target.setType(Material.SAPLING);
            target.setData(treeOld.getData());
            return false;
        } else {
            return true;
        }
    }

    // Looks for a 2x2 square of saplings around base; a full square grows a large jungle tree from its north-west corner
    private boolean grow_JungleTree(Block base, TreeType type) {
        Block second = null;
        Block third = null;
        Block fourth = null;
        Block loc = null;
        // The saved data restores base on failure. The other saplings of a square save their own
        // data below.
        Tree old = (Tree) base.getState().getData().clone();
        // For a square to the west, both northern or both southern blocks must also be saplings;
        // loc is set to the north-west corner, which is fourth for a north square and second for a
        // south one.
        if (is_Tree(base.getRelative(BlockFace.WEST))) {
            second = base.getRelative(BlockFace.WEST);
            if (is_Tree(base.getRelative(BlockFace.NORTH)) && is_Tree(second.getRelative(BlockFace.NORTH))) {
                third = base.getRelative(BlockFace.NORTH);
                fourth = second.getRelative(BlockFace.NORTH);
                loc = fourth;
                type = TreeType.JUNGLE;
            } else if (is_Tree(base.getRelative(BlockFace.SOUTH)) && is_Tree(second.getRelative(BlockFace.SOUTH))) {
                third = base.getRelative(BlockFace.SOUTH);
                fourth = second.getRelative(BlockFace.SOUTH);
                loc = second;
                type = TreeType.JUNGLE;
            }
        }
        // The type check makes a square found on the west side win over one on the east side.
        if (type != TreeType.JUNGLE && is_Tree(base.getRelative(BlockFace.EAST))) {
            second = base.getRelative(BlockFace.EAST);
            if (is_Tree(base.getRelative(BlockFace.NORTH)) && is_Tree(second.getRelative(BlockFace.NORTH))) {
                third = base.getRelative(BlockFace.NORTH);
                fourth = second.getRelative(BlockFace.NORTH);
                // On the east side the north-west corner is third for a north square and base
                // itself for a south one.
                loc = third;
                type = TreeType.JUNGLE;
            } else if (is_Tree(base.getRelative(BlockFace.SOUTH)) && is_Tree(second.getRelative(BlockFace.SOUTH))) {
                third = base.getRelative(BlockFace.SOUTH);
                fourth = second.getRelative(BlockFace.SOUTH);
                loc = base;
                type = TreeType.JUNGLE;
            }
        }
        if (type == TreeType.JUNGLE) {
            // The other three saplings' data is saved before they are cleared, so a failed large
            // tree restores all four blocks as they were.
            byte[] oldData = {second.getData(), third.getData(), fourth.getData()};
            base.setType(Material.AIR);
            second.setType(Material.AIR);
            third.setType(Material.AIR);
            fourth.setType(Material.AIR);
            if(!base.getWorld().generateTree(loc.getLocation(), type)) {
                base.setType(Material.SAPLING);
                second.setType(Material.SAPLING);
                third.setType(Material.SAPLING);
                fourth.setType(Material.SAPLING);
                base.setData(old.getData());
                second.setData(oldData[0]);
                third.setData(oldData[1]);
                fourth.setData(oldData[2]);
                return false;
            } else {
                return true;
            }
        } else {
            // With no full square, base grows alone as a small jungle tree.
            base.setType(Material.AIR);
            if (!base.getWorld().generateTree(base.getLocation(), type)) {
                base.setType(Material.SAPLING);
                base.setData(old.getData());
                return false;
            } else if (base.getType().equals(Material.SAPLING))
                return false;
            else
                return true;
        }
    }

    private boolean grow_Crop(Block target) {
        // Nether wart data is no Crops: it is ripe at 3
        if (target.getType().equals(Material.NETHER_WARTS)) {
            // Any stage below 3 jumps straight to 3, e.g. 1 becomes 3; a wart already at 3 returns
            // false.
            if (target.getData() < 3) {
                target.setData((byte) 3);
                return true;
            } else
                return false;
        }
        // Only wheat reaches here, since nether wart returned above.
        Crops crop = (Crops) target.getState().getData();
        if (crop.getState() != CropState.RIPE) {
            crop.setState(CropState.RIPE);
            target.setData(crop.getData());
            return true;
        } else
            return false;
    }

    @Deprecated
    private boolean grow_Crop_Fallback(Block target) {
        // Builds the Crops object from the raw type id and data byte rather than from the block
        // state; carrots, potatoes and stems all use this path.
        Crops crop = new Crops(target.getTypeId(), target.getData());
        if (crop.getState() != CropState.RIPE) {
            crop.setState(CropState.RIPE);
            target.setData(crop.getData());
            return true;
        } else
            return false;
    }

    private boolean grow_Cocoa(Block target) {
        if (target.getType().equals(Material.COCOA)) {
            CocoaPlant bean = (CocoaPlant) target.getState().getData();
            // Any size other than LARGE is set to LARGE; a LARGE pod returns false.
            if (bean.getSize() != CocoaPlant.CocoaPlantSize.LARGE) {
                bean.setSize(CocoaPlant.CocoaPlantSize.LARGE);
                target.setData(bean.getData());
                return true;
            } else
                return false;
        } else
            return false;
    }

    private boolean grow_Stem(Block target) {
        // Guards the fallback call below, which otherwise accepts any block.
        if (!target.getType().equals(Material.MELON_STEM) && !target.getType().equals(Material.PUMPKIN_STEM))
            return false;
        // An unripe stem is only ripened and the method returns; a fruit is tried only on a later
        // use, once the stem is already ripe.
        if (grow_Crop_Fallback(target))
            return true;
        else
            return grow_VineFruit(target);
    }

    private boolean grow_VineFruit(Block target) {
        BlockFace[] faces = new BlockFace[]{BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};
        Material material = Material.AIR;
        if (target.getType().equals(Material.PUMPKIN_STEM))
            material = Material.PUMPKIN;
        else if (target.getType().equals(Material.MELON_STEM))
            material = Material.MELON_BLOCK;
        // With multivine off, any matching fruit on one of the four sides stops growth and the use
        // is not spent.
        if (!bOpt_multivine) {
            for (BlockFace face : faces) {
                if (target.getRelative(face).getType().equals(material))
                    return false;
            }
        }
        // Sides are tried north, east, south, west; the first air block standing on dirt, grass or
        // farmland gets the fruit, e.g. a blocked north side and an open east side over grass puts
        // the fruit east.
        for (BlockFace face : faces) {
            Block neighbor = target.getRelative(face);
            if (neighbor.getType().equals(Material.AIR) && (neighbor.getRelative(BlockFace.DOWN).getType().equals(Material.DIRT) || neighbor.getRelative(BlockFace.DOWN).getType().equals(Material.GRASS) || neighbor.getRelative(BlockFace.DOWN).getType().equals(Material.SOIL))) {
                neighbor.setType(material);
                return true;
            }
        }
        // No side qualified, so nothing changed and a player's bone meal is kept.
        return false;
    }

}
