/*
 * Attaches an input filter to an EditText that drops typed spaces.
 */
package com.alnolia.bangtiao.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class PasswordInputHelper {

    // 不能输入空格
    public static void addNoSpaceFilter(EditText ev){
        InputFilter noSpaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only input whose whole source is exactly one space is dropped. Returning null
                // keeps the input as typed, so a multi-character insertion that contains a space
                // is kept unchanged.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the field, such as a length limit, with this
        // single one.
        ev.setFilters(new InputFilter[]{noSpaceFilter});
    }
}
