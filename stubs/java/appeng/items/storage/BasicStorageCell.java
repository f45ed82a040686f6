// Stand-in for AE2's storage cell item, which the mod's mixin targets: a 1k cell.
package appeng.items.storage;

public class BasicStorageCell {
    public int getBytes(Object stack) {
        return 1024;
    }

    public int getTotalTypes(Object stack) {
        return 63;
    }
}
