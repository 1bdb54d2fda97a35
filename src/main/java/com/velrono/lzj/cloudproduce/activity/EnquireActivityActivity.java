/*
 * Lets the user fill in and publish an enquiry for one service, with optional file attachments.
 * Picking a file runs onActivityResult, which reads the file into Base64 with readFileAsBase64 and
 * hands it to UploadImageTask. A successful upload adds a row to fileGroup through addFileItem.
 * The invoice requirement comes back from InvoiceTypeActivity through the same onActivityResult.
 * On publish, buildFileList turns the rows of fileGroup into the fileList string, and
 * SubmitEnquireTask posts it with the form fields, closing the screen when the server answers Yes.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.FileUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.loopj.android.http.Base64;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquireActivityActivity extends BaseActivity implements View.OnClickListener{

    public Uri imageUri;
    /**
     * Request code for the file chooser. The invoice picker uses the literal 2, so
     * onActivityResult can tell the two replies apart.
     */
    private final int requestCodeBase = 1;
    /**
     * selectedPath, fileName and fileContent are filled on the UI thread by onActivityResult and
     * readFileAsBase64. They are then passed as execute arguments, so a later pick does not change
     * an upload that has already started.
     */
    private String selectedPath = "";
    private String fileName = "";
    private String fileContent = "";

    public TextView invoiceText;
    public EditText nameEdit,quantityEdit,budgetEdit,describeEdit;
    public Button attachButton,publishButton;
    public PercentRelativeLayout invoiceLayout;
    public PercentLinearLayout fileGroup;
    public ImageView backButton;

    public String serviceId = "";
    /**
     * Rebuilt by buildFileList just before SubmitEnquireTask starts, and empty when fileGroup has
     * no rows.
     */
    public String fileList = "";
    /**
     * Filled from the invoice picker's reply and sent with the enquiry. invoiceText shows the
     * separate invoiceid extra instead.
     */
    public String invoiceType = "";
    public String serviceName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquire);
        ActivityCollector.getInstance().addActivity(this);

        // The extras are read before initViews because initViews copies serviceName into the name
        // field.
        Intent intent = getIntent();
        serviceId = intent.getStringExtra("sid");
        serviceName = intent.getStringExtra("servicename");

        initViews();
    }

    public void initViews(){
        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(this);

        fileGroup = (PercentLinearLayout)findViewById(R.id.group);
        attachButton = (Button)findViewById(R.id.scfj);
        attachButton.setOnClickListener(this);
        invoiceLayout = (PercentRelativeLayout)findViewById(R.id.r_fpyq);
        invoiceLayout.setOnClickListener(this);

        nameEdit = (EditText)findViewById(R.id.name);
        quantityEdit = (EditText)findViewById(R.id.num);
        budgetEdit = (EditText)findViewById(R.id.budget);
        invoiceText = (TextView)findViewById(R.id.fpyq);
        describeEdit = (EditText)findViewById(R.id.describe);
        publishButton = (Button)findViewById(R.id.fabu);
        publishButton.setOnClickListener(this);

        // The name field starts with the service name but stays editable. Publish only checks that
        // it is not empty.
        nameEdit.setText(serviceName);

        budgetEdit.addTextChangedListener(new DecimalInputWatcher(this));
    }

    /**
     * This is the only place rows are added, and it runs only after a successful upload. Because
     * buildFileList reads every row's name TextView, a row's presence in fileGroup is what puts
     * its file into the submitted list.
     */
    public void addFileItem(String fileName){

        LayoutInflater inflater = getLayoutInflater();
        View itemView = inflater.inflate(R.layout.filelist_item, null);

        ImageView removeButton = (ImageView)itemView.findViewById(R.id.tips);
        TextView nameText = (TextView)itemView.findViewById(R.id.name);
        nameText.setText(fileName);

        removeButton.setOnClickListener(new EnquireRemoveViewListener(this, itemView));
        fileGroup.addView(itemView);
    }

    // Joins the URLs of all uploaded files, separated by '|'
    public void buildFileList(){
        // Resetting first stops repeated publish taps from appending the same URLs again.
        fileList = "";
        for(int i=0;i<fileGroup.getChildCount();i++){
            View itemView = fileGroup.getChildAt(i);
            TextView nameText = (TextView)itemView.findViewById(R.id.name);
            // Each entry is the weburl value, then the same folder postImage uploads to, then the
            // row's file name and a '|'. With weburl W and rows a.pdf and b.png, this gives
            // W/Upload/Images/UserLogo/2016/a.pdf|W/Upload/Images/UserLogo/2016/b.png| before
            // trimming.
            fileList = fileList + AppContext.getString2("weburl","") + "/Upload/Images/UserLogo/2016/" + nameText.getText().toString() + "|";
        }
        // Drops the trailing '|'. The length check keeps substring from running on an empty string
        // when there are no rows.
        if(fileList.length()>0){
            fileList = fileList.substring(0,fileList.length()-1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.r_fpyq:
                Intent invoiceIntent = new Intent(EnquireActivityActivity.this, InvoiceTypeActivity.class);
                startActivityForResult(invoiceIntent, 2);
                break;
            case R.id.scfj:
                // Lets the user pick any openable file. The chooser's reply comes back under
                // requestCodeBase.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), requestCodeBase);
                break;
            case R.id.fabu:
                // Name, quantity, budget and invoice text must all be non-empty; the description
                // is optional. buildFileList has to run before the task because postEnquire sends
                // fileList as it stands.
                if(!nameEdit.getText().toString().equals("") &&
                   !quantityEdit.getText().toString().equals("") &&
                   !budgetEdit.getText().toString().equals("") &&
                   !invoiceText.getText().toString().equals("")){
                    buildFileList();
                    new SubmitEnquireTask(EnquireActivityActivity.this).execute(new String[]{""});
                }
                else{
                    showToast("请将信息填写完整");
                }
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int req, int res, Intent rsltIntent) {
        super.onActivityResult(req, res, rsltIntent);
        if (req == requestCodeBase && res == RESULT_OK) {
                if(rsltIntent!=null) {
                    Uri selectedImage = rsltIntent.getData();
                    selectedPath = selectedImage.toString();
                    // Media-store content URIs are turned into a file path by FileUtils.getPath.
                    // Any other URI keeps its string form, and readFileAsBase64 strips its scheme
                    // prefix.
                    if(selectedImage.toString().contains("content://media")){
                        selectedPath = FileUtils.getPath(this, selectedImage);
                    }
                    Log.d("selectedImage", selectedPath);

                    Toast.makeText(this, "正在上传附件", Toast.LENGTH_SHORT).show();

                    // Fills fileName and fileContent synchronously, before the task is created
                    // with them. A file that cannot be read is not uploaded.
                    if(readFileAsBase64(selectedPath)) {
                        //上传文件
                        new UploadImageTask(EnquireActivityActivity.this).execute(new String[]{fileContent,fileName});
                    } else {
                        showToast("附件读取失败");
                    }
                }
        }
        else if(req==2 && res == RESULT_OK){
            // The invoice picker returns two extras. invoiceType goes into the request body, and
            // invoiceid is shown in invoiceText, which the publish check requires to be non-empty.
            if(rsltIntent!=null) {
                invoiceType = rsltIntent.getExtras().getString("invoiceType");
                invoiceText.setText(rsltIntent.getExtras().getString("invoiceid"));
            }
        }
    }

    /**
     * Reads the file with one read call and stores its name and Base64 text in fileName and
     * fileContent. It returns false if any step throws, for example when the path names no
     * existing file.
     */
    private boolean readFileAsBase64(String path){
        try {
            String completePath = path.replace("content:","").replace("file:/","");

            File selectedFile = new File(completePath);
            fileName = selectedFile.getName();
            FileInputStream fs = new FileInputStream(selectedFile);
            long lSize = selectedFile.length();
            // The buffer is 100 bytes larger than the reported length. Only the `readCount` bytes
            // actually returned by this single read are encoded.
            byte[] iBytes = new byte[(int) lSize+100];
            int readCount=fs.read(iBytes);
            fileContent = Base64.encodeToString(iBytes, 0, readCount, Base64.DEFAULT);
            Log.i("connectWebService", "start");
            fs.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uploads one file on a background thread. The Base64 text and the file name arrive as the
     * first and second execute arguments.
     */
    class UploadImageTask extends AsyncTask {

        Context context;
        String name;

        public UploadImageTask(Context context){
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runUpload((String[])params);
        }
        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(Object result) {
            handleUploadResult((String)result);
        }

        protected String runUpload(String... params){
            String uploadResult = null;
            name = params[1];
            try {
                uploadResult = postImage(params[0],params[1]);
            }
            catch (Exception ex){
                uploadResult = null;
            }
            return uploadResult;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleUploadResult(String result){
            try {
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.getString("Result").equals("Yes")) {
                    // Runs on the UI thread, so adding the view is allowed here. It uses the name
                    // handed to the task, so a file picked meanwhile does not rename this row.
                    addFileItem(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the target folder, file name and Base64 content as one JSON string to
         * SaveImageForAndroid. The folder must match the one buildFileList puts into each URL.
         * Returns an empty string if the call throws.
         */
        protected String postImage(String fileStr,String fileName){
            JSONObject jsonObject = new JSONObject();
            String result = "";

            try {
                jsonObject.put("path", "/Upload/Images/UserLogo/2016/");
                jsonObject.put("fileName",fileName);
                jsonObject.put("fileStr",fileStr);

                result = WebServiceClient.callWebService("AccountService.asmx", "SaveImageForAndroid", jsonObject.toString());
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Posts the enquiry form. The progress dialog is shown in the constructor, on the UI thread
     * before execute, and handleSubmitResult closes it in its finally block.
     */
    class SubmitEnquireTask extends AsyncTask {

        Context context;

        public SubmitEnquireTask(Context context){
            this.context = context;
            showProgressDialog(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runSubmit((String[])params);
        }
        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(Object result) {
            handleSubmitResult((String)result);
        }

        protected String runSubmit(String... params){
            String submitResult = null;
            try {
                submitResult = postEnquire();
            }
            catch (Exception ex){
                submitResult = null;
            }
            return submitResult;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleSubmitResult(String result){
            try {
                JSONObject jsonObject = new JSONObject(result);
                showToast(jsonObject.getString("Message"));
                if(jsonObject.getString("Result").equals("Yes"))
                    finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                dismissProgressDialog(context);
            }
        }

        /**
         * Builds the body from the form fields, the stored userid, username and mobile values,
         * invoiceType and fileList. The location keys are sent empty and enquireType is fixed at
         * 2. Returns an empty string if the call throws.
         */
        protected String postEnquire(){
            JSONObject jsonObject = new JSONObject();
            String result = "";

            try {
                jsonObject.put("sid", serviceId);
                jsonObject.put("uid", AppContext.getString2("userid", ""));
                jsonObject.put("enqName", nameEdit.getText().toString());
                jsonObject.put("quantity", quantityEdit.getText().toString());

                jsonObject.put("invoiceType", invoiceType);
                jsonObject.put("budget", budgetEdit.getText().toString());
                jsonObject.put("describe", describeEdit.getText().toString());

                jsonObject.put("linkMan", AppContext.getString2("username", ""));
                jsonObject.put("linkPhone", AppContext.getString2("mobile", ""));
                jsonObject.put("province", "");
                jsonObject.put("city", "");
                jsonObject.put("area", "");
                jsonObject.put("address", "");
                jsonObject.put("enquireType", "2");

                jsonObject.put("FileList", fileList);


                result = WebServiceClient.callWebService("ServiceService.asmx", "Enquire", jsonObject.toString());
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_enquire, menu);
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
            // The settings item is consumed here with no action; other items go to the base class.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
