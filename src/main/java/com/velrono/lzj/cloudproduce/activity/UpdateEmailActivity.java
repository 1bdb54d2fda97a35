/*
 * Lets the user bind a new email address in two steps. First it asks the AccountService
 * GetEmailCode call to send a code to the entered address, and keeps the returned code with the
 * address it went to. On submit it compares the typed code and the current email field with those
 * two stored values, and only then calls EditEmail. Each network call runs in an AsyncTask:
 * doInBackground builds the JSON request, and onPostExecute parses the JSON reply on the UI
 * thread. A successful change saves the email in AppContext and opens PersonalActivity.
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
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import org.json.JSONObject;

/**
 * 绑定邮箱设置
 */
public class UpdateEmailActivity extends BaseActivity implements View.OnClickListener{
    public EditText codeInput;
    public EditText emailInput;
    public ImageView clearEmailButton;
    public ImageView clearCodeButton;
    public Button getCodeButton;
    public Button submitButton;
    public ImageView backButton;
    public TextView emailLabel;
    /**
     * An empty value means no usable code is held, and submit refuses while it is empty. It is
     * cleared before each new request and again when the service answers anything other than
     * "Yes".
     */
    public String verificationCode="";//验证码
    public String codeEmail="";//验证码发往的邮箱

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_email);
        ActivityCollector.getInstance().addActivity(this);

        emailLabel= (TextView) findViewById(R.id.email);
        // Reads the stored address under key "email", so the label shows an empty address if none
        // was saved.
        emailLabel.setText("您当前的绑定邮箱为:"+AppContext.getString2("email",""));
        codeInput= (EditText) findViewById(R.id.yzm);
        emailInput= (EditText) findViewById(R.id.xmm);

        clearEmailButton = (ImageView) findViewById(R.id.tips1);
        clearCodeButton = (ImageView) findViewById(R.id.tips2);

        getCodeButton= (Button) findViewById(R.id.hqyzm);
        submitButton= (Button) findViewById(R.id.regist);
        backButton = (ImageView) findViewById(R.id.back);


        backButton.setOnClickListener(this);
        clearEmailButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        codeInput.addTextChangedListener(new CodeInputWatcher(this));
        emailInput.addTextChangedListener(new EmailInputWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tips1:
                emailInput.setText("");
                break;
            case R.id.tips2:
                codeInput.setText("");
                break;
            case R.id.hqyzm:
                // An empty field and a malformed address both get the same prompt; isValidEmail
                // only runs on non-empty text.
                if (!emailInput.getText().toString().equals("")) {
                    if(DateUtils.isValidEmail(emailInput.getText().toString())){
                        // The old code is cleared before the request starts, so a submit made
                        // while the request is pending gets the "get a code first" prompt instead
                        // of matching a stale code.
                        verificationCode="";
                        codeEmail=emailInput.getText().toString();
                        new GetEmailCodeTask(this).execute(new String[]{""});
                    }else{
                        showMessage("请输入正确邮箱");
                    }
                } else {
                    showMessage("请输入正确邮箱");
                }
                break;
            case R.id.regist:
                // No code held yet, either because none was requested or because the last request
                // failed.
                if(verificationCode.equals("")){
                    showMessage("请先获取验证码");
                }else{
                    // Both conditions must hold together: the typed code equals the one from the
                    // service, and the address has not changed since the code was requested.
                    if(codeInput.getText().toString().equals(verificationCode)
                            && emailInput.getText().toString().equals(codeEmail)){
                        if(!emailInput.getText().toString().equals("")){
                            new EditEmailTask(UpdateEmailActivity.this).execute(new String[]{""});
                        }else{
                            showMessage("邮箱不能为空");
                        }
                    }else{
                        showMessage("验证码错误");
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Requests the code without a loading dialog, unlike EditEmailTask, so the screen stays usable
     * while it runs.
     */
    class GetEmailCodeTask extends AsyncTask {
        Context context;

        public GetEmailCodeTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runRequest((String[]) params);

        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            // The result is null if runRequest caught an exception, and empty if requestEmailCode
            // did. Either value makes the JSONObject constructor throw, which ends in the generic
            // network message.
            handleEmailCodeResult((String) result);

        }

        protected String runRequest(String... inputParams) {
            String returnData = null;
            try {
                returnData = requestEmailCode();
            } catch (Exception e) {
            }
            return returnData;
        }

        /**
         * 结果处理
         */
        @SuppressLint("SimpleDateFormat")
        protected void handleEmailCodeResult(String paramResult) {
            try {
                // Puts the button label back to its default text whatever the reply holds.
                getCodeButton.setText("获取验证码");
                JSONObject res = new JSONObject(paramResult);
                // Only a "Result" of "Yes" yields a usable code, taken from "VCode". Any other
                // value clears the code and shows the service's own "Message".
                if (res.getString("Result").equals("Yes")) {
                    verificationCode=res.getString("VCode");
                    showMessage("验证码已发送至您邮箱中");

                } else {
                    verificationCode="";
                    showMessage(res.getString("Message"));
                }
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                showMessage("网络不稳定,请稍后再试");

            }
        }

        /**
         * Sends the user id under "userId" and the address saved at click time, not the live field
         * text. Any exception leaves the result as an empty string.
         */
        protected String requestEmailCode() {

            JSONObject param = new JSONObject();
            String result = "";
            try {
                param.put("userId", AppContext.getString2("userid",""));
                param.put("email",codeEmail);
                result = WebServiceClient.callWebService("AccountService.asmx","GetEmailCode",param.toString());
            } catch (Exception e) {e.printStackTrace();}
            return result;
        }

    }

    class EditEmailTask extends AsyncTask {
        Context context;

        public EditEmailTask(Context context) {
            this.context = context;
            // The loading indicator is shown in the constructor, on the UI thread before execute
            // is called. It is hidden only in the finally block of handleEditEmailResult.
            showLoading(this.context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runRequest((String[]) params);

        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            handleEditEmailResult((String) result);

        }

        protected String runRequest(String... inputParams) {
            String returnData = null;
            try {
                returnData = requestEmailChange();
            } catch (Exception e) {
            }
            return returnData;
        }

        /**
         * 结果处理
         */
        @SuppressLint("SimpleDateFormat")
        protected void handleEditEmailResult(String paramResult) {
            try {
                JSONObject res = new JSONObject(paramResult);
                if (res.getString("Result").equals("Yes")) {
                    // Saves the field text, which the submit check required to equal codeEmail.
                    // The field is read again when the reply arrives.
                    AppContext.putString("email",emailInput.getText().toString());
                    // After a successful change the user goes to PersonalActivity, and this screen
                    // is closed.
                    Intent intent = new Intent(UpdateEmailActivity.this,PersonalActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showMessage(res.getString("Message"));
                }

            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                showMessage("网络不稳定,请稍后再试");
            } finally {
                // Runs for success, a service error and a parse failure alike, so the loading
                // indicator never stays up.
                hideLoading(context);
            }
        }

        protected String requestEmailChange() {
            JSONObject param = new JSONObject();
            String result = "";
            try {
                // This call names the user id "uid", while GetEmailCode names it "userId".
                param.put("uid", AppContext.getString2("userid",""));
                // The address is read from the field on the background thread at send time.
                param.put("email",emailInput.getText().toString());
                result = WebServiceClient.callWebService("AccountService.asmx", "EditEmail", param.toString());
            } catch (Exception e) {e.printStackTrace();}

            return result;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update_email, menu);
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
