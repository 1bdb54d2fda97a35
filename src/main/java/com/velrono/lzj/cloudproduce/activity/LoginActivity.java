/*
 * Signs a user in. The screen collects a user name and password, and when both are filled a
 * LoginTask sends them as JSON to the UserLogin operation of AccountService.asmx on a worker
 * thread. Back on the UI thread, the reply is parsed: a refusal shows the service's message, while
 * a success copies the user fields and the typed password into AppContext. It then opens
 * MainActivity on a tab chosen from the islogin extra read at creation. The back icon and the back
 * key both start MainActivity rather than only closing this screen, and the forgot-password and
 * register texts open their own screens.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public EditText usernameInput;  //用户名输入框
    public EditText passwordInput; //密码输入框
    public Button registButton; //注册按钮
    public Button loginButton;  //登录按钮
    public ImageView backButton; //返回按钮
    public ImageView usernameClearIcon;  //清空用户名图标
    public ImageView passwordClearIcon;   //清空密码图标
    public TextView forgetPasswordText;   //忘记密码
    /**
     * Holds the islogin intent extra, or 0 when it is absent. After a successful login,
     * handleLoginResponse maps 3, 1 and 2 to MainActivity indexes 3, 1 and 0; any other value
     * opens no screen before this one finishes.
     */
    public int loginSource = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityCollector.getInstance().addActivity(this);
        loginSource = getIntent().getIntExtra("islogin", 0);
        initViews();
    }

    /**
     * 初始化视图控件
     */
    public void initViews() {
        // Every clickable view is wired to this activity's onClick, which dispatches by view id;
        // the two inputs get no listener of their own.
        registButton = (Button) findViewById(R.id.regist);
        registButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        usernameInput = (EditText) findViewById(R.id.username);
        passwordInput = (EditText) findViewById(R.id.password);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        // tips1 and tips2 are the clear icons for the user name and password fields, handled in
        // onClick.
        usernameClearIcon = (ImageView) findViewById(R.id.tips1);
        passwordClearIcon = (ImageView) findViewById(R.id.tips2);
        usernameClearIcon.setOnClickListener(this);
        passwordClearIcon.setOnClickListener(this);
        forgetPasswordText = (TextView) findViewById(R.id.wjmm);
        forgetPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击返回按钮
            case R.id.back:
                // Takes the same route as the back key in onKeyDown: MainActivity is started and
                // this screen finished.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            // 清除用户名
            case R.id.tips1:
                // Clearing hides the icon, empties the field and puts the text color back to the
                // hint color.
                usernameClearIcon.setVisibility(View.GONE);
                usernameInput.setText("");
                usernameInput.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            // 清除密码
            case R.id.tips2:
                passwordClearIcon.setVisibility(View.GONE);
                passwordInput.setText("");
                passwordInput.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            // 点击登录
            case R.id.login:
                // The request starts only when both fields are non-empty. The String array passed
                // to execute is not read; requestLogin takes the field text itself. Otherwise each
                // empty field gets a red warning hint separately, so one tap can flag both.
                if (!usernameInput.getText().toString().equals("") && !passwordInput.getText().toString().equals("")) {
                    new LoginTask(this).execute(new String[]{""});
                } else {
                    if (usernameInput.getText().toString().equals("")) {
                        usernameInput.setTextColor(getResources().getColor(R.color.red));
                        usernameInput.setHint("*用户名不能为空");
                        usernameInput.setHintTextColor(getResources().getColor(R.color.red));
                        usernameInput.setTextColor(getResources().getColor(R.color.hinttext));
                    }
                    if (passwordInput.getText().toString().equals("")) {
                        passwordInput.setHint("*密码不能为空");
                        passwordInput.setHintTextColor(getResources().getColor(R.color.red));
                    }
                }
                break;
            // 点击忘记密码
            case R.id.wjmm:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            // 点击注册
            case R.id.regist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
        }
    }

    // 重写onKeyDown方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back is consumed here: MainActivity is started, this screen is finished, and false is
        // returned. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimpleIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; other items fall through to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // 登录异步请求
    class LoginTask extends AsyncTask {

        Context context;

        /**
         * Showing progress in the constructor puts the indicator up before execute starts the
         * background work. handleLoginResponse hides it on every path through its finally block.
         */
        public LoginTask(Context context) {
            this.context = context;
            showProgress(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((String[]) params);
        }

        /**
         * Any exception is swallowed and null returned; requestLogin itself returns an empty
         * string when the call fails. So onPostExecute receives null, an empty string or the
         * service reply.
         */
        protected String runInBackground(String... args) {
            String loginResult = null;
            try {
                loginResult = requestLogin();
            } catch (Exception e) {
            }
            return loginResult;
        }

        /**
         * 结果返回
         */
        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            // AsyncTask runs this on the UI thread, which lets the handler update views and start
            // activities.
            handleLoginResponse((String) result);
        }

        /**
         * 结果处理
         */
        @SuppressLint("SimpleDateFormat")
        protected void handleLoginResponse(String result) {
            try {
                // An empty or non-JSON reply fails to parse here and ends in the catch, which
                // shows the unstable-network message. A reply containing the text Result anywhere
                // counts as a refusal and only its Message is shown; any other object is read as
                // the user record.
                JSONObject json = new JSONObject(result);
                if (result.indexOf("Result") != -1) {
                    showMessage(json.getString("Message"));
                } else {
                    // getString throws if a field is missing, which sends the flow to the catch
                    // after the fields read so far have already been stored.
                    AppContext.setValue("userid", json.getString("UserID"));
                    AppContext.setValue("username", json.getString("UserName"));
                    AppContext.setValue("password", passwordInput.getText().toString());
                    //解析Json字符串，并保存在AppContext全局变量中
                    AppContext.setValue("email", json.getString("Email"));
                    AppContext.setValue("mobile", json.getString("Mobile"));
                    AppContext.setValue("userlogo", json.getString("UserLogo"));
                    // Example: the mine tab in MainActivity sends islogin 3, so success reopens
                    // MainActivity with index 3, which shows the mine fragment first. Sources 1
                    // and 2 also set AppContext.enabled to true before starting.
                    if (loginSource == 3) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("index", 3);
                        startActivity(intent);
                    } else if (loginSource == 1) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("index", 1);
                        AppContext.enabled = true;
                        startActivity(intent);
                    } else if (loginSource == 2) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("index", 0);
                        AppContext.enabled = true;
                        startActivity(intent);
                    }
                    hideProgress(context);
                    // After a success the screen finishes whatever the source. After a refusal or
                    // an error it stays open for another try.
                    LoginActivity.this.finish();
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                showMessage("网络不稳定,请稍后再试");
            } finally {
                hideProgress(context);
            }
        }

        /**
         * 请求登录数据
         */
        protected String requestLogin() {
            // Builds the body with keys userName and pwd from the field text as it is when the
            // worker thread reaches this point.
            JSONObject json = new JSONObject();
            String result = "";
            try {
                // 设置请求参数
                json.put("userName", LoginActivity.this.usernameInput.getText().toString());
                json.put("pwd",  LoginActivity.this.passwordInput.getText().toString());
                result = WebServiceClient.callWebService("AccountService.asmx", "UserLogin", json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

}
