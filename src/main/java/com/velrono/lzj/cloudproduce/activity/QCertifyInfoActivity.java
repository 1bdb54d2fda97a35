/*
 * Shows the user's enterprise certification: status, company details, two certificate images and a
 * list of sub-companies. CertifyInfoLoadTask fetches the record from GetUserCertifycation and
 * fills the views from it. It then starts SubCompanyLoadTask with the record's CertifyID. That
 * task fetches GetEntCertifySubCompany and parses each row into a name/value map in subCompanies,
 * which SubCompanyAdapter shows in the MultiListView. The sub-company load depends on the first
 * response, because its only input is that CertifyID.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageOptions;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.velrono.lzj.cloudproduce.view.MultiListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：QCertifyInfoActivity
 * 类描述：企业认证Activity
 */
public class QCertifyInfoActivity extends BaseActivity implements View.OnClickListener {
/**
* 实例化控件
* */
    public ImageView backButton;
    /**
     * Filled from EnterpriseName after the certification record loads; the other text fields below
     * are filled the same way from their matching keys.
     */
    public TextView enterpriseNameText;
    public TextView addressText;
    public TextView contactNameText;
    public TextView telText;
    public TextView emailText;
    public TextView orgCodeText;
    public TextView licenseText;
    public TextView establishTimeText;
    public ImageView orgCodeLogo;
    public ImageView licenseLogo;
    /**
     * The four status labels: handleResult makes visible the one whose code matches CertifyStatus
     * and changes none of the others.
     */
    public TextView unverifiedText;
    public TextView reviewingText;
    public TextView passedText;
    public TextView rejectedText;
    public MultiListView subCompanyList;

    public SubCompanyAdapter subCompanyAdapter;
    /**
     * Set from CertifyID only after most of the record's fields were read successfully.
     */
    public String certifyId = "";
    public String companyName = "";
    /**
     * Each entry has the keys "name" and "value", both strings written by parseSubCompanies and
     * read by SubCompanyAdapter.
     */
    public List<Map<String, Object>> subCompanies = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcertify_info);

        ActivityCollector.getInstance().addActivity(this);

        companyName = getIntent().getStringExtra("dname");
        //返回键
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        //子公司
        subCompanyList = (MultiListView) findViewById(R.id.list);
        //营业执照
        licenseLogo = (ImageView) findViewById(R.id.LiscenceLogo);
        //组织结构代码
        orgCodeLogo = (ImageView) findViewById(R.id.OrgCodeLogo);
        //认证状态
        unverifiedText = (TextView) findViewById(R.id.wrz);
        reviewingText = (TextView) findViewById(R.id.shz);
        passedText = (TextView)findViewById(R.id.ytg);
        rejectedText = (TextView)findViewById(R.id.wtg);
        //成立时间
        establishTimeText = (TextView) findViewById(R.id.time);
        //企业名称
        enterpriseNameText = (TextView) findViewById(R.id.q_name);
        //地址
        addressText = (TextView)findViewById(R.id.address);
        //联系人
        contactNameText = (TextView)findViewById(R.id.name);
        //电话
        telText = (TextView)findViewById(R.id.tel);
        //邮箱
        emailText = (TextView)findViewById(R.id.email);
        //组织机构代码
        orgCodeText = (TextView)findViewById(R.id.OrgCode);
        //营业执照注册号
        licenseText = (TextView)findViewById(R.id.Liscence);

        // The empty string argument is passed in but never read by loadInBackground.
        new CertifyInfoLoadTask(this).execute(new String[]{""});
    }

    /*
    获取认证信息
     */
    class CertifyInfoLoadTask extends AsyncTask {

        Context context;

        public CertifyInfoLoadTask(Context context){
            this.context = context;
            showProgressDialog(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((String[]) params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        /**
         * Ignores params; any exception from the request is swallowed and leaves result null,
         * which makes handleResult's parse fail.
         */
        protected String loadInBackground(String... params) {

            String result = null;

            try {
                result = requestCertifyInfo();
            } catch (Exception e) {
            }

            return result;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleResult(String result) {

            try {
                JSONObject jsonObject = new JSONObject(result);

                // getString throws if the key is absent, so a response without a status fills
                // nothing and starts no sub-company load. A code outside "0" to "3" shows no
                // status label but the rest still loads.
                String status = jsonObject.getString("CertifyStatus");
                switch (status) {
                    case "0":
                        //未认证
                        unverifiedText.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        //待审核
                        reviewingText.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        //已审核
                         passedText.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        //审核失败
                        rejectedText.setVisibility(View.VISIBLE);
                        break;
                }

                // Started before the text fields are filled, so the sub-company list still loads
                // when a later key such as OrgCode is missing; it does not start if CertifyID
                // itself is absent.
                new SubCompanyLoadTask(context).execute(new String[]{jsonObject.getString("CertifyID")});
                //组织机构代码
                orgCodeText.setText("组织机构代码：" + jsonObject.getString("OrgCode"));
                //营业执照注册号
                licenseText.setText("营业执照注册号：" + jsonObject.getString("Liscence"));
                //企业名称
                enterpriseNameText.setText("企业名称：" + jsonObject.getString("EnterpriseName"));
                //地址
                addressText.setText("地址：" + jsonObject.getString("Province") + jsonObject.getString("City") + jsonObject.getString("Area") + jsonObject.getString("Address"));
                //联系人
                contactNameText.setText("联系人：" + jsonObject.getString("LinkName"));
                //电话
                telText.setText("电话：" + jsonObject.getString("LinkTel"));
                //邮箱
                emailText.setText("邮箱：" + jsonObject.getString("Email"));
                //成立时间
                establishTimeText.setText("成立时间：" + DateUtils.formatDate(jsonObject.getString("CertifyTime")));
                certifyId = jsonObject.getString("CertifyID");
                //组织机构代码证
                ImageLoader.getInstance().displayImage(AppContext.getPreference("weburl", "") + DateUtils.formatPath(jsonObject.getString("OrgCodeLogo")), orgCodeLogo, ImageOptions.logo02Options);
                //营业执照
                ImageLoader.getInstance().displayImage(AppContext.getPreference("weburl", "") + DateUtils.formatPath(jsonObject.getString("LiscenceLogo")), licenseLogo, ImageOptions.logo02Options);
            } catch (Exception e) {
                // Views already filled before the failing key keep their values; only the message
                // is printed.
                System.out.println(e.getMessage());

            } finally {
                dismissProgressDialog(context);
            }
        }

        protected String requestCertifyInfo() {
            String result = "";

            JSONObject params = new JSONObject();

            try {
                // This call identifies the user under "uid", unlike the "userid" key the enquiry
                // list request uses.
                params.put("uid", AppContext.getPreference("userid", ""));


                result = WebServiceClient.callWebService("AccountService.asmx", "GetUserCertifycation", params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Runs without a progress dialog and expects the CertifyID as its first String parameter.
     */
    class SubCompanyLoadTask extends AsyncTask {

        Context context;

        public SubCompanyLoadTask(Context context){
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((String[]) params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected String loadInBackground(String... params) {

            String result = null;

            try {
                // A null or missing parameter throws here and is swallowed, leaving result null
                // and the list empty.
                result = requestSubCompanies(params[0]);
            } catch (Exception e) {
            }

            return result;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleResult(String result) {

            try {
                // Unlike the certification response, this one must be a top-level JSON array.
                JSONArray array = new JSONArray(result);

                parseSubCompanies(array);

                // A new adapter is built over subCompanies and set on the list after parsing, and
                // it shows whatever rows were parsed before any failure.
                subCompanyAdapter = new SubCompanyAdapter(QCertifyInfoActivity.this, subCompanies);

                subCompanyList.setAdapter(subCompanyAdapter);

            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        protected String requestSubCompanies(String certifyId) {
            String result = "";

            JSONObject params = new JSONObject();

            try {
                params.put("CertifyID", certifyId);
                result = WebServiceClient.callWebService("AccountService.asmx", "GetEntCertifySubCompany", params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * The try wraps the whole loop, so the first bad element ends parsing; rows added before it
     * stay in subCompanies. The value joins Province, City and Address with no separator and
     * without Area.
     */
    public void parseSubCompanies(JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                /*
                分支机构信息和地址
                 */
                Map item = new HashMap();
                item.put("name", "分支机构名称：" + jsonObject.getString("SubName"));
                item.put("value", jsonObject.getString("Province") + jsonObject.getString("City") + jsonObject.getString("Address"));

                subCompanies.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class SubCompanyAdapter extends BaseAdapter {

        /**
         * Holds the activity's subCompanies list by reference.
         */
        private List<Map<String, Object>> items;

        public SubCompanyViewHolder holder = null;

        private Context context;

        public SubCompanyAdapter(Context context, List<Map<String, Object>> items) {
            this.context = context;
            this.items = items;
        }

        public Context getContext() {
            return context;
        }

        public List<Map<String, Object>> getItems() {
            return items;
        }

        public void setItems(List<Map<String, Object>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                holder = new SubCompanyViewHolder();

                // Inflated with the activity as context; the holder is stored as the tag so
                // recycled rows skip the lookups.
                convertView = LayoutInflater.from(QCertifyInfoActivity.this).inflate(R.layout.certify_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.fenzhi);
                holder.valueView = (TextView) convertView.findViewById(R.id.fenzhiname);
                convertView.setTag(holder);
            } else {
                holder = (SubCompanyViewHolder) convertView.getTag();
            }

            // Both keys are always written by parseSubCompanies, so get() returns a string here
            // rather than null.
            holder.nameView.setText(items.get(position).get("name").toString());
            holder.valueView.setText(items.get(position).get("value").toString());
            return convertView;
        }

        class SubCompanyViewHolder {

            TextView nameView;
            TextView valueView;
        }
    }

    /**
     * Inflates the screen's options menu; returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_qcertify_info, menu);
        return true;
    }

    /**
     * The settings item is reported as handled without doing anything; other items go to the
     * superclass.
     */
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

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; it closes the screen.
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
        }
    }
}
