// Bukkit server stand-in: loads plug-ins, then plays the world, the player and dispensers from typed lines.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInServer implements Server, PluginManager, World, Player {

    private final PrintStream out;
    private final List<Plugin> plugins = new ArrayList<>();
    /**
     * A HashMap, so handlers run in no set order; Bukkit calls them by priority.
     */
    private final Map<Method, Listener> handlers = new HashMap<>();
    private final Map<String, Block> blocks = new HashMap<>();
    private ItemStack hand;
    private GameMode gameMode = GameMode.SURVIVAL;

    public StandInServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        for (String jar : args)
            server.load(new URLClassLoader(new URL[]{new File(jar).toURI().toURL()}, StandInServer.class.getClassLoader()));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine())
            server.command(in.nextLine());
        server.disable();
    }

    public void load(ClassLoader loader) {
        Properties description = new Properties();
        try {
            // Read as a Properties file, which handles simple key: value lines like main but not
            // full YAML as Bukkit parses it.
            description.load(loader.getResourceAsStream("plugin.yml"));
            Plugin plugin = (Plugin) loader.loadClass(description.getProperty("main")).getDeclaredConstructor().newInstance();
            plugins.add(plugin);
            plugin.onEnable();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void disable() {
        for (Plugin plugin : plugins)
            plugin.onDisable();
    }

    public void command(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty())
            return;
        switch (words[0]) {
            case "block":
                Block block = blockAt(words);
                block.setType(Material.valueOf(words[4]));
                block.setData(words.length > 5 ? Byte.parseByte(words[5]) : 0);
                return;
            case "hand":
                hand = words.length > 1 ? new ItemStack(Material.valueOf(words[1]), Integer.parseInt(words[3]), Short.parseShort(words[2])) : null;
                gameMode = words.length > 4 && words[4].equals("creative") ? GameMode.CREATIVE : GameMode.SURVIVAL;
                return;
            case "click":
                Action action = words.length > 4 && words[4].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
                callEvent(new PlayerInteractEvent(this, action, hand, blockAt(words)));
                out.println("hand: " + (hand == null ? "empty" : hand.getType() + ":" + hand.getDurability() + " x" + hand.getAmount()));
                return;
            case "dispense":
                callEvent(new BlockDispenseEvent(blockAt(words), new ItemStack(Material.valueOf(words[4]), 1, Short.parseShort(words[5]))));
                return;
            case "look":
                Block looked = blockAt(words);
                out.println(words[1] + " " + words[2] + " " + words[3] + ": " + looked.getType() + ":" + looked.getData());
                return;
            default:
                out.println("unknown command: " + line);
        }
    }

    private Block blockAt(String[] words) {
        return blockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private Block blockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new StandInBlock(x, y, z));
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Takes every public @EventHandler method without checking its parameters; Bukkit rejects
        // handlers whose single parameter is not an event.
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class))
                handlers.put(method, listener);
    }

    public void callEvent(Event event) {
        for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getKey().invoke(handler.getValue(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    // A trunk of logs four high, 2x2 for a jungle tree, on air over dirt or grass
    public boolean generateTree(Location location, TreeType type) {
        int x = location.getBlockX(), y = location.getBlockY(), z = location.getBlockZ();
        Material ground = blockAt(x, y - 1, z).getType();
        if (blockAt(x, y, z).getType() != Material.AIR || ground != Material.DIRT && ground != Material.GRASS)
            return false;
        int width = type == TreeType.JUNGLE ? 2 : 1;
        for (int dx = 0; dx < width; dx++)
            for (int dz = 0; dz < width; dz++)
                for (int dy = 0; dy < 4; dy++)
                    blockAt(x + dx, y + dy, z + dz).setType(Material.LOG);
        out.println("tree " + type + " at " + x + " " + y + " " + z);
        return true;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setItemInHand(ItemStack item) {
        hand = item;
    }

    private class StandInBlock implements Block {
        private final int x, y, z;
        private Material type = Material.AIR;
        private byte data;

        StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Material getType() {
            return type;
        }

        public int getTypeId() {
            return type.getId();
        }

        public byte getData() {
            return data;
        }

        public void setType(Material type) {
            this.type = type;
            data = 0;
        }

        public void setData(byte data) {
            this.data = data;
        }

        public Block getRelative(BlockFace face) {
            return blockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
        }

        /**
         * The snapshot has no update method, so changes to its data never reach the block, unlike
         * Bukkit's BlockState.
         */
        public BlockState getState() {
            MaterialData state = type.getNewData(data);
            return () -> state;
        }

        public World getWorld() {
            return StandInServer.this;
        }

        public Location getLocation() {
            return new Location(StandInServer.this, x, y, z);
        }
    }
}
