// Stand-in for AE2's cell inventory, which the mod's mixin targets: its constructor caps a cell's types at 63.
package appeng.me.cells;

import appeng.items.storage.BasicStorageCell;

public class BasicCellInventory {
    private final int maxItemTypes;

    public BasicCellInventory(BasicStorageCell cell, Object stack) {
        int types = cell.getTotalTypes(stack);
        this.maxItemTypes = types > 63 ? 63 : types;
    }

    public int getMaxItemTypes() {
        return maxItemTypes;
    }
}
