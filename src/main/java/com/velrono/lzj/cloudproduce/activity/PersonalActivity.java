/*
 * Shows the stored user's name, email, mobile and logo from the values AppContext keeps, and opens
 * one edit screen for each row. Views are looked up once in onCreate, but the values are read
 * again in every onResume, so edits made on the child screens show on return. The activity
 * registers itself with ActivityCollector when it is created. One click handler serves all five
 * rows by switching on the view id.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageOptions;

/**
 * 个人资料: the stored profile, and a row each for the screens that change it.
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    public TextView usernameText, emailText, mobileText;
    public ImageView logoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ActivityCollector.getInstance().addActivity(this);

        usernameText = (TextView) findViewById(R.id.personal_username);
        emailText = (TextView) findViewById(R.id.personal_email);
        mobileText = (TextView) findViewById(R.id.personal_mobile);
        logoImage = (ImageView) findViewById(R.id.personal_logo);
        // The activity itself listens on every row, so each id set here needs a matching case in
        // onClick.
        findViewById(R.id.personal_nickname_row).setOnClickListener(this);
        findViewById(R.id.personal_email_row).setOnClickListener(this);
        findViewById(R.id.personal_mobile_row).setOnClickListener(this);
        findViewById(R.id.personal_pass_row).setOnClickListener(this);
        findViewById(R.id.personal_version_row).setOnClickListener(this);
    }

    // Shown again on every return, so a changed value appears once its screen closes.
    @Override
    protected void onResume() {
        super.onResume();
        usernameText.setText(AppContext.getString2("username", ""));
        emailText.setText(AppContext.getString2("email", ""));
        mobileText.setText(AppContext.getString2("mobile", ""));
        // The logo URL is the stored weburl prefix joined to the path DateUtils.toImagePath
        // derives from userlogo. When either value is missing, the empty default is used in its
        // place.
        ImageLoader.getInstance().displayImage(AppContext.getString2("weburl", "") + DateUtils.toImagePath(AppContext.getString2("userlogo", "")), logoImage, ImageOptions.loadPhotoOptions);
    }

    @Override
    public void onClick(View view) {
        // An id with no case falls through and does nothing.
        switch (view.getId()) {
            case R.id.personal_nickname_row:
                startActivity(new Intent(this, UpdateNicknameActivity.class));
                break;
            case R.id.personal_email_row:
                startActivity(new Intent(this, UpdateEmailActivity.class));
                break;
            case R.id.personal_mobile_row:
                startActivity(new Intent(this, UpdateTelActivity.class));
                break;
            case R.id.personal_pass_row:
                startActivity(new Intent(this, UpdatePassActivity.class));
                break;
            case R.id.personal_version_row:
                startActivity(new Intent(this, VersionsActivity.class));
                break;
        }
    }
}
