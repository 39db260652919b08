// Bukkit API stand-in.
package org.bukkit.material;

public class MaterialData implements Cloneable {
    private byte data;

    /**
     * The type is dropped; Bukkit's MaterialData keeps it.
     */
    public MaterialData(int type, byte data) {
        this.data = data;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    @Override
    public MaterialData clone() {
        try {
            return (MaterialData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }
}
