/*
 * Drives the bonemeal plug-in end to end: each run builds a fresh StandInServer, loads the plug-in
 * from the plugin.yml on the test class path, and replays block, hand, click, dispense and look
 * lines. All server output is captured, so each assertion compares the exact sequence of hand
 * reports, tree messages and type:data lines. Block data in the scripts follows the bit layouts of
 * the material classes, worked through below.
 */
package dranerio.mc.bukkit.bonemeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;
import org.junit.Test;
import standin.StandInServer;

public class BonemealTweaksTest {

    /**
     * Replaced by every run call; kept so a test can disable the plug-in that run loaded.
     */
    private StandInServer server;

    // Loads the plug-in as the start does and returns what the typed lines print
    private String run(String script) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        server = new StandInServer(new PrintStream(out, true));
        // Uses the test class loader, so plugin.yml and the plug-in class must be on the test
        // class path.
        server.load(getClass().getClassLoader());
        for (String line : script.split("\n"))
            server.command(line);
        // Trimmed, so expected strings carry no trailing newline.
        return out.toString().trim();
    }

    @Test
    public void loadsFromPluginYmlEnablesListensAndDisables() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        // Plug-in loggers are looked up by class name, so this handler receives the enable and
        // disable messages.
        Logger logger = Logger.getLogger(BonemealTweaks.class.getName());
        logger.addHandler(handler);
        assertEquals("hand: empty", run("block 0 0 0 CROPS\nhand INK_SACK 15 1\nclick 0 0 0"));
        server.disable();
        logger.removeHandler(handler);
        // StreamHandler buffers its output, so the log may be empty until flushed.
        handler.flush();
        // (?s) lets .* cross the newlines SimpleFormatter writes, and the pattern requires
        // enabling before disabling.
        assertTrue(log.toString().matches("(?s).*Plugin Enabled.*Plugin Disabled.*"));
    }

    @Test
    public void saplingGrowsItsSpeciesTree() {
        // Sapling data 2 is species index 2, BIRCH; one of three bonemeal is spent.
        assertEquals("tree BIRCH at 0 64 0\nhand: INK_SACK:15 x2",
                run("block 0 63 0 DIRT\nblock 0 64 0 SAPLING 2\nhand INK_SACK 15 3\nclick 0 64 0"));
    }

    @Test
    public void jungleSquareGrowsFromNorthWestCornerWhicheverIsClicked() {
        // All four saplings have data 3, JUNGLE, and only 0 -1 0 is dirt, yet each clicked corner
        // must give the tree at 0 0 0, the lowest x and z.
        for (String corner : new String[]{"0 0 0", "1 0 0", "0 0 1", "1 0 1"})
            assertEquals("tree JUNGLE at 0 0 0\nhand: INK_SACK:15 x1", run("block 0 -1 0 DIRT\nblock 0 0 0 SAPLING 3\n"
                    + "block 1 0 0 SAPLING 3\nblock 0 0 1 SAPLING 3\nblock 1 0 1 SAPLING 3\nhand INK_SACK 15 2\nclick " + corner));
    }

    /**
     * The first crop starts at data 1 and the second at 0; two clicks spend both bonemeal, leaving
     * the first at 7 and the second at the given ripe value.
     */
    private void assertRipen(String first, String second, int ripe) {
        assertEquals("hand: INK_SACK:15 x1\nhand: empty\n0 0 0: " + first + ":7\n1 0 0: " + second + ":" + ripe, run("block 0 0 0 " + first
                + " 1\nblock 1 0 0 " + second + "\nhand INK_SACK 15 2\nclick 0 0 0\nclick 1 0 0\nlook 0 0 0\nlook 1 0 0"));
    }

    @Test
    public void wheatAndNetherWartRipen() {
        assertRipen("CROPS", "NETHER_WARTS", 3);
    }

    @Test
    public void carrotsAndPotatoesRipen() {
        assertRipen("CARROT", "POTATO", 7);
    }

    @Test
    public void stemRipensThenGrowsItsFruit() {
        // Stem data 5 ripens to 7 first; the second click puts the melon north over grass, not
        // east over dirt.
        assertEquals("hand: INK_SACK:15 x2\n0 0 0: MELON_STEM:7\nhand: INK_SACK:15 x1\n0 0 -1: MELON_BLOCK:0",
                run("block 0 0 0 MELON_STEM 5\nblock 0 -1 -1 GRASS\nblock 1 -1 0 DIRT\nhand INK_SACK 15 3\nclick 0 0 0\nlook 0 0 0\nclick 0 0 0\nlook 0 0 -1"));
    }

    @Test
    public void cocoaPodGrowsLargeAndKeepsItsFacing() {
        // Data 6 is size 6>>2 = 1 (MEDIUM) with facing bits 2; LARGE is size 2, so 2<<2 | 2 = 10.
        assertEquals("hand: empty\n0 0 0: COCOA:10", run("block 0 0 0 COCOA 6\nhand INK_SACK 15 1\nclick 0 0 0\nlook 0 0 0"));
    }

    @Test
    public void survivalUsesOneBonemealAndCreativeNone() {
        assertEquals("hand: empty\nhand: INK_SACK:15 x1\n1 0 0: CROPS:7",
                run("block 0 0 0 CROPS\nblock 1 0 0 CROPS\nhand INK_SACK 15 1\nclick 0 0 0\nhand INK_SACK 15 1 creative\nclick 1 0 0\nlook 1 0 0"));
    }

    @Test
    public void dispenserGrowsTheBlockItFaces() {
        // Data 3 indexes BlockFace SOUTH, so 0 0 1 is the target; dye 4 and dirt change nothing,
        // and 0 0 -1 behind stays seeded.
        assertEquals("0 0 1: CROPS:0\n0 0 1: CROPS:7\n0 0 -1: CROPS:0", run("block 0 0 0 DISPENSER 3\nblock 0 0 1 CROPS\nblock 0 0 -1 CROPS\n"
                + "dispense 0 0 0 INK_SACK 4\ndispense 0 0 0 DIRT 0\nlook 0 0 1\ndispense 0 0 0 INK_SACK 15\nlook 0 0 1\nlook 0 0 -1"));
    }

    @Test
    public void saplingWhereNoTreeFitsStaysAsItWas() {
        // No bonemeal is spent: the birch sapling (10 & 3 = 2) and the jungle square stand on
        // stone, and the lone jungle sapling has air below.
        assertEquals("hand: INK_SACK:15 x1\nhand: INK_SACK:15 x1\nhand: INK_SACK:15 x1\n0 0 0: SAPLING:10\n5 0 0: SAPLING:11\n"
                + "8 0 0: SAPLING:11\n7 0 1: SAPLING:11", run("block 0 -1 0 STONE\n"
                + "block 0 0 0 SAPLING 10\nblock 5 0 0 SAPLING 11\nblock 7 -1 0 STONE\nblock 7 0 0 SAPLING 3\nblock 8 0 0 SAPLING 11\n"
                + "block 7 0 1 SAPLING 11\nblock 8 0 1 SAPLING 3\nhand INK_SACK 15 1\nclick 0 0 0\nclick 5 0 0\nclick 7 0 0\n"
                + "look 0 0 0\nlook 5 0 0\nlook 8 0 0\nlook 7 0 1"));
    }

    @Test
    public void grownPlantsUseNoBonemealAndFruitTakesFirstOpenSide() {
        // Ripe wheat, large cocoa (9 >> 2 = 2) and a stem with no fitting ground spend nothing;
        // with soil east and dirt south the pumpkin goes east.
        assertEquals("hand: INK_SACK:15 x2\nhand: INK_SACK:15 x2\nhand: INK_SACK:15 x2\nhand: INK_SACK:15 x1\n"
                + "7 0 -1: AIR:0\n8 0 0: PUMPKIN:0\n7 0 1: AIR:0", run("block 0 0 0 CROPS 7\nblock 1 0 0 COCOA 9\n"
                + "block 7 0 0 PUMPKIN_STEM 7\nblock 7 -1 -1 STONE\nhand INK_SACK 15 2\nclick 0 0 0\nclick 1 0 0\nclick 7 0 0\n"
                + "block 8 -1 0 SOIL\nblock 7 -1 1 DIRT\nclick 7 0 0\nlook 7 0 -1\nlook 8 0 0\nlook 7 0 1"));
    }

    @Test
    public void nothingGrowsWithoutARightClickOfBonemealOnAGrowingBlock() {
        // A left click, a non-white dye, an empty hand and a click on air all leave the crop at 0.
        assertEquals("hand: INK_SACK:15 x1\nhand: INK_SACK:4 x1\nhand: empty\nhand: INK_SACK:15 x1\n0 0 0: CROPS:0",
                run("block 0 0 0 CROPS\nhand INK_SACK 15 1\nclick 0 0 0 left\nhand INK_SACK 4 1\nclick 0 0 0\n"
                        + "hand\nclick 0 0 0\nhand INK_SACK 15 1\nclick 1 0 0\nlook 0 0 0"));
    }
}
