/*
 * Lets the user change their nickname. The field starts with the stored username. On submit, the
 * text is checked for being non-empty, at least 4 characters long and accepted by isValidNickname,
 * and only then sent to the AccountService EditUserName call in an AsyncTask. When the service
 * answers "Yes", the new name is saved under "username" and the screen closes.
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

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import org.json.JSONObject;

/**
 * 修改昵称
 */
public class UpdateNicknameActivity extends BaseActivity implements View.OnClickListener{
    public EditText nicknameInput;
    public ImageView clearNicknameButton;
    public Button submitButton;
    public ImageView backButton;
    /**
     * Holds the nickname exactly as it was at submit time. Both the request and the local save use
     * this copy, so edits made while the request runs do not change what is sent or stored.
     */
    public String newNickname="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);
        ActivityCollector.getInstance().addActivity(this);

        nicknameInput= (EditText) findViewById(R.id.nickname);
        // Pre-fills the field with the saved name, or an empty string if none is stored.
        nicknameInput.setText(AppContext.getString2("username",""));
        clearNicknameButton= (ImageView) findViewById(R.id.tips1);
        submitButton= (Button) findViewById(R.id.login);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearNicknameButton.setOnClickListener(this);
        nicknameInput.addTextChangedListener(new NicknameInputWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tips1:
                nicknameInput.setText("");
                break;
            case R.id.login:
                // The checks run in order: empty, then length, then characters. For example, "abc"
                // fails on length, while "ab c!" passes length with 5 characters and then fails
                // the character check.
                if(nicknameInput.getText().toString().length()>0){
                    if(nicknameInput.getText().toString().length()>=4){
                        if(DateUtils.isValidNickname(nicknameInput.getText().toString()))
                        {
                            newNickname=nicknameInput.getText().toString();
                            new EditNicknameTask(this).execute(new String[]{""});
                        }else{
                            showMessage("不能有英文汉字和数字以外的字符");
                        }
                    }else{
                        showMessage("昵称长度不能少于4位！");
                    }
                }else{
                    showMessage("昵称不能为空");
                }
                break;
            case R.id.back:
                finish();
                break;

        }
    }

    class EditNicknameTask extends AsyncTask {
        Context context;

        public EditNicknameTask(Context context) {
            this.context = context;
            // The loading indicator appears as soon as the task is constructed, on the UI thread,
            // and stays until the finally block in handleNicknameResult.
            showLoading(this.context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runRequest((String[]) params);

        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            handleNicknameResult((String) result);

        }

        protected String runRequest(String... inputParams) {
            String returnData = null;
            try {
                returnData = requestNicknameChange();
            } catch (Exception e) {
            }
            return returnData;
        }

        /**
         * 结果处理
         */
        @SuppressLint("SimpleDateFormat")
        protected void handleNicknameResult(String paramResult) {
            try{

                // A null or empty reply throws here and ends in the network-error message.
                JSONObject res = new JSONObject(paramResult);
                if(res.getString("Result").equals("Yes")){

                    // The local name is updated only after the service confirms. The service's
                    // "Message" is shown on success as well as on failure.
                    AppContext.putString("username",newNickname);
                    showMessage(res.getString("Message"));
                    // Closes this screen and returns to whatever activity is beneath it in the
                    // back stack.
                    finish();
                }else{
                    showMessage(res.getString("Message"));
                }

            }catch(Exception ex){
                System.out.println(ex.getMessage());
                showMessage("网络不稳定,请稍后再试");

            }finally{
                // Hides the loading indicator on every outcome, including a parse failure.
                hideLoading(context);
            }
        }

        protected String requestNicknameChange() {
            JSONObject param = new JSONObject();
            String result = "";
            try {
                // The user id comes from AppContext key "userid", or an empty string if none is
                // stored. Any exception during the call leaves the result empty.
                param.put("uid", AppContext.getString2("userid",""));
                param.put("userName",newNickname);
                result = WebServiceClient.callWebService("AccountService.asmx","EditUserName",param.toString());
            } catch (Exception e) {e.printStackTrace();}
            return result;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update_nickname, menu);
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
