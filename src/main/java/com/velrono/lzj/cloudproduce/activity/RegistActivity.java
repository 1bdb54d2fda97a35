/*
 * Collects sign-up details, obtains an SMS verification code and submits a registration to the
 * account web service. Clicking the code button stores the phone number in codeMobile and runs
 * GetCodeTask, whose reply fills verificationCode. The register button then checks the typed code
 * and number against those two fields, validates the form and runs RegisterTask. RegisterTask's
 * reply is either saved to AppContext and followed by RegistYesActivity, or its Message is shown
 * as a toast. Empty fields are flagged by replacing their text with a red message and showing a
 * tip icon, which the user clicks to clear the field.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, and onClick dispatches on view id, so a view registered in
 * initViews without a matching case does nothing when clicked.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    public EditText nicknameInput;
    public EditText mailboxInput;
    public EditText phoneInput;
    public EditText codeInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public ImageView nicknameTip;
    public ImageView mailboxTip;
    public ImageView phoneTip;
    public ImageView passwordToggle;
    public ImageView confirmPasswordTip;
    public ImageView backButton;
    public Button getCodeButton;
    public Button registButton;
    public TextView loginLink;
    public TextView agreementLink;
    public CheckBox agreementCheckBox;
    /**
     * Code returned by the last successful GetCodeTask; an empty value means no code is held,
     * which stops a register click at the "get code first" toast.
     */
    public String verificationCode = "";
    // the mobile that verificationCode was sent to
    public String codeMobile = "";

    /**
     * Raw reply of the last registration, kept so the error path can parse it again for its
     * Message.
     */
    public String lastResponse = "";

    /**
     * Picks the transformation the next passwordToggle click applies: true means the next click
     * shows the password as plain text and clears the flag.
     */
    public boolean passwordVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ActivityCollector.getInstance().addActivity(this);
        // initViews must run after setContentView because findViewById looks views up in the
        // inflated layout.
        initViews();
    }

    /**
     * Binds the layout views, gives four of the inputs a hint sized at 13, and routes the
     * clickable views to onClick.
     */
    public void initViews() {
        nicknameInput = (EditText) findViewById(R.id.nickname);
        mailboxInput = (EditText) findViewById(R.id.mailbox);
        phoneInput = (EditText) findViewById(R.id.telphone);
        codeInput = (EditText) findViewById(R.id.code);
        passwordInput = (EditText) findViewById(R.id.password);
        confirmPasswordInput = (EditText) findViewById(R.id.yespassword);
        nicknameTip = (ImageView) findViewById(R.id.tips1);
        mailboxTip = (ImageView) findViewById(R.id.tips2);
        phoneTip = (ImageView) findViewById(R.id.tips3);
        passwordToggle = (ImageView) findViewById(R.id.tips4);
        confirmPasswordTip = (ImageView) findViewById(R.id.tips5);
        backButton = (ImageView) findViewById(R.id.back);

        getCodeButton = (Button) findViewById(R.id.hqyzm);
        registButton = (Button) findViewById(R.id.regist);
        agreementCheckBox = (CheckBox) findViewById(R.id.login_checkbox);
        loginLink = (TextView) findViewById(R.id.login);
        agreementLink = (TextView) findViewById(R.id.textView5);

        // 为EditText设置样式并添加提示信息
        SpannableString nicknameHint = new SpannableString("不能有数字英文和汉字以外的字符"); // 设置提示信息
        AbsoluteSizeSpan nicknameHintSize = new AbsoluteSizeSpan(13, true); // 设置字体的大小为13sp
        nicknameHint.setSpan(nicknameHintSize, 0, nicknameHint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 用AbsoluteSizeSpan设置提示信息的高
        // The span is copied into an immutable SpannedString for the hint; the same pattern
        // repeats for the mailbox, phone and password fields, while the confirm field keeps its
        // layout hint.
        SpannedString nicknameHintText = new SpannedString(nicknameHint);  //创建SpannedString对象
        nicknameInput.setHint(nicknameHintText);

        SpannableString mailboxHint = new SpannableString("请输入您的电子邮箱"); // 设置提示信息
        AbsoluteSizeSpan mailboxHintSize = new AbsoluteSizeSpan(13, true); // 设置字体的大小为13sp
        mailboxHint.setSpan(mailboxHintSize, 0, mailboxHint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 用AbsoluteSizeSpan设置提示信息的高
        SpannedString mailboxHintText = new SpannedString(mailboxHint);  //创建SpannedString对象
        mailboxInput.setHint(mailboxHintText);

        SpannableString phoneHint = new SpannableString("请输入您的手机号"); // 设置提示信息
        AbsoluteSizeSpan phoneHintSize = new AbsoluteSizeSpan(13, true); // 设置字体的大小为13sp
        phoneHint.setSpan(phoneHintSize, 0, phoneHint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 用AbsoluteSizeSpan设置提示信息的高
        SpannedString phoneHintText = new SpannedString(phoneHint);  //创建SpannedString对象
        phoneInput.setHint(phoneHintText);

        SpannableString passwordHint = new SpannableString("长度必须在5-12位之间"); // 设置提示信息
        AbsoluteSizeSpan passwordHintSize = new AbsoluteSizeSpan(13, true); // 设置字体的大小为13sp
        passwordHint.setSpan(passwordHintSize, 0, passwordHint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 用AbsoluteSizeSpan设置提示信息的高
        SpannedString passwordHintText = new SpannedString(passwordHint);  //创建SpannedString对象
        passwordInput.setHint(passwordHintText);

        // Only these views call back into onClick; codeInput, the password inputs and the checkbox
        // are only read.
        getCodeButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        nicknameTip.setOnClickListener(this);
        mailboxTip.setOnClickListener(this);
        phoneTip.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        confirmPasswordTip.setOnClickListener(this);
        backButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hqyzm:
                // The button label is restored in handleCodeResult whatever the outcome.
                getCodeButton.setText("获取中");
                // Clearing the old code first means a register click during the request, or after
                // a failed one, is refused.
                verificationCode = "";
                // The number is captured now because postCodeRequest reads codeMobile on the
                // background thread, and register later requires the phone field to still equal
                // it; e.g. requesting a code for one number and then editing the field makes the
                // code check fail.
                codeMobile = phoneInput.getText().toString();
                // The "" argument is never read, since requestCode ignores its params.
                new GetCodeTask(this).execute("");
                break;
            case R.id.regist:
                // Checks run in a fixed order: code held, code and phone match, no empty or
                // flagged field, nickname length, nickname characters, password lengths, agreement
                // box; the first failure shows one toast and stops.
                if (verificationCode.equals("")) {
                    showToast("请先获取验证码");
                } else {
                    // Comparison is exact string equality, so a code or number with an extra space
                    // counts as wrong.
                    if (!codeInput.getText().toString().equals(verificationCode)
                            || !phoneInput.getText().toString().equals(codeMobile))
                        showToast("验证码错误");
                    else {
                        // a field whose tip is shown holds its error message, not the user's input
                        if (nicknameInput.getText().toString().equals("") || nicknameTip.getVisibility() == View.VISIBLE
                                || mailboxInput.getText().toString().equals("") || mailboxTip.getVisibility() == View.VISIBLE
                                || phoneInput.getText().toString().equals("") || phoneTip.getVisibility() == View.VISIBLE
                                || passwordInput.getText().toString().equals("")
                                || confirmPasswordInput.getText().toString().equals("")) {
                            // Each empty field is flagged independently, so one click can mark
                            // several at once; the user clears each one through its tip (cases
                            // tips1 to tips3).
                            if (nicknameInput.getText().toString().equals("")) {
                                nicknameInput.setTextColor(getResources().getColor(R.color.red));
                                nicknameInput.setText("昵称不能为空");
                                nicknameTip.setVisibility(View.VISIBLE);
                            }
                            if (mailboxInput.getText().toString().equals("")) {
                                mailboxInput.setTextColor(getResources().getColor(R.color.red));
                                mailboxInput.setText("邮箱不能为空");
                                mailboxTip.setVisibility(View.VISIBLE);
                            }
                            if (phoneInput.getText().toString().equals("")) {
                                phoneInput.setTextColor(getResources().getColor(R.color.red));
                                phoneInput.setText("手机号码不能为空");
                                phoneTip.setVisibility(View.VISIBLE);
                            }
                            // The password fields keep their content and only confirmPasswordTip
                            // is shown; that tip is not part of the blocking check above, so
                            // filling both passwords is enough to pass the next time.
                            if (passwordInput.getText().toString().equals("")
                                    || confirmPasswordInput.getText().toString().equals("")) {
                                showToast("密码不能为空");
                                confirmPasswordTip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Length counts chars, e.g. "abc" (3) is refused while "abcd" goes on
                            // to the character check in DateUtils.isValidNickname.
                            if (nicknameInput.getText().toString().length() < 4) {
                                showToast("昵称长度不能少于4位！");
                            } else {
                                if (DateUtils.isValidNickname(nicknameInput.getText().toString()))
                                {
                                    // Each password field needs at least 5 chars on its own; e.g.
                                    // a 4-char password is refused even when the other field is
                                    // long.
                                    if (passwordInput.getText().toString().length() >= 5 && confirmPasswordInput.getText().toString().length() >= 5) {
                                        // RegisterTask.register reads these arguments by position
                                        // as nickname, mailbox, phone, password, confirm, so their
                                        // order must match postRegist's parameters.
                                        if (agreementCheckBox.isChecked())
                                            new RegistActivity.RegisterTask(RegistActivity.this).execute(nicknameInput.getText().toString(),
                                                    mailboxInput.getText().toString(),
                                                    phoneInput.getText().toString(),
                                                    passwordInput.getText().toString(),
                                                    confirmPasswordInput.getText().toString()
                                            );
                                        else
                                            showToast("请接受《Umade平台网络服务协议》");
                                    } else {
                                        showToast("密码长度要大于5");
                                    }
                                } else {
                                    showToast("不能有英文汉字和数字以外的字符");
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.login:
                // finish() removes this screen, so returning from login does not land back on the
                // form.
                startActivity(new Intent(RegistActivity.this, LoginActivity.class));
                finish();
                break;
            // A tip click undoes its flag: the error message is cleared and the hint colour
            // restored, so the field becomes empty and unflagged again.
            case R.id.tips1:
                nicknameTip.setVisibility(View.GONE);
                nicknameInput.setText("");
                nicknameInput.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            case R.id.tips2:
                mailboxTip.setVisibility(View.GONE);
                mailboxInput.setText("");
                mailboxInput.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            case R.id.tips3:
                phoneTip.setVisibility(View.GONE);
                phoneInput.setText("");
                phoneInput.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            case R.id.tips4:
                // Only passwordInput changes; the confirm field keeps its transformation.
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordToggle.setImageDrawable(getResources().getDrawable(R.mipmap.biyan));
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    passwordToggle.setImageDrawable(getResources().getDrawable(R.mipmap.zhengyan));
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tips5:
                confirmPasswordTip.setVisibility(View.GONE);
                confirmPasswordInput.setText("");
                confirmPasswordInput.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            case R.id.back:
                finish();
                break;
            // Opens the agreement without finishing, so going back returns to the filled-in form.
            case R.id.textView5:
                startActivity(new Intent(RegistActivity.this, AgreementActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * Inflates menu_regist; onOptionsItemSelected consumes action_settings without doing anything
     * else.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_regist, menu);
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


    /**
     * Requests a verification code for codeMobile off the UI thread and applies the reply on it;
     * as an inner class it writes the activity's verificationCode and button directly.
     */
    class GetCodeTask extends AsyncTask {

        Context context;

        public GetCodeTask(Context c) {
            context = c;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask passes Object[]; each element is cast to String before the call.
            String[] values = new String[params.length];
            for (int i = 0; i < params.length; i++) {
                values[i] = (String) params[i];
            }
            return this.requestCode(values);
        }

        protected String requestCode(String... params) {
            String response = null;
            // Exceptions are swallowed here and in postCodeRequest, so any failure leaves a null
            // or empty reply, which handleCodeResult cannot parse and turns into the network-error
            // toast.
            try {
                response = this.postCodeRequest();
            } catch (Exception e) {
            }
            return response;
        }

        /**
         * onPostExecute runs on the UI thread, so handleCodeResult may update views and show
         * toasts.
         */
        protected void onPostExecute(Object obj) {
            this.handleCodeResult((String) obj);
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleCodeResult(String str) {
            try {
                getCodeButton.setText("获取验证码");
                JSONObject jsonObject = new JSONObject(str);
                // Success needs Result to equal "Yes", and the code is then taken from VCode; any
                // other Result shows the server's Message and leaves no code held.
                if (jsonObject.getString("Result").equals("Yes")) {
                    verificationCode = jsonObject.getString("VCode");
                    showToast("验证码已发送至您手机号中");
                } else {
                    verificationCode = "";
                    showToast(jsonObject.getString("Message"));
                }
            } catch (Exception error) {
                System.out.println(error.getMessage());
                showToast("网络不稳定,请稍后再试");
            }
        }

        /**
         * Sends mobile, type and userId as one JSON string to the GetMobileCode method of
         * AccountService.asmx through WebServiceClient, returning "" if that fails.
         */
        protected String postCodeRequest() {
            JSONObject param = new JSONObject();
            String result = "";
            try {
                param.put("mobile", codeMobile);
                param.put("type", "1");
                param.put("userId", "0");

                result = WebServiceClient.callWebService(
                        "AccountService.asmx",
                        "GetMobileCode", param.toString());

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Shows a progress indicator as soon as it is constructed, posts the registration in the
     * background, and dismisses the indicator once the reply is handled.
     */
    class RegisterTask extends AsyncTask {

        Context context;

        public RegisterTask(Context c) {
            context = c;

            // This runs on the UI thread because the task is constructed in onClick; the matching
            // dismissProgress is in handleRegistResult's finally block.
            showProgress(c);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String[] values = new String[params.length];
            for (int i = 0; i < params.length; i++) {
                values[i] = (String) params[i];
            }
            return this.register(values);
        }

        protected String register(String... params) {
            String response = null;
            try {
                // Requires at least five params; with fewer, the index error is swallowed by this
                // catch and null is returned.
                response = this.postRegist(params[0], params[1], params[2], params[3], params[4]);
            } catch (Exception e) {
            }
            return response;
        }

        protected void onPostExecute(Object obj) {
            this.handleRegistResult((String) obj);
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleRegistResult(String str) {
            lastResponse = str;
            try {
                // Success is judged by parsing: the reply must contain UserID, UserName, Email,
                // Mobile and UserLogo, otherwise getString throws and control moves to the catch.
                JSONObject jsonObject = new JSONObject(str);
                AppContext.saveString("userid", jsonObject.getString("UserID"));
                AppContext.saveString("username", jsonObject.getString("UserName"));
                // The password is taken from the input field, not from the reply.
                AppContext.saveString("password", passwordInput.getText().toString());
                AppContext.saveString("email", jsonObject.getString("Email"));
                AppContext.saveString("mobile", jsonObject.getString("Mobile"));
                AppContext.saveString("userlogo", jsonObject.getString("UserLogo"));

                Intent intent = new Intent(RegistActivity.this, RegistYesActivity.class);
                startActivity(intent);
                // Finishing here keeps the registration form from sitting behind the success
                // screen.
                finish();
            } catch (Exception error) {
                try {
                    // The error reply is parsed again from lastResponse for its Message; a reply
                    // without Message is only logged.
                    JSONObject jsonObject = new JSONObject(lastResponse);
                    showToast(jsonObject.getString("Message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println(error.getMessage());
            } finally {
                dismissProgress(context);
            }
        }

        /**
         * Packs the five fields into one JSON string for the RegistUserInfo method of
         * AccountService.asmx; returns "" if building or sending the request fails.
         */
        protected String postRegist(String userName, String email, String mobile, String pwd, String sPwd) {
            JSONObject param = new JSONObject();
            String result = "";
            try {
                param.put("userName", userName);
                param.put("email", email);
                param.put("mobile", mobile);
                param.put("pwd", pwd);
                param.put("sPwd", sPwd);

                result = WebServiceClient.callWebService(
                        "AccountService.asmx",
                        "RegistUserInfo", param.toString());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }
    }

}
