/*
 * Shifts each larger earlier element one place right and drops the value into the gap. Equal
 * values keep their order, and arrays of length 0 or 1 are left unchanged.
 */
package com.obreto.got.core;

/**
 * Insertion sort in place, ascending.
 */
public class InsertSorter {

    public static void sort(int[] data) {
        for (int i = 1; i < data.length; i++) {
            int value = data[i];
            int j = i - 1;
            while (j >= 0 && data[j] > value) {
                data[j + 1] = data[j];
                j--;
            }
            data[j + 1] = value;
        }
    }
}
