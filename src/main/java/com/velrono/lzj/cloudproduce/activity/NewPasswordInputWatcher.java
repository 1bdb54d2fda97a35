package com.velrono.lzj.cloudproduce.activity;

/**
 * Shows the clear button of UpdatePassActivity's new password field while the field holds text,
 * and hides it once the field is empty.
 */
class NewPasswordInputWatcher extends ClearButtonWatcher {
    NewPasswordInputWatcher(UpdatePassActivity activity) {
        super(activity.clearNewPasswordButton);
    }
}
