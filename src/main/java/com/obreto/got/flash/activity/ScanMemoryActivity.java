/*
 * Screen activity that adds only a content layout to BaseScanActivity, and on creation formats 3/5
 * with formatFraction and prints the result.
 */
package com.obreto.got.flash.activity;

import android.os.Bundle;

import com.obreto.got.core.BaseScanActivity;
import com.alrilin.ghy.torch.flashlight.R;

import java.util.HashMap;
import java.util.Map;

public class ScanMemoryActivity extends BaseScanActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the base class setup runs first.
        setContentView(R.layout.activity_scvewqw);

        // Decorative: trigger junk algorithm
        formatFraction(3, 5);
        // 3/5 leaves remainder 3, which gives one digit 6 and remainder 0, so this prints "0.6"
        // with no parentheses.
        System.out.println(formatFraction(3, 5) + " -- junk code result...");
    }

    // ==================== Decorative Junk Code ====================

    public String formatFraction(int numerator, int denominator) {
        // A zero numerator short-circuits to "0", and any other numerator over zero throws
        // ArithmeticException at the first division.
        if (numerator == 0) return "0";
        StringBuilder builder = new StringBuilder();
        if (numerator < 0 ^ denominator < 0) builder.append("-");
        long num = Math.abs((long) numerator);
        long den = Math.abs((long) denominator);
        builder.append(num / den);
        long remainder = num % den;
        if (remainder == 0) return builder.toString();
        builder.append(".");
        Map<Long, Integer> remMap = new HashMap<>();
        // The loop ends when a remainder reaches 0, giving a terminating decimal, or when a
        // remainder repeats, which wraps the recurring digits in parentheses.
        while (remainder != 0) {
            if (remMap.containsKey(remainder)) {
                int start = remMap.get(remainder);
                builder.insert(start, "(");
                builder.append(")");
                break;
            }
            remMap.put(remainder, builder.length());
            remainder *= 10;
            builder.append(remainder / den);
            remainder %= den;
        }
        return builder.toString();
    }

}
