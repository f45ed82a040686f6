// Stand-in for the game: makes AE2's cells and prints what each holds.
package net.minecraft.server;

import appeng.items.storage.BasicStorageCell;
import appeng.items.tools.powered.PortableCellItem;
import appeng.me.cells.BasicCellInventory;

/**
 * Only prints the sizes of AE2 cells, unlike the game's server entry point, which starts a server.
 */
public class Main {
    public static void main(String[] args) {
        var cell = new BasicStorageCell();
        var portable = new PortableCellItem();
        System.out.printf("storage cell: %d bytes, %d types%n", cell.getBytes(null), cell.getTotalTypes(null));
        System.out.printf("portable cell: %d bytes, %d types%n", portable.getBytes(null), portable.getTotalTypes(null));
        System.out.println("cell inventory: " + new BasicCellInventory(cell, null).getMaxItemTypes() + " types");
    }
}
