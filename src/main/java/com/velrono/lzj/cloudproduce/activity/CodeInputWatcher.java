package com.velrono.lzj.cloudproduce.activity;

/**
 * Shows the clear button of UpdateEmailActivity's verification code field while the field holds
 * text, and hides it once the field is empty.
 */
class CodeInputWatcher extends ClearButtonWatcher {
    CodeInputWatcher(UpdateEmailActivity activity) {
        super(activity.clearCodeButton);
    }
}
