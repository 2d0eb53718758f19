/*
 * For each index, finds the smallest remaining value and swaps it in with QuickSorter.swap; when
 * it is already in place, the swap is with itself.
 */
package com.obreto.got.core;

/**
 * Selection sort in place, ascending.
 */
public class SortUtils {

    public static void sort(int[] data) {
        for (int i = 0; i < data.length - 1; i++) {
            int min = i;
            for (int j = i + 1; j < data.length; j++) {
                if (data[j] < data[min]) {
                    min = j;
                }
            }
            QuickSorter.swap(data, i, min);
        }
    }
}
