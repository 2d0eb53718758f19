/*
 * Checks that QuickSorter, SortUtils and InsertSorter each sort in place, turning shuffled,
 * reversed and already sorted input with duplicates and negatives into the same expected order.
 */
package com.obreto.got.core;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SortersTest {

    @Test
    public void eachSorterOrdersInPlaceWithDuplicatesAndNegatives() {
        int[] expected = {-7, -3, 0, 2, 2, 5, 9, 12};
        int[][] inputs = {{5, 2, -3, 12, 0, 2, 9, -7}, {12, 9, 5, 2, 2, 0, -3, -7}, {-7, -3, 0, 2, 2, 5, 9, 12}};
        for (int[] input : inputs) {
            // Each sorter gets its own clone, so no sorter is handed an array that another sorter
            // has already ordered.
            int[] quick = input.clone();
            int[] select = input.clone();
            int[] insert = input.clone();
            QuickSorter.sort(quick);
            SortUtils.sort(select);
            InsertSorter.sort(insert);
            assertArrayEquals(expected, quick);
            assertArrayEquals(expected, select);
            assertArrayEquals(expected, insert);
        }
        // Empty arrays are sorted but not checked, so these pass as long as no sorter throws on
        // length zero.
        QuickSorter.sort(new int[0]);
        SortUtils.sort(new int[0]);
        InsertSorter.sort(new int[0]);
    }
}
