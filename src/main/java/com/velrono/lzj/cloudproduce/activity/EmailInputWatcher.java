package com.velrono.lzj.cloudproduce.activity;

/**
 * Shows the clear button of UpdateEmailActivity's email field while the field holds text, and
 * hides it once the field is empty.
 */
class EmailInputWatcher extends ClearButtonWatcher {
    EmailInputWatcher(UpdateEmailActivity activity) {
        super(activity.clearEmailButton);
    }
}
