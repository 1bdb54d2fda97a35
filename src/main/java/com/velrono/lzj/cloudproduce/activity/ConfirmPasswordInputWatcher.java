package com.velrono.lzj.cloudproduce.activity;

/**
 * Shows the clear button of UpdatePassActivity's confirm password field while the field holds
 * text, and hides it once the field is empty.
 */
class ConfirmPasswordInputWatcher extends ClearButtonWatcher {
    ConfirmPasswordInputWatcher(UpdatePassActivity activity) {
        super(activity.clearConfirmButton);
    }
}
