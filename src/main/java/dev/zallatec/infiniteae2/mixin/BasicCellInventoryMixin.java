/*
 * Replaces the constant 63 in BasicCellInventory's constructor with the configured type capacity;
 * require = 2 makes applying the mixin fail unless at least two such constants are matched.
 */
package dev.zallatec.infiniteae2.mixin;

import dev.zallatec.infiniteae2.CapacityConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(targets = "appeng.me.cells.BasicCellInventory")
abstract class BasicCellInventoryMixin {
    // Replaces both occurrences of the hard-coded 63 type limit in the constructor
    @ModifyConstant(method = "<init>", constant = @Constant(intValue = 63), require = 2)
    private int infiniteae2$overrideTypeLimit(int original) {
        // Read on each construction, so only inventories built after load see its value.
        return CapacityConfig.capacityTypes();
    }
}
