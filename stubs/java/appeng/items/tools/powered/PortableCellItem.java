// Stand-in for AE2's portable cell item, which the mod's mixin targets: a 1k cell.
package appeng.items.tools.powered;

public class PortableCellItem {
    public int getBytes(Object stack) {
        return 1024;
    }

    public int getTotalTypes(Object stack) {
        return 63;
    }
}
