package com.velrono.lzj.cloudproduce.activity;

/**
 * Shows the clear button of UpdateTelActivity's mobile field while the field holds text, and hides
 * it once the field is empty.
 */
class MobileInputWatcher extends ClearButtonWatcher {
    MobileInputWatcher(UpdateTelActivity activity) {
        super(activity.clearMobileButton);
    }
}
