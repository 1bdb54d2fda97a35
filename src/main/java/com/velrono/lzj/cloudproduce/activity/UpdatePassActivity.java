/*
 * Lets a logged-in user change their password. It collects the old password, the new one and the
 * confirmation, and after local checks sends all three with the user id to the AccountService
 * ResetUserPwdByUid call in an AsyncTask. The phone number bound to the account is shown for
 * reference. When the service answers "Yes", the new password is saved in AppContext under
 * "password" and the user is taken to PersonalActivity.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatePassActivity extends BaseActivity implements View.OnClickListener{
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public ImageView clearOldPasswordButton;
    public ImageView clearNewPasswordButton;
    public ImageView clearConfirmButton;
    public Button submitButton;
    public ImageView backButton;
    public TextView phoneLabel;
    public String pendingText="";//临时文本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pass);
        ActivityCollector.getInstance().addActivity(this);
        phoneLabel= (TextView) findViewById(R.id.tel);
        // Shows the stored number under key "mobile", or an empty number if none is stored.
        phoneLabel.setText("您绑定的手机为:"+AppContext.getString2("mobile",""));
        oldPasswordInput= (EditText) findViewById(R.id.yzm);
        newPasswordInput= (EditText) findViewById(R.id.xmm);
        confirmPasswordInput= (EditText) findViewById(R.id.zcxmm);

        clearOldPasswordButton = (ImageView) findViewById(R.id.tips1);
        clearNewPasswordButton = (ImageView) findViewById(R.id.tips2);

        clearConfirmButton = (ImageView) findViewById(R.id.tips3);

        submitButton= (Button) findViewById(R.id.regist);
        backButton = (ImageView) findViewById(R.id.back);


        backButton.setOnClickListener(this);
        clearOldPasswordButton.setOnClickListener(this);
        clearNewPasswordButton.setOnClickListener(this);
        clearConfirmButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        oldPasswordInput.addTextChangedListener(new OldPasswordInputWatcher(this));
        newPasswordInput.addTextChangedListener(new NewPasswordInputWatcher(this));
        confirmPasswordInput.addTextChangedListener(new ConfirmPasswordInputWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tips1:
                oldPasswordInput.setText("");
                break;
            case R.id.tips2:
                newPasswordInput.setText("");
                break;
            case R.id.tips3:
                confirmPasswordInput.setText("");
                break;
            case R.id.regist:
                // All three fields must be non-empty before lengths are checked. Any field of 4 or
                // fewer characters gets the length message, and a length of 5 passes. For example,
                // "12345" is accepted while "1234" is rejected.
                if (!oldPasswordInput.getText().toString().equals("") && !newPasswordInput.getText().toString().equals("") && !confirmPasswordInput.getText().toString().equals("")) {
                    if (oldPasswordInput.getText().toString().length() < 5 || newPasswordInput.getText().toString().length() < 5 || confirmPasswordInput.getText().toString().length() < 5) {
                        showMessage("密码长度要大于5");
                    } else {
                        // The new and confirm fields are not compared here. Both are sent to the
                        // service, as pwd and sPwd.
                        new ResetPasswordTask(this).execute(new String[]{""});
                    }
                } else {
                    showMessage("请填写完整");
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    class ResetPasswordTask extends AsyncTask {
        Context context;

        public ResetPasswordTask(Context context) {
            this.context = context;
            // Shows the loading indicator synchronously when the task is created. It is hidden in
            // the finally block of handlePasswordResetResult.
            showLoading(this.context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runRequest((String[]) params);

        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            handlePasswordResetResult((String) result);

        }

        protected String runRequest(String... inputParams) {
            String returnData = null;
            try {
                returnData = requestPasswordReset();
            } catch (Exception e) {
            }
            return returnData;
        }

        /**
         * 结果处理
         */
        @SuppressLint("SimpleDateFormat")
        protected void handlePasswordResetResult(String paramResult) {
            try{

                // A null reply from runRequest or an empty reply from requestPasswordReset fails
                // to parse and lands in the catch branch.
                JSONObject res = new JSONObject(paramResult);
                if(res.getString("Result").equals("Yes")){
                    showMessage("修改成功！");
                    // Stores the new password text as read from the field when the reply arrives,
                    // not when the request was sent.
                    AppContext.putString("password",newPasswordInput.getText().toString());
                    // Success opens PersonalActivity and closes this screen. A failure keeps the
                    // user here with the service's "Message".
                    Intent intent = new Intent(UpdatePassActivity.this,PersonalActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    showMessage(res.getString("Message"));
                }

            }catch(Exception ex){
                System.out.println(ex.getMessage());
                showMessage("网络不稳定,请稍后再试");

            }finally{
                // Runs on every outcome, so the loading indicator is always dismissed.
                hideLoading(context);
            }
        }

        protected String requestPasswordReset() {

            JSONObject param = new JSONObject();
            String result = "";
            try {
                // Sends the uid, the old password, the new password and the confirmation. The
                // field texts are read on the background thread at send time. Any exception leaves
                // the result as an empty string.
                param.put("uid", AppContext.getString2("userid",""));
                param.put("oldpwd",oldPasswordInput.getText().toString());
                param.put("pwd",newPasswordInput.getText().toString());
                param.put("sPwd",confirmPasswordInput.getText().toString());

                result = WebServiceClient.callWebService("AccountService.asmx","ResetUserPwdByUid",param.toString());
            } catch (Exception e) {e.printStackTrace();}
            return result;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update_pass, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
