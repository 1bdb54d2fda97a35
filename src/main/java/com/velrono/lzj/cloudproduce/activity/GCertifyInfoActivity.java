/*
 * Shows the current user's certification record. onCreate binds the views, then starts a
 * background task that sends the stored "userid" preference as "uid" to the GetUserCertifycation
 * web method and gets back a JSON string. Back on the UI thread, the task maps "CertifyStatus" to
 * at most one of four status labels. It then fills the address, contact, phone and email labels
 * and loads two ID card images from the stored "weburl" prefix plus a formatted path. The loading
 * indicator is shown when the task is constructed and hidden after the result is handled, whether
 * parsing succeeds or fails.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageOptions;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class GCertifyInfoActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    /**
     * Four status labels; only showCertifyInfo changes their visibility, and it reveals at most
     * one of them.
     */
    public TextView unverifiedView;
    public TextView pendingView;
    public TextView approvedView;
    public TextView rejectedView;
    public TextView addressView;
    public TextView nameView;
    public TextView telView;
    public TextView emailView;
    public ImageView idCardFrontView;
    public ImageView idCardBackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcertify_info);
        ActivityCollector.getInstance().addActivity(this);
        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(this);
        unverifiedView = (TextView)findViewById(R.id.wrz);
        pendingView = (TextView)findViewById(R.id.shz);
        approvedView = (TextView)findViewById(R.id.ytg);
        rejectedView = (TextView)findViewById(R.id.wtg);
        addressView = (TextView)findViewById(R.id.address);
        nameView = (TextView)findViewById(R.id.name);
        telView = (TextView)findViewById(R.id.tel);
        emailView = (TextView)findViewById(R.id.email);
        idCardFrontView = (ImageView)findViewById(R.id.idcardz);
        idCardBackView = (ImageView)findViewById(R.id.idcardf);
        // The task's constructor shows the loading indicator at once, so it is created here on the
        // UI thread; the single empty string passed to execute reaches fetchInBackground, which
        // does not read it.
        CertifyInfoLoadTask task = new CertifyInfoLoadTask(this);
        task.execute(new String[]{""});
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gcertify_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; clicks on any other view fall through with no effect.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    class CertifyInfoLoadTask extends AsyncTask {
        Context context;

        /**
         * 重写父类AsyncTask的方法，在该方法中处理耗时对象，执行后台操作
         */
        @Override
        protected Object doInBackground(Object... objects) {
            // execute(new String[]{""}) hands this exact array to doInBackground, so its runtime
            // type is String[] and the cast holds; passing a plain Object array to execute would
            // make this cast throw.
            return fetchInBackground((String[])objects);
        }

        /**
         * 重写父类AsyncTask的方法，在该方法中刷新UI
         */
        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object o) {
            // Runs on the UI thread, which is why the view updates in showCertifyInfo can be made
            // from here.
            showCertifyInfo((String)o);
        }

        /**
         * 构造方法，初始化上下文对象
         */
        public CertifyInfoLoadTask(Context context) {
            this.context = context;
            // Opened before execute is called; the finally block in showCertifyInfo closes it, so
            // each task instance pairs one show with one hide.
            showLoading(this.context);
        }

        /**
         * 后台线程操作，执行完该方法后调用onPostExecute方法
         */
        protected String fetchInBackground(String... params) {
            String json = null;
            // Any exception is swallowed and null is returned; a null or unparsable result then
            // makes new JSONObject throw in showCertifyInfo, where it is caught and the views keep
            // their layout defaults.
            try {
                // 调用自定义的WebServiceClient
                json = fetchCertifyInfo();
            } catch (Exception e) {
            }
            return json;
        }

        /**
         * 获取WebService返回的数据，进行数据处理
         */
        @SuppressLint("SimpleDateFormat")
        protected void showCertifyInfo(String json) {

            try {
                JSONObject result = new JSONObject(json);
                // Any status other than "0" to "3" leaves status at -1, so none of the four status
                // views is made visible.
                int status = -1;
                switch (result.getString("CertifyStatus")){
                    case "0":
                        status = 0;
                        break;
                    case "1":
                        status = 1;
                        break;
                    case "2":
                        status = 2;
                        break;
                    case "3":
                        status = 3;
                        break;
                    default:
                        break;
                }
                // Example: a CertifyStatus of "2" gives status 2, so only approvedView becomes
                // visible; the other three keep the visibility the layout gave them.
                switch (status){
                    case 0:
                        unverifiedView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        pendingView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        approvedView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        rejectedView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Province, City, Area and Address are joined with no separator; if any key is
                // absent, getString throws, so the later labels and both images are skipped.
                addressView.setText("地址："+result.getString("Province")+result.getString("City")+result.getString("Area")+result.getString("Address"));
                nameView.setText("联系人："+result.getString("RealName"));
                telView.setText("电话："+result.getString("LinkTel"));
                emailView.setText("邮箱："+result.getString("Email"));
                // The URL is the "weburl" preference (empty when unset) followed by the path
                // DateUtils.formatImagePath builds from IDLogoA; ImageLoader fetches it
                // asynchronously into the front view, and the next line does the same for IDLogoB.
                ImageLoader.getInstance().displayImage(AppContext.getPreference("weburl", "")+ DateUtils.formatImagePath(result.getString("IDLogoA")),idCardFrontView, ImageOptions.logo02Options);
                ImageLoader.getInstance().displayImage(AppContext.getPreference("weburl", "")+DateUtils.formatImagePath(result.getString("IDLogoB")),idCardBackView, ImageOptions.logo02Options);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            } finally {
                // Runs on both success and failure, so the indicator opened in the constructor is
                // dismissed either way.
                hideLoading(this.context);
            }
        }

        /**
         * 调用自定义WebServiceClient，获取WebService中的最新数据
         */
        protected String fetchCertifyInfo() {
            // 准备需要传递的数据
            JSONObject params = new JSONObject();
            String json = "";
            try {
                // The request body is this one-key object serialized to a string; the id is empty
                // when the preference is unset.
                params.put("uid", AppContext.getPreference("userid",""));
                json = WebServiceClient.callWebService("AccountService.asmx", "GetUserCertifycation", params.toString());
            } catch (Exception e) {
                // On failure json stays "", which new JSONObject later rejects in showCertifyInfo.
                e.printStackTrace();
            }
            return json;
        }
    }
}
