package com.velrono.lzj.cloudproduce.activity;

import android.os.Bundle;

import com.velrono.lzj.cloudproduce.R;

/**
 * 用户协议: the agreement that the register screen links to; back returns there.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
    }
}
