package com.velrono.lzj.cloudproduce.activity;

/**
 * Shows the clear button of UpdateTelActivity's verification code field while the field holds
 * text, and hides it once the field is empty.
 */
class MobileCodeInputWatcher extends ClearButtonWatcher {
    MobileCodeInputWatcher(UpdateTelActivity activity) {
        super(activity.clearCodeButton);
    }
}
