/*
 * Applies the same capacity override to the portable cell item: getBytes and getTotalTypes both
 * return the values held in CapacityConfig. The injections are cancellable and run at RETURN, so
 * the caller sees the configured number in place of the result the method computed. remap = false
 * keeps the target method names unmapped.
 */
package dev.zallatec.infiniteae2.mixin;

import dev.zallatec.infiniteae2.CapacityConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "appeng.items.tools.powered.PortableCellItem")
abstract class PortableCellItemMixin {
    @Inject(method = "getBytes", at = @At("RETURN"), cancellable = true, remap = false)
    private void infiniteae2$overrideCapacity(@Coerce Object cell, CallbackInfoReturnable<Integer> callback) {
        callback.setReturnValue(CapacityConfig.capacityBytes());
    }

    @Inject(method = "getTotalTypes", at = @At("RETURN"), cancellable = true, remap = false)
    private void infiniteae2$overrideTypeCapacity(@Coerce Object cell, CallbackInfoReturnable<Integer> callback) {
        // Returns the configured type limit for any portable cell, whatever getTotalTypes
        // computed.
        callback.setReturnValue(CapacityConfig.capacityTypes());
    }
}
