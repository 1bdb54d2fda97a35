/*
 * Shows one enquiry, identified by the EnquireID extra, in two parts fetched by separate web
 * service calls. LoadDemandTask asks GetDemandAndShopByEnquireId for the demand and service
 * parties and fills their contact views. LoadEnquireTask asks GetEnquireView for the enquiry
 * record and fills the title, number, type, place, amounts, date, description and invoice
 * requirement. Both tasks read the shared enquireId field and write only their own views, so
 * neither depends on the other's result. The progress dialog belongs to LoadEnquireTask alone.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquireDetailsActivity extends BaseActivity implements View.OnClickListener{

    public ImageView backButton;
    public TextView serviceShopView;
    public TextView serviceCompanyView;
    public TextView serviceLinkView;
    public TextView serviceMobileView;
    public TextView serviceEmailView;
    public TextView serviceQqView;
    public TextView demandUserNameView;
    public TextView demandCompanyView;
    public TextView demandLinkView;
    public TextView demandMobileView;
    public TextView demandEmailView;
    public TextView demandQqView;
    public TextView titleView;
    public TextView codeView;
    public TextView typeView;
    public TextView addressView;
    public TextView addTimeView;
    public TextView quantityView;
    public TextView budgetView;
    public TextView describeView;
    public TextView invoiceView;

    /**
     * Set once in onCreate, before either task is created, and only read afterwards.
     */
    public String enquireId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquire_details);
        ActivityCollector.getInstance().addActivity(this);

        Intent intent = getIntent();
        enquireId = intent.getStringExtra("EnquireID");
        
        initViews();

        // Both tasks are created here on the UI thread. LoadEnquireTask's constructor shows the
        // progress dialog at once.
        new LoadDemandTask(EnquireDetailsActivity.this).execute(new String[]{""});
        new LoadEnquireTask(EnquireDetailsActivity.this).execute(new String[]{""});
    }

    public void initViews(){
        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.title);
        codeView = (TextView)findViewById(R.id.code);
        typeView = (TextView)findViewById(R.id.type);
        addressView = (TextView)findViewById(R.id.address);
        addTimeView = (TextView)findViewById(R.id.stoptime);
        budgetView = (TextView)findViewById(R.id.budget);
        quantityView = (TextView)findViewById(R.id.num);
        describeView = (TextView)findViewById(R.id.xjms);
        invoiceView = (TextView)findViewById(R.id.fpyq);

        demandUserNameView = (TextView)findViewById(R.id.xname);
        serviceShopView = (TextView)findViewById(R.id.fname);
        demandCompanyView = (TextView)findViewById(R.id.xqname);
        serviceCompanyView = (TextView)findViewById(R.id.fqname);
        demandLinkView = (TextView)findViewById(R.id.xlink);
        serviceLinkView = (TextView)findViewById(R.id.flink);
        demandMobileView = (TextView)findViewById(R.id.xtel);
        serviceMobileView = (TextView)findViewById(R.id.ftel);
        demandEmailView = (TextView)findViewById(R.id.xemail);
        serviceEmailView = (TextView)findViewById(R.id.femail);
        demandQqView = (TextView)findViewById(R.id.xqq);
        serviceQqView = (TextView)findViewById(R.id.fqq);

    }

    /**
     * Loads the contact details of both parties. It shows no progress dialog of its own.
     */
    class LoadDemandTask extends AsyncTask {

        Context context;

        public LoadDemandTask(Context context){
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runLoad((String[])params);
        }
        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(Object result) {
            showDemandAndShop((String)result);
        }

        protected String runLoad(String... params){
            String loadResult = null;
            try {
                loadResult = requestDemandAndShop();
            }
            catch (Exception ex){
                loadResult = null;
            }
            return loadResult;
        }

        @SuppressLint("SimpleDateFormat")
        protected void showDemandAndShop ( String result){

            try {
                JSONObject jsonObject = new JSONArray(result).getJSONObject(0);

                demandUserNameView.setText("需求方："+jsonObject.getString("dUserName"));
                serviceShopView.setText("服务方：" + jsonObject.getString("ShopName"));
                demandCompanyView.setText("公司名：" + jsonObject.getString("dEnterpriseName"));
                serviceCompanyView.setText("公司名："+jsonObject.getString("EnterpriseName"));
                demandLinkView.setText("联系人："+jsonObject.getString("dLinkName"));
                serviceLinkView.setText("联系人："+jsonObject.getString("LinkName"));
                demandMobileView.setText("手机：" + jsonObject.getString("dLinkMobile"));
                serviceMobileView.setText("手机：" + jsonObject.getString("LinkMobile"));
                demandEmailView.setText("邮箱：" + jsonObject.getString("dLinkEmail"));
                serviceEmailView.setText("邮箱：" + jsonObject.getString("LinkEmail"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the id under the key enquireId and returns the raw reply, or an empty string if
         * the call throws.
         */
        protected String requestDemandAndShop () {
            JSONObject jsonObject = new JSONObject();
            String result = "";

            try {
                jsonObject.put("enquireId", enquireId);
                result = WebServiceClient.callWebService("ServiceService.asmx", "GetDemandAndShopByEnquireId", jsonObject.toString());
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Loads the enquiry record. Its constructor shows the progress dialog, and showEnquireDetail
     * closes it in a finally block, so the dialog goes away even when the reply cannot be used.
     */
    class LoadEnquireTask extends AsyncTask {

        Context context;

        public LoadEnquireTask(Context context){
            this.context = context;
            showProgressDialog(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runLoad((String[])params);
        }
        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(Object result) {
            showEnquireDetail((String)result);
        }

        protected String runLoad(String... params){
            String loadResult = null;
            try {
                loadResult = requestEnquireView();
            }
            catch (Exception ex){
                loadResult = null;
            }
            return loadResult;
        }

        @SuppressLint("SimpleDateFormat")
        protected void showEnquireDetail (String result){

            try {
                // Any exception, including a reply that is not a JSON object, is caught below, and
                // the views not yet set stay unchanged.
                JSONObject jsonObject = new JSONObject(result);

                titleView.setText(jsonObject.getString("ServiceName"));
                // The displayed number is the server's EnquireID with the prefix JX, for example
                // JX123 for 123.
                codeView.setText("询价单号：JX"+jsonObject.getString("EnquireID"));
                typeView.setText("服务类型：" + jsonObject.getString("FieldName"));
                // Province and City are joined with no separator between them.
                addressView.setText("交付地点：" + jsonObject.getString("Province")+jsonObject.getString("City"));
                quantityView.setText("数量：" + jsonObject.getString("Quantity"));
                budgetView.setText("预算：￥" + jsonObject.getString("Budget"));
                // AddTime is passed through DateUtils.formatDate and shown without a label.
                addTimeView.setText(DateUtils.formatDate(jsonObject.getString("AddTime")));

                describeView.setText("询价描述：" + jsonObject.getString("Describe"));

                // Each InvoiceType code from 0 to 3 maps to a fixed label. Any other value leaves
                // invoiceView as it was.
                switch (jsonObject.getString("InvoiceType")){
                    case "0":
                        invoiceView.setText("发票要求：无发票");
                        break;
                    case "1":
                        invoiceView.setText("发票要求：企业增值发票");
                        break;
                    case "2":
                        invoiceView.setText("发票要求：企业普通发票");
                        break;
                    case "3":
                        invoiceView.setText("发票要求：个人普通发票");
                        break;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                dismissProgressDialog(context);
            }
        }

        /**
         * Sends the same enquireId, here under the key id, and returns the raw reply or an empty
         * string on failure.
         */
        protected String requestEnquireView () {
            JSONObject jsonObject = new JSONObject();
            String result = "";

            try {
                jsonObject.put("id", enquireId);
                result = WebServiceClient.callWebService("ServiceService.asmx", "GetEnquireView", jsonObject.toString());
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_enquire_details, menu);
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
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
