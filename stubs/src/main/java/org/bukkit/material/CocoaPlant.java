// Bukkit API stand-in.
package org.bukkit.material;

public class CocoaPlant extends MaterialData {
    public enum CocoaPlantSize { SMALL, MEDIUM, LARGE }

    public CocoaPlant(int type, byte data) {
        super(type, data);
    }

    public CocoaPlantSize getSize() {
        // Size bits 3 throw here; Bukkit reads them as LARGE.
        return CocoaPlantSize.values()[getData() >> 2 & 3];
    }

    public void setSize(CocoaPlantSize size) {
        setData((byte) (getData() & 3 | size.ordinal() << 2));
    }
}
