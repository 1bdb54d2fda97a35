package com.velrono.lzj.cloudproduce.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of UpdateNicknameActivity's nickname field while the field holds text,
 * and hides it once the field is empty.
 */
class NicknameInputWatcher implements TextWatcher {
    final UpdateNicknameActivity activity;

    NicknameInputWatcher(UpdateNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearNicknameButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
