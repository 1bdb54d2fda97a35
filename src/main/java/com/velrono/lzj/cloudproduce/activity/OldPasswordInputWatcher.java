package com.velrono.lzj.cloudproduce.activity;

/**
 * Shows the clear button of UpdatePassActivity's old password field while the field
 * holds text, and hides it once the field is empty.
 */
class OldPasswordInputWatcher extends ClearButtonWatcher {
    OldPasswordInputWatcher(UpdatePassActivity activity) {
        super(activity.clearOldPasswordButton);
    }
}
