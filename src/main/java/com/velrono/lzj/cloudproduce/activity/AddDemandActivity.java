/*
 * Collects a demand form, uploads files the user picks as attachments, and then either saves the
 * form locally through DemandDao or posts it to the DemandService web service. onClick handles
 * every tap. The pickers reply through onActivityResult under request codes 1 to 4, which fill the
 * text views and the province, city, area, fieldId and invoiceType fields. Each picked file is
 * base64-encoded on the main thread and sent by ImageUploadTask, and a "Yes" reply adds a row to
 * fileGroupLayout. buildAttachmentUrls turns those rows into the URL list that both draft saving
 * and DemandSubmitTask read.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.database.DemandDao;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.FileUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.loopj.android.http.Base64;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDemandActivity extends BaseActivity implements View.OnClickListener {

    public ScrollView scrollView;
    public PercentRelativeLayout typeLayout;
    public PercentRelativeLayout endTimeLayout;
    public PercentRelativeLayout invoiceLayout;
    public PercentRelativeLayout addressLayout;
    public TextView typeText;
    public TextView addressText;
    public ImageView backView;
    public PercentLinearLayout fileGroupLayout;
    public Button attachButton;
    public Button publishButton;
    public Button clearButton;
    public Button saveButton;
    public EditText minBudget;
    public EditText maxBudget;
    public EditText demandName;
    public EditText demandNum;
    public EditText linkName;
    public EditText enterpriseName;
    public EditText mobile;
    public EditText email;
    public EditText description;
    public EditText period;
    public TextView invoiceText;
    public TextView endTimeText;
    /**
     * Start values for the date picker; month is zero-based, as Calendar.MONTH and
     * DatePickerDialog use it. initViews replaces all three with today's date before any tap can
     * open the dialog.
     */
    public int year = 2016;
    public int month = 5;
    public int dayOfMonth = 20;
    /**
     * Set by the address picker under request code 2. A draft save can store them empty, while
     * publishing needs the address text filled first.
     */
    public String province="";
    public String city="";
    public String area="";

    /**
     * Request code for the file chooser. The other pickers use the literals 2, 3 and 4 in both
     * onClick and onActivityResult, so the four codes must stay distinct.
     */
    private final int fileRequestCode = 1;
    /**
     * These three hold only the most recent pick; each upload task receives its content and name
     * as parameters, so a later pick does not change a running upload.
     */
    private String selectedImagePath = "";
    private String fileName = "";
    private String fileContent = "";
    public String attachmentUrls = "";
    /**
     * fieldId comes from the class picker's ids extra and invoiceType from the invoice picker;
     * both stay empty until a pick returns and are not cleared by refreshView.
     */
    public String fieldId = "";
    public String invoiceType = "";
    /**
     * Set only by a publish that passes the required-field checks, ordered so the smaller number
     * is the minimum; a draft saved before that stores them empty.
     */
    public String budgetMin = "";
    public String budgetMax = "";
    public DemandDao demandDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_demand);
        ActivityCollector.getInstance().addActivity(this);
        initViews();

    }

    /**
     * Fetches every view again and sets this activity as the click listener of the tappable ones.
     * It must run after each setContentView, because refreshView discards the old views and any
     * held references would point at views no longer shown. Each call also creates a new DemandDao
     * and moves the picker date to today.
     */
    public void initViews() {
        demandDao = new DemandDao(this);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        addressLayout = (PercentRelativeLayout) findViewById(R.id.r_address);
        addressLayout.setOnClickListener(this);
        endTimeLayout = (PercentRelativeLayout) findViewById(R.id.r_endtime);
        endTimeLayout.setOnClickListener(this);
        typeLayout = (PercentRelativeLayout) findViewById(R.id.r_type);
        typeLayout.setOnClickListener(this);
        invoiceLayout = (PercentRelativeLayout) findViewById(R.id.r_fpyq);
        invoiceLayout.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.ftype);
        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(this);
        fileGroupLayout = (PercentLinearLayout) findViewById(R.id.group);
        attachButton = (Button) findViewById(R.id.scfj);
        attachButton.setOnClickListener(this);
        publishButton = (Button) findViewById(R.id.fabu);
        publishButton.setOnClickListener(this);
        clearButton = (Button) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.baocun);
        saveButton.setOnClickListener(this);
        addressText= (TextView) findViewById(R.id.address);
        invoiceText=(TextView)findViewById(R.id.fpyq);
        endTimeText=(TextView)findViewById(R.id.endtime);
        minBudget=(EditText)findViewById(R.id.min);
        maxBudget=(EditText)findViewById(R.id.max);
        description=(EditText)findViewById(R.id.describe);
        demandName=(EditText)findViewById(R.id.name);
        demandNum=(EditText)findViewById(R.id.num);
        linkName=(EditText)findViewById(R.id.link);
        enterpriseName=(EditText)findViewById(R.id.q_name);
        mobile=(EditText)findViewById(R.id.etel);
        email=(EditText)findViewById(R.id.eemail);
        period=(EditText)findViewById(R.id.date);
    }

    /**
     * Closes the confirmation dialog and builds the form again from its layout, so every field
     * shows empty after a reset.
     */
    public void refreshView() {
        closeDialog();
        setContentView(R.layout.activity_add_demand);
        initViews();
    }

    /**
     * 添加附件
     *
     * @param fileName
     */
    public void addAttachment(String fileName) {
        View item = getLayoutInflater().inflate(R.layout.filelist_item, null);
        ImageView fileTips = (ImageView) item.findViewById(R.id.tips);
        TextView fileNameText = (TextView) item.findViewById(R.id.name);
        fileNameText.setText(fileName);
        // The row's tips icon gets a RemoveViewClickListener built with this activity and this
        // row.
        fileTips.setOnClickListener(new RemoveViewClickListener(this, item));
        // The name text in each row is what buildAttachmentUrls reads back, so the shown name must
        // be the file name sent to the server.
        fileGroupLayout.addView(item);
    }

    /**
     * 构建附件URL
     */
    public void buildAttachmentUrls() {
        // Rebuilt from scratch on every call, so rows removed since the last call drop out.
        // Example: rows a.jpg and b.pdf with weburl W give
        // W/Upload/Images/UserLogo/2016/a.jpg|W/Upload/Images/UserLogo/2016/b.pdf.
        attachmentUrls = "";
        for (int i = 0; i < fileGroupLayout.getChildCount(); i++) {
            View view = fileGroupLayout.getChildAt(i);
            TextView fileText = (TextView) view.findViewById(R.id.name);
            String attachmentUrl = AppContext.getPreference("weburl", "")
                    + "/Upload/Images/UserLogo/2016/"
                    + fileText.getText().toString();
            attachmentUrls += attachmentUrl + "|";
        }
        // Drops the pipe left after the last URL; with no rows the string stays empty and the
        // check keeps substring from running with -1.
        if (attachmentUrls.length() > 0) {
            attachmentUrls = attachmentUrls.substring(0, attachmentUrls.length() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                // Leaving clears four shared AppContext lists, but only when pendingItems is not
                // empty; the form itself is closed without being saved.
                if (AppContext.pendingItems.size() > 0) {
                    AppContext.pendingItems.clear();
                    AppContext.historyItems.clear();
                    AppContext.cartItems.clear();
                    AppContext.favoriteItems.clear();
                }
                this.finish();
                break;
            case R.id.r_endtime:
                // The picked date is handled by DatePickerListener, which receives this activity.
                DatePickerDialog dialog = new DatePickerDialog(AddDemandActivity.this,
                        new DatePickerListener(this), year, month, dayOfMonth);
                dialog.show();
                break;
            case R.id.r_fpyq:
                intent = new Intent(AddDemandActivity.this, InvoiceTypeActivity.class);
                // The invoice picker replies under request code 4, with invoiceType and invoiceid
                // extras.
                startActivityForResult(intent, 4);
                break;
            case R.id.r_type:
                intent = new Intent(AddDemandActivity.this, DemandClassActivity.class);
                // The class picker receives max set to 1 and replies under request code 3 with
                // names and ids extras.
                intent.putExtra("max", 1);
                startActivityForResult(intent, 3);
                break;
            case R.id.r_address:
                intent = new Intent(AddDemandActivity.this, GetAddressActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.scfj:
                // Any file type is accepted; the chosen URI comes back under fileRequestCode.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(
                        Intent.createChooser(intent, "请选择一个要上传的文件"),
                        fileRequestCode);
                break;
            case R.id.fabu:
                // Required fields are checked in screen order and only the first empty one is
                // reported, so a user fixes them one tap at a time. enterpriseName is the only
                // text input not required.
                if(demandName.getText().toString().equals("")){
                    showToast("请填写标题！");
                }
                else if(typeText.getText().toString().equals("")){
                    showToast("请选择分类！");
                }
                else if(minBudget.getText().toString().equals("")){
                    showToast("请将预算范围填写完整！");
                }
                 else if(maxBudget.getText().toString().equals("")){
                    showToast("请将预算范围填写完整！");
                }
                else if(addressText.getText().toString().equals("")){
                    showToast("请选择地区！");
                }
                else if(demandNum.getText().toString().equals("")){
                    showToast("请填写数量！");
                }
                else if(period.getText().toString().equals("")){
                    showToast("请填写交付周期！");
                }
                 else if(endTimeText.getText().toString().equals("")){
                    showToast("请选择截止日期！");
                }
                else if(invoiceText.getText().toString().equals("")){
                    showToast("请选择发票要求！");
                }
                else if(description.getText().toString().equals("")){
                    showToast("请填写需求详情！");
                }
                 else if(linkName.getText().toString().equals("")){
                    showToast("请填写联系人！");
                }
                else if(mobile.getText().toString().equals("")){
                    showToast("请填写联系电话！");
                }
                else if(email.getText().toString().equals("")){
                    showToast("请填写邮箱！");
                }
                else{
                // Both budgets must parse as whole numbers in int range. Entered backwards they
                // are swapped: min 500 and max 200 give budgetMin 200 and budgetMax 500.
                if(Integer.parseInt(minBudget.getText().toString())>Integer.parseInt(maxBudget.getText().toString())){
                    budgetMin=maxBudget.getText().toString();
                    budgetMax=minBudget.getText().toString();
                }else{
                    budgetMin=minBudget.getText().toString();
                    budgetMax=maxBudget.getText().toString();
                }
                boolean validateEmail=DateUtils.isEmail(email.getText().toString());
                // A number passes if it matches either the DateUtils mobile check or its telephone
                // check.
                boolean validateMobile=false;
                if(DateUtils.isMobile(mobile.getText().toString()))
                    validateMobile=true;
                else if(DateUtils.isTelephone(mobile.getText().toString()))
                    validateMobile=true;
                // Both warnings can appear from one tap; the task starts only when email and phone
                // both pass.
                if(!validateEmail)
                     showToast("请填写正确的邮箱");
                if(!validateMobile)
                     showToast("请填写正确的手机号码");
                // Built before the task starts, so buildDemandRequest sends the rows shown at this
                // moment.
                buildAttachmentUrls();
                if(validateEmail&&validateMobile)
                      new DemandSubmitTask(this).execute(new String[]{""});
                }

                break;
            case R.id.baocun:
                // Saving a draft skips all validation. budgetMin and budgetMax hold whatever they
                // were last set to, and are empty if never set; attachmentUrls lists the rows shown.
                buildAttachmentUrls();
                // province, area and city are passed in that order. typeText supplies the class
                // name next to fieldId, and invoiceText supplies the invoice name next to
                // invoiceType.
                demandDao.insertDemand(demandName.getText().toString(), fieldId, typeText.getText().toString(), province,area,city,
                        endTimeText.getText().toString(), linkName.getText().toString(), mobile.getText().toString(),
                        email.getText().toString(),description.getText().toString(),
                        enterpriseName.getText().toString(), budgetMin, budgetMax, demandNum.getText().toString(),period.getText().toString(),
                        attachmentUrls, invoiceType, invoiceText.getText().toString());
                showToast("保存成功");
                break;
            case R.id.clear:
                // The confirmation reuses the login_dialog layout with new texts; yes goes to
                // AddDemandResetClickListener and no goes to AddDemandClickListener, each given
                // this activity.
                View view = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
                Button yesBtn = (Button) view.findViewById(R.id.yes);
                Button noBtn = (Button) view.findViewById(R.id.no);
                TextView textView = (TextView) view.findViewById(R.id.tv);
                textView.setText("是否清除？");
                yesBtn.setText("是");
                noBtn.setText("否");
                yesBtn.setOnClickListener(new AddDemandResetClickListener(this));
                noBtn.setOnClickListener(new AddDemandClickListener(this));
                // Shown through the base class; refreshView closes it with closeDialog after a
                // reset.
                showDialogView(this, view, 0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Every branch requires RESULT_OK, so a cancelled picker changes nothing.
        if (requestCode == fileRequestCode && resultCode == RESULT_OK) {
            if (null == data) {
                return;
            }
            Uri selectedImageUri = data.getData();
            // Other URIs are kept as text, but media-store URIs are turned into a file path by
            // FileUtils.getPath, because loadFileContent opens the result as a plain File.
            selectedImagePath = selectedImageUri.toString();
            if (selectedImageUri.toString().contains("content://media")) {
                selectedImagePath = FileUtils.getPath(this, selectedImageUri);
            }
            Log.d("selectedImage", selectedImagePath);
            Toast.makeText(AddDemandActivity.this, "正在上传附件", Toast.LENGTH_SHORT).show();
            // Runs on the main thread before the task starts. It sets fileName and fileContent,
            // which the task then sends; a file it cannot read is not sent.
            if (!loadFileContent(selectedImagePath)) {
                showToast("附件读取失败");
                return;
            }
            ImageUploadTask task = new ImageUploadTask(this);
            // The parameters are read back in the task as content first, then name.
            task.execute(new String[]{fileContent, fileName});
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (null != data) {
                province = data.getExtras().getString("province");
                area = data.getExtras().getString("area");
                city = data.getExtras().getString("city");
                // Example: province A, city B and area C show as A省B市C.
                addressText.setText(province + "省" + city + "市" + area);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (null != data) {
                String names = data.getExtras().getString("names");
                // The ids are kept for saving and sending, while the names are only shown and
                // checked for emptiness when publishing.
                fieldId = data.getExtras().getString("ids");
                typeText.setText(names);
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            if (null != data) {
                // The invoiceType extra is the value saved and sent; the invoiceid extra is the
                // text shown and checked when publishing.
                invoiceType = data.getExtras().getString("invoiceType");
                String invoiceName = data.getExtras().getString("invoiceid");
                invoiceText.setText(invoiceName);
            }
        }
    }

    private boolean loadFileContent(String url) {
        try {
            url = url.replace("content:", "");
            url = url.replace("file:/", "");
            File file = new File(url);
            fileName = file.getName();
            FileInputStream imageInFile = new FileInputStream(file);
            // The buffer is 100 bytes longer than the file, and numRead from one read call sets
            // how many bytes go to Base64, so the spare bytes are never encoded.
            byte[] imageData = new byte[(int) file.length() + 100];
            int offset = 0;
            int numRead = imageInFile.read(imageData);
            fileContent = Base64.encodeToString(imageData, offset, numRead, Base64.DEFAULT);
            Log.i("connectWebService", "start");
            imageInFile.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_demand, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * doInBackground makes the web call off the main thread, and onPostExecute runs on the main
     * thread, where the new attachment row may be added to the layout.
     */
    class ImageUploadTask extends AsyncTask {
        Context context;
        String name;

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadImage((String[]) params);
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(Object result) {
            handleUploadResult((String) result);
        }

        public ImageUploadTask(Context context) {
            this.context = context;
        }

        protected String uploadImage(String... params) {
            String responseXML = null;
            // Stored before the call so that handleUploadResult labels the row with this task's
            // file.
            name = params[1];
            try {
                // uploadImageRequest catches its own errors and then returns an empty string,
                // which the JSON parse rejects, so a failed upload adds no row.
                responseXML = uploadImageRequest(params[0], params[1]);
            } catch (Exception e) {

            }
            return responseXML;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleUploadResult(String responseXML) {
            try {
                // The reply is parsed as JSON. A row is added only when Result equals "Yes". Any
                // other result, or unparsable text, adds nothing. The row takes the task's own
                // file name, so a file picked meanwhile does not rename it.
                JSONObject jsonObj = new JSONObject(responseXML);
                if (jsonObj.getString("Result").equals("Yes")) {
                    addAttachment(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

        protected String uploadImageRequest(String encodedString, String fileName) {
            JSONObject jsonObj = new JSONObject();
            String responseXML = "";
            try {
                // This path must match the prefix buildAttachmentUrls puts before each file name,
                // or the sent URLs will not point at the uploaded files.
                jsonObj.put("path", "/Upload/Images/UserLogo/2016/");
                jsonObj.put("fileName", fileName);
                jsonObj.put("fileStr", encodedString);
                // Calls SaveImageForAndroid on AccountService.asmx with the whole JSON text as its
                // argument; the reply is returned as a string.
                responseXML = WebServiceClient.callWebService("AccountService.asmx", "SaveImageForAndroid", jsonObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseXML;
        }
    }

    /**
     * Created on the main thread, so the loading indicator shown by the constructor appears before
     * execute; handleSubmitResult hides it in its finally block.
     */
    class DemandSubmitTask extends AsyncTask {
        Context context;

        @Override
        protected Object doInBackground(Object[] params) {

            return submitDemand((String[]) params);
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(Object result) {
            handleSubmitResult((String) result);
        }

        public DemandSubmitTask(Context context) {
            this.context = context;
            showLoading(context);
        }

        protected String submitDemand(String... params) {
            String responseXML = null;
            try {
                responseXML = buildDemandRequest();
            } catch (Exception e) {

            }
            return responseXML;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleSubmitResult(String responseXML) {
            try {
                JSONObject jsonObj = new JSONObject(responseXML);
                if (jsonObj.getString("Result").equals("Yes")) {
                    // On success the demand hall opens and this form closes; otherwise the
                    // server's Message text is shown and the form keeps its values for another
                    // try.
                    showToast("需求发布成功,请等待管理员审核");
                    Intent intent=new Intent(AddDemandActivity.this, SDemandHallActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    showToast(jsonObj.getString("Message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();

            } finally {
                // Runs even when the reply cannot be parsed, such as the empty string from a
                // failed call, so the loading indicator never stays open.
                hideLoading(context);
            }
        }

        /**
         * The keys are the server's field names. Text inputs are read from the views on the
         * background thread, while budgetMin, budgetMax and attachmentUrls were set by the publish
         * handler just before execute.
         */
        protected String buildDemandRequest() {
            JSONObject jsonObj = new JSONObject();
            String responseXML = "";

            try {
                jsonObj.put("DemandName", demandName.getText().toString());
                jsonObj.put("UserID", AppContext.getPreference("userid", ""));
                jsonObj.put("FieldID", fieldId);
                jsonObj.put("SProvince", province);
                jsonObj.put("SArea", area);
                jsonObj.put("SCity", city);
                jsonObj.put("EndTime", endTimeText.getText().toString());
                jsonObj.put("LinkName", linkName.getText().toString());
                jsonObj.put("Mobile", mobile.getText().toString());
                jsonObj.put("Email", email.getText().toString());
                jsonObj.put("Instruction", description.getText().toString());
                jsonObj.put("EnterpriseName", enterpriseName.getText().toString());
                jsonObj.put("BudgetMin", budgetMin);
                jsonObj.put("BudgetMax", budgetMax);
                jsonObj.put("DemandNum", demandNum.getText().toString());
                jsonObj.put("Period", period.getText().toString());
                jsonObj.put("DemandInsFile", attachmentUrls);
                jsonObj.put("InvoiceType", invoiceType);
                responseXML = WebServiceClient.callWebService("DemandService.asmx", "AddDemand", jsonObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseXML;
        }
    }


}
