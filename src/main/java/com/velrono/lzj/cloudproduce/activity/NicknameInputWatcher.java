package com.velrono.lzj.cloudproduce.activity;

/**
 * Shows the clear button of UpdateNicknameActivity's nickname field while the field holds text,
 * and hides it once the field is empty.
 */
class NicknameInputWatcher extends ClearButtonWatcher {
    NicknameInputWatcher(UpdateNicknameActivity activity) {
        super(activity.clearNicknameButton);
    }
}
