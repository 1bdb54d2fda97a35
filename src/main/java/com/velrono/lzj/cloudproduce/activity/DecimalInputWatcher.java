/*
 * Limits a decimal entry in EnquireActivityActivity to two digits after the point by deleting the
 * character just past the second decimal place.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DecimalInputWatcher implements TextWatcher {
    final EnquireActivityActivity activity;
    DecimalInputWatcher(EnquireActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable et) {
        String s = et.toString();
        int posDot = s.indexOf(".");

        if (posDot >= 0) {
            // For "12.345" the dot is at 2 and three digits follow it, so the character at index 5
            // is removed, giving "12.34". The edit calls this watcher again, and that second call
            // stops because only two digits remain.
            if (s.length() - posDot - 1 > 2) {
                et.delete(posDot + 3, posDot + 4);
            }
        }
    }
}
