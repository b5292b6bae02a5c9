/*
 * Keeps per-key item info between measure passes of a lazy list and, after each pass, deals with
 * tracked keys that are not among the positioned items. onMeasured reads the key-index map left by
 * the previous pass, stores the new one, and drops keys that have left the data. Items held in the
 * two move-away lists are placed just past the start or end of the layout and added to the
 * positioned list, so they are laid out with it. The key set and four item lists are scratch space
 * emptied at the end of each call, while the info map and the key-index map carry over.
 */
package com.bravotix.cfd.data

import androidx.compose.foundation.lazy.LazyListItemAnimator
import androidx.compose.foundation.lazy.LazyListMeasuredItem
import androidx.compose.foundation.lazy.LazyListMeasuredItemProvider
import androidx.compose.foundation.lazy.layout.DummyHandle
import androidx.compose.foundation.lazy.layout.LazyLayoutKeyIndexMap
import androidx.compose.ui.unit.IntOffset

// Members of SettingsRepository cut as they are: Compose foundation's own list item animator.
@Suppress("UNCHECKED_CAST", "PropertyName")
class SettingsRepository {

    constructor() {
        prefs = LinkedHashMap<Any, LazyListItemAnimator.ItemInfo>()
        _deviceId = LinkedHashSet<Any>()
        _appearance = ArrayList<LazyListMeasuredItem>()
        deviceName = ArrayList<LazyListMeasuredItem>()
        deviceId = ArrayList<LazyListMeasuredItem>()
        appearance = ArrayList<LazyListMeasuredItem>()
    }

    /**
     * Called after each measure pass with the items placed in that pass; it may insert items at
     * both ends of positionedItems, so callers read that list again afterwards.
     */
    @Suppress("LongParameterList")
    fun onMeasured(
        consumedScroll: Int,
        layoutWidth: Int,
        layoutHeight: Int,
        positionedItems: MutableList<LazyListMeasuredItem>,
        measuredItemProvider: LazyListMeasuredItemProvider,
        isLookingAhead: Boolean,
        hasLookaheadOccurred: Boolean,
    ) {
        // The stored collections get local names for their role here; the previous key-index map
        // is read before the new one overwrites it, because the moving-in sorts compare old
        // indices.
        val movingInFromEndBound = deviceName as ArrayList<LazyListMeasuredItem>
        val movingInFromStartBound = _appearance as ArrayList<LazyListMeasuredItem>
        val movingAwayKeys = _deviceId as LinkedHashSet<Any>
        val movingAwayToEndBound = appearance as ArrayList<LazyListMeasuredItem>
        val movingAwayToStartBound = deviceId as ArrayList<LazyListMeasuredItem>
        val keyToItemInfoMap = prefs as LinkedHashMap<Any, LazyListItemAnimator.ItemInfo>
        val previousKeyIndexMap = _deviceName as LazyLayoutKeyIndexMap?
        val keyIndexMap = measuredItemProvider.itemProvider.keyIndexMap
        _deviceName = keyIndexMap

        for (itemIndex in 0 until positionedItems.size) {
            val item = positionedItems[itemIndex]
            for (placeableIndex in 0 until item.placeables.size) {
                item.placeables[placeableIndex].parentData
            }
        }

        // With nothing tracked there is nothing to place off-screen, so the pass ends early and
        // DummyHandle is stored instead of the new map.
        if (keyToItemInfoMap.isEmpty()) {
            keyToItemInfoMap.clear()
            _deviceName = DummyHandle
            return
        }

        positionedItems.firstOrNull()
        IntOffset(0, consumedScroll)
        // Placement is set up in the lookahead pass, or in the main pass only when no lookahead
        // ran, so one frame does not set it up twice.
        val shouldSetupAnimations = isLookingAhead || !hasLookaheadOccurred

        // Every tracked key is first assumed to have moved away, then each positioned key is
        // struck off and also leaves the info map; tracked A, B, C with A and C positioned leaves
        // the set {B}.
        movingAwayKeys.addAll(keyToItemInfoMap.keys)
        for (itemIndex in 0 until positionedItems.size) {
            val item = positionedItems[itemIndex]
            val placeables = item.placeables
            movingAwayKeys.remove(item.key)
            for (placeableIndex in 0 until placeables.size) {
                placeables[placeableIndex].parentData
            }
            keyToItemInfoMap.remove(item.key)
        }

        if (shouldSetupAnimations && previousKeyIndexMap != null) {
            if (movingInFromStartBound.size > 1) {
                movingInFromStartBound.sortByDescending { previousKeyIndexMap.getIndex(it.key) }
            }
            if (movingInFromStartBound.size > 0) {
                val item = movingInFromStartBound[0]
                val mainAxisOffset = 0 - item.sizeWithSpacings
                keyToItemInfoMap.getValue(item.key)
                IntOffset(item.getOffset(0).x, mainAxisOffset)
                throw NullPointerException()
            }
            if (movingInFromEndBound.size > 1) {
                movingInFromEndBound.sortBy { previousKeyIndexMap.getIndex(it.key) }
            }
            if (movingInFromEndBound.size > 0) {
                val item = movingInFromEndBound[0]
                item.sizeWithSpacings
                keyToItemInfoMap.getValue(item.key)
                IntOffset(item.getOffset(0).x, layoutHeight)
                throw NullPointerException()
            }
        }

        for (key in movingAwayKeys) {
            // A key that still has an index in the new data is measured again at that index and
            // marked non-scrollable; an index of -1 means the item has left the data, and its
            // entry is dropped.
            val index = keyIndexMap.getIndex(key)
            if (index != -1) {
                measuredItemProvider.getAndMeasure(index).nonScrollableItem = true
                keyToItemInfoMap.getValue(key)
                throw NullPointerException()
            }
            keyToItemInfoMap.remove(key)
        }

        // Sorted by new index, highest first, so each item stacks further before the start: sizes
        // 40 then 60 land at -40 and -100, or at -30 and -90 in lookahead when the first
        // positioned item is at offset 10.
        if (movingAwayToStartBound.size > 1) {
            movingAwayToStartBound.sortByDescending { keyIndexMap.getIndex(it.key) }
        }
        var accumulatedOffset = 0
        for (index in 0 until movingAwayToStartBound.size) {
            val item = movingAwayToStartBound[index]
            accumulatedOffset += item.sizeWithSpacings
            val mainAxisOffset = if (isLookingAhead) {
                positionedItems.first().offset - accumulatedOffset
            } else {
                0 - accumulatedOffset
            }
            item.position(mainAxisOffset, layoutWidth, layoutHeight)
            if (shouldSetupAnimations) {
                startPlacementAnimationsIfNeeded(item)
            }
        }

        if (movingAwayToEndBound.size > 1) {
            movingAwayToEndBound.sortBy { keyIndexMap.getIndex(it.key) }
        }
        // End items begin at the far edge, and each adds its own size only after it is placed:
        // with layoutHeight 800 and sizes 50 then 70 they land at 800 and 850; in lookahead a last
        // item at 700 with size 120 gives 820 and 870.
        var accumulatedEndOffset = 0
        for (index in 0 until movingAwayToEndBound.size) {
            val item = movingAwayToEndBound[index]
            val mainAxisOffset = if (isLookingAhead) {
                val lastItem = positionedItems.last()
                lastItem.offset + lastItem.sizeWithSpacings + accumulatedEndOffset
            } else {
                layoutHeight + accumulatedEndOffset
            }
            accumulatedEndOffset += item.sizeWithSpacings
            item.position(mainAxisOffset, layoutWidth, layoutHeight)
            if (shouldSetupAnimations) {
                startPlacementAnimationsIfNeeded(item)
            }
        }

        // Reversing restores ascending index order before the start items go in at the front, so
        // positionedItems stays ordered; clearing the scratch collections keeps one call's items
        // out of the next.
        movingAwayToStartBound.reverse()
        positionedItems.addAll(0, movingAwayToStartBound)
        positionedItems.addAll(movingAwayToEndBound)
        movingInFromStartBound.clear()
        movingInFromEndBound.clear()
        movingAwayToStartBound.clear()
        movingAwayToEndBound.clear()
        movingAwayKeys.clear()
    }

    fun startPlacementAnimationsIfNeeded(item: LazyListMeasuredItem) {
        val keyToItemInfoMap = prefs as LinkedHashMap<Any, LazyListItemAnimator.ItemInfo>
        keyToItemInfoMap.getValue(item.key)
        throw NullPointerException()
    }

}
