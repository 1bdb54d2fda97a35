/*
 * Lets the user replace the bound mobile number. The screen shows the stored number, and
 * GetVCodeTask asks AccountService for a code for the typed number, keeping the code the server
 * returns in verifyCode. The submit button compares the typed code against that value before
 * EditMobileTask posts newMobile; on success the new number is written to the mobile preference
 * and the screen closes. The click handler and both tasks share verifyCode and newMobile, so a
 * code must be requested before submitting can pass.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import org.json.JSONObject;

public class UpdateTelActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton, clearMobileButton, clearCodeButton;
    public Button getCodeButton, registerButton;
    public EditText mobileEdit, verifyCodeEdit;
    public TextView telText;

    /**
     * Holds the code the server returned for the last successful request. Empty means no code is
     * pending, and the submit check treats that as a failure.
     */
    public String verifyCode = "";
    /**
     * The number the code was last requested for. EditMobileTask posts this value, not the field's
     * later text.
     */
    public String newMobile = "";
    public boolean enabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_tel);

        ActivityCollector.getInstance().addActivity(this);

        telText = (TextView) findViewById(R.id.tel);
        // Reads the stored number with an empty default, so a missing preference shows only the
        // label.
        telText.setText("您绑定的手机为:" + AppContext.getPreference("mobile", ""));

        mobileEdit = (EditText) this.findViewById(R.id.xhm);
        verifyCodeEdit = (EditText) this.findViewById(R.id.zcyzm);
        clearMobileButton = (ImageView) this.findViewById(R.id.tips2);
        clearCodeButton = (ImageView) this.findViewById(R.id.tips3);
        getCodeButton = (Button) this.findViewById(R.id.zchqyzm);
        registerButton = (Button) this.findViewById(R.id.regist);
        backButton = (ImageView) this.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        clearMobileButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        mobileEdit.addTextChangedListener(new MobileInputWatcher(this));
        verifyCodeEdit.addTextChangedListener(new MobileCodeInputWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tips2:
                mobileEdit.setText("");
                break;
            case R.id.tips3:
                verifyCodeEdit.setText("");
                break;
            case R.id.zchqyzm:
                // Requests a code only for non-empty text that DateUtils.isMobileNumber accepts;
                // anything else just shows an error.
                if (!mobileEdit.getText().toString().equals("") && DateUtils.isMobileNumber(mobileEdit.getText().toString())) {
                    newMobile = mobileEdit.getText().toString();
                    // a code sent to an earlier number does not prove this one
                    verifyCode = "";
                    // The number is passed as the first task argument, which requestVCode reads as
                    // params[0].
                    new GetVCodeTask(this).execute(new String[]{mobileEdit.getText().toString()});
                } else {
                    showMessage("请填入正确的手机号码");
                }
                break;
            case R.id.regist:
                // an empty stored code means no code has been sent yet
                if (!verifyCode.equals("") && verifyCodeEdit.getText().toString().equals(verifyCode)) {
                    // The code check runs first, so a wrong code is reported even when the number
                    // field is empty.
                    if (!mobileEdit.getText().toString().equals("")) {
                        // The String[] argument matters: doInBackground casts the varargs array to
                        // String[], and that cast would fail for a plain Object[].
                        new UpdateTelActivity.EditMobileTask(this).execute(new String[]{""});
                    } else {
                        showMessage("手机号不能为空");
                    }
                } else {
                    showMessage("验证码错误");
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update_tel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action taken.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the new number for the current user and applies the reply on the main thread.
     */
    class EditMobileTask extends AsyncTask {
        Context context;

        public EditMobileTask(Context context) {
            this.context = context;
            // The progress dialog opens as soon as the task is built, before execute.
            // handleEditMobileResult closes it in its finally block whatever the outcome.
            UpdateTelActivity.this.showProgress(context);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return executeInBackground((String[]) args);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            handleEditMobileResult((String) result);
        }

        /**
         * Exceptions are swallowed here; postEditMobile already returns an empty string when the
         * call fails.
         */
        protected String executeInBackground(String... params) {
            String resultString = null;
            try {
                resultString = postEditMobile();
            } catch (Exception ex) {
            }
            return resultString;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleEditMobileResult(String resultString) {
            try {
                // An empty or malformed reply makes this parse throw, which falls to the catch and
                // shows the network message.
                JSONObject result = new JSONObject(resultString);
                // Only a Result of exactly Yes counts as success; any other value shows the
                // server's Message text.
                if (result.getString("Result").equals("Yes")) {
                    // The preference is updated only after the server accepts, so telText shows
                    // the new number the next time the screen is built.
                    AppContext.putPreference("mobile", newMobile);
                    finish();
                } else {
                    UpdateTelActivity.this.showMessage(result.getString("Message"));
                }

            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                UpdateTelActivity.this.showMessage("网络不稳定,请稍后再试");
            } finally {
                UpdateTelActivity.this.hideProgress(context);
            }
        }

        protected String postEditMobile() {
            JSONObject param = new JSONObject();
            String resultString = "";
            try {
                // The user id comes from the userid preference with an empty default, so a request
                // is still sent when no id is stored.
                param.put("uid", AppContext.getPreference("userid", ""));
                param.put("mobile", newMobile);
                resultString = WebServiceClient.callWebService("AccountService.asmx", "EditMobile", param.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return resultString;
        }
    }

    /**
     * Asks the server to send a verification code to a number and stores the code it returns.
     * Unlike EditMobileTask, it shows no progress dialog.
     */
    class GetVCodeTask extends AsyncTask {
        Context context;

        public GetVCodeTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The same cast rule as EditMobileTask applies: callers must pass a String[], and its
            // first element is the number.
            return requestVCode((String[]) params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            handleVCodeResult((String) result);
        }

        protected String requestVCode(String... params) {
            String resultString = null;
            try {
                resultString = postVCodeRequest(params[0]);
            } catch (Exception ex) {
            }
            return resultString;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleVCodeResult(String resultString) {
            try {
                try {
                    JSONObject result = new JSONObject(resultString);
                    if (result.getString("Result").equals("Yes")) {
                        // The server returns the code itself, so the submit check is a local
                        // string comparison against this value.
                        verifyCode = result.getString("VCode");
                        UpdateTelActivity.this.showMessage("验证码已发送至您手机中");
                    } else {
                        // A refused request clears the code, so submitting cannot pass until a
                        // later request succeeds.
                        verifyCode = "";
                        UpdateTelActivity.this.showMessage(result.getString("Message"));
                    }

                } catch (Exception ex) {
                    // An empty or malformed reply lands here. verifyCode stays empty because the
                    // click handler cleared it before starting this task.
                    System.out.println(ex.getMessage());
                    UpdateTelActivity.this.showMessage("网络不稳定,请稍后再试");
                }
            } finally {

            }
        }

        protected String postVCodeRequest(String mobile) {
            JSONObject param = new JSONObject();
            String resultString = "";
            try {
                param.put("mobile", mobile);
                param.put("type", "2");
                param.put("userId", AppContext.getPreference("userid", ""));
                resultString = WebServiceClient.callWebService("AccountService.asmx", "GetMobileCode", param.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return resultString;
        }
    }
}
