/*
 * Lomuto partitioning: the last element is the pivot, smaller values are swapped to the front, and
 * the pivot then lands at border, its final place. An empty array gives high -1 and returns at
 * once.
 */
package com.obreto.got.core;

/**
 * Quicksort in place, ascending.
 */
public class QuickSorter {

    public static void sort(int[] data) {
        sort(data, 0, data.length - 1);
    }

    public static void sort(int[] data, int low, int high) {
        if (low >= high) {
            return;
        }
        // For {3, 1, 2} the pivot is 2 and only 1 is smaller, so 1 swaps to index 0 and border
        // becomes 1; the final swap gives {1, 2, 3}.
        int pivot = data[high];
        int border = low;
        for (int i = low; i < high; i++) {
            if (data[i] < pivot) {
                swap(data, i, border++);
            }
        }
        swap(data, border, high);
        sort(data, low, border - 1);
        sort(data, border + 1, high);
    }

    public static void swap(int[] data, int i, int j) {
        int value = data[i];
        data[i] = data[j];
        data[j] = value;
    }
}
