/*
 * Shows the signed-in user's profile page: profile fields, certification state, demand and
 * intention status counts, enquiry and quote totals, order figures, shop details and a grid of
 * service groups. onCreateView inflates the layout, and initViews binds every view, fills the
 * counters with zero placeholders and routes clicks to onClick. Each onResume reads the profile
 * from AppContext and starts seven AsyncTask subclasses. Each task sends a JSON request through
 * WebServiceClient in the background and then, on the UI thread, parses the reply straight into
 * the fragment's views. ShopInfoTask writes shopId and CertifyTask writes the certify button's
 * label, and onClick reads both to choose which screen to open.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.activity.AddDemandActivity;
import com.velrono.lzj.cloudproduce.activity.CDemandHallActivity;
import com.velrono.lzj.cloudproduce.activity.GCertifyInfoActivity;
import com.velrono.lzj.cloudproduce.activity.GetEnquireListActivity;
import com.velrono.lzj.cloudproduce.activity.LoginActivity;
import com.velrono.lzj.cloudproduce.activity.MyServiceActivity;
import com.velrono.lzj.cloudproduce.activity.PersonalActivity;
import com.velrono.lzj.cloudproduce.activity.ProviderDetailsActivity;
import com.velrono.lzj.cloudproduce.activity.PutEnquireListActivity;
import com.velrono.lzj.cloudproduce.activity.QCertifyInfoActivity;
import com.velrono.lzj.cloudproduce.activity.SDemandHallActivity;
import com.velrono.lzj.cloudproduce.bean.ServiceItem;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageOptions;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.velrono.lzj.cloudproduce.view.MultiGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener. The task classes below are inner classes, so their parse methods
 * can write this fragment's view fields and shopId directly.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView. initViews searches it for every view, so it must be assigned before
     * initViews runs.
     */
    public View rootView;

    public TextView nameText, telText, emailText, noServiceText;
    public 	Button certifyButton, unverifiedButton, personalButton, enterpriseButton, publishDemandButton;


    // layouts
	public PercentRelativeLayout profileLayout, dealLayout, publishLayout, shopLayout, serviceLayout,
			   certifyLayout, enquireLayout, receivedEnquireLayout;
    // other views
    public ImageView avatarImage, shopLogoImage;
    /**
     * The tasks rewrite these labels: DemandStatusTask sets the demand counts, IntentionStatusTask
     * sets acceptedText, quotedText and completedText, QuoteNumTask sets the two statistic lines,
     * and ShopInfoTask sets the shop and enterprise names.
     */
    public TextView draftText, reviewText,inProgressText, endedText, dealtText,
                     acceptedText, quotedText, completedText, enquireStatText, quoteStatText,
                     shopNameText, enterpriseNameText;
	/**
	 * Count and amount pairs filled by OrderStatsTask. Each amount gets a currency sign prepended,
	 * and each count is shown exactly as returned.
	 */
	public  TextView sumOrderNumText,sumOrderPriceText,timeOrderNumText,timeOrderPriceText,overOrderNumText,overOrderPriceText;



    // service grid and attributes
    public MultiGridView serviceGrid;
    /**
     * Replaced by a new instance on every successful ServiceGroupTask parse. It stays null until
     * the first success, and the task's error path checks for that null.
     */
    public ServiceAdapter serviceAdapter;
    /**
     * ServiceAdapter keeps this same list object. Clearing or filling it here changes what the
     * grid shows once the adapter is notified or replaced.
     */
    public List<ServiceItem> serviceItems = new ArrayList<ServiceItem>();

    // other controls
    public String shopId = "";

    ////////////// creating the fragment view ///////////////////////////////////////////////////////////

	@SuppressLint("NewApi")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container's layout parameters are applied here. The
        // fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        // Must follow the inflate, because initViews looks up every view inside rootView.
        initViews();
        return rootView;
    }

	/**
	 * Binds every view by id and registers this fragment as click listener for the layouts, the
	 * certify and form buttons, the publish button and the status labels. It must run before
	 * onResume, because onResume and every task's parseResult write to these fields.
	 */
	public void initViews(){
		profileLayout = (PercentRelativeLayout) rootView.findViewById(R.id.view1);
		profileLayout.setOnClickListener(this);

		shopLayout = (PercentRelativeLayout) rootView.findViewById(R.id.dianpu_rl);
		shopLayout.setOnClickListener(this);

		enquireLayout = (PercentRelativeLayout) rootView.findViewById(R.id.fbxj_rl);
		enquireLayout.setOnClickListener(this);

		receivedEnquireLayout = (PercentRelativeLayout) rootView.findViewById(R.id.sdxj_rl);
		receivedEnquireLayout.setOnClickListener(this);

		certifyLayout = (PercentRelativeLayout) rootView.findViewById(R.id.renzheng_pr);
		certifyLayout.setOnClickListener(this);

		serviceLayout = (PercentRelativeLayout) rootView.findViewById(R.id.fuwu_rl);
		serviceLayout.setOnClickListener(this);

		dealLayout = (PercentRelativeLayout) rootView.findViewById(R.id.cj_rl);
		dealLayout.setOnClickListener(this);

		publishLayout = (PercentRelativeLayout) rootView.findViewById(R.id.fb_rl);
		publishLayout.setOnClickListener(this);

		enquireStatText = (TextView) rootView.findViewById(R.id.sdxj);
		quoteStatText = (TextView) rootView.findViewById(R.id.sdbj);

		avatarImage = (ImageView) rootView.findViewById(R.id.img);
		nameText= (TextView) rootView.findViewById(R.id.name);
		telText= (TextView) rootView.findViewById(R.id.tel);
		emailText= (TextView) rootView.findViewById(R.id.emil);
		noServiceText = (TextView) rootView.findViewById(R.id.zanwufw);

		draftText= (TextView) rootView.findViewById(R.id.caogao);
		reviewText= (TextView) rootView.findViewById(R.id.shenhe);
		inProgressText= (TextView) rootView.findViewById(R.id.jingxing);
		endedText= (TextView) rootView.findViewById(R.id.jieshu);

		dealtText= (TextView) rootView.findViewById(R.id.chengjiao);
		acceptedText= (TextView) rootView.findViewById(R.id.yichengjie);
		quotedText= (TextView) rootView.findViewById(R.id.baojia);
		completedText= (TextView) rootView.findViewById(R.id.yichengjiao);

		// Zero placeholders, shown in red through Html.fromHtml. They stay until a task parses a
		// reply carrying that status or key, so a failed first request leaves the zeros on screen.
		draftText.setText(Html.fromHtml("草稿" + "（<font color=#ff0000>0</font>）"));
		reviewText.setText(Html.fromHtml("审核中" + "（<font color=#ff0000>0</font>）"));
		inProgressText.setText(Html.fromHtml("进行中" + "（<font color=#ff0000>0</font>）"));
		endedText.setText(Html.fromHtml("结束" + "（<font color=#ff0000>0</font>）"));
		dealtText.setText(Html.fromHtml("已成交" + "（<font color=#ff0000>0</font>）"));
		acceptedText.setText(Html.fromHtml("已承接" + "（<font color=#ff0000>0</font>）"));
		quotedText.setText(Html.fromHtml("已报价" + "（<font color=#ff0000>0</font>）"));
		completedText.setText(Html.fromHtml("已成交" + "（<font color=#ff0000>0</font>）"));
		enquireStatText.setText(Html.fromHtml("已报价" + "（<font color=#ff0000>0</font>）个询价信息，尚有" + "（<font color=#ff0000>0</font>）个未读"));
		quoteStatText.setText(Html.fromHtml("共收到" + "（<font color=#ff0000>0</font>）个报价信息，尚有" + "（<font color=#ff0000>0</font>）个未读"));


		sumOrderNumText= (TextView) rootView.findViewById(R.id.num);
		sumOrderPriceText= (TextView) rootView.findViewById(R.id.offer);
		timeOrderNumText= (TextView) rootView.findViewById(R.id.num2);
		timeOrderPriceText= (TextView) rootView.findViewById(R.id.offer2);
		overOrderNumText= (TextView) rootView.findViewById(R.id.num3);
		overOrderPriceText= (TextView) rootView.findViewById(R.id.offer3);

		shopNameText = (TextView) rootView.findViewById(R.id.t72);
		enterpriseNameText = (TextView) rootView.findViewById(R.id.t73);
		shopLogoImage = (ImageView) rootView.findViewById(R.id.shoplogo);
		serviceGrid = (MultiGridView) rootView.findViewById(R.id.gv);

		// CertifyTask sets this button's label, and onClick reads the label back to choose between
		// GCertifyInfoActivity and QCertifyInfoActivity.
		certifyButton = (Button) rootView.findViewById(R.id.renzheng);
		certifyButton.setOnClickListener(this);
		// Made visible only by CertifyTask's error path.
		unverifiedButton = (Button) rootView.findViewById(R.id.wei_t);
		personalButton = (Button) rootView.findViewById(R.id.gr_t);
		personalButton.setOnClickListener(this);
		enterpriseButton = (Button) rootView.findViewById(R.id.qy_t);
		enterpriseButton.setOnClickListener(this);
		publishDemandButton = (Button) rootView.findViewById(R.id.fbxq_s);
		publishDemandButton.setOnClickListener(this);

		// listeners
		draftText.setOnClickListener(this);
		reviewText.setOnClickListener(this);
		inProgressText.setOnClickListener(this);
		endedText.setOnClickListener(this);
		dealtText.setOnClickListener(this);
		acceptedText.setOnClickListener(this);
		quotedText.setOnClickListener(this);
		completedText.setOnClickListener(this);
		// Item clicks on the service grid go to a separate listener object that is given this
		// fragment.
		serviceGrid.setOnItemClickListener(new MineServiceClickListener(this));
	}

    /**
     * Empty, because all fetching is started from onResume and onHiddenChanged.
     */
    @Override
    protected void loadData() {
    }


    /**
     * Runs on every return to the fragment, so the profile and all counters are fetched again each
     * time. Values from the previous visit stay on screen until the new replies are parsed.
     */
    @Override
    public void onResume() {
        super.onResume();

        // fill in the user's profile and reset the status views
        nameText.setText(AppContext.getProperty("username", ""));
        telText.setText(AppContext.getProperty("mobile",""));
        emailText.setText(AppContext.getProperty("email", ""));
		// The avatar URL joins the stored weburl prefix to the path that DateUtils.toImagePath
		// derives from the stored userlogo value. The image loader fetches it asynchronously with
		// the photo options.
		ImageLoader.getInstance().displayImage(AppContext.getProperty("weburl", "")+ DateUtils.toImagePath(AppContext.getProperty("userlogo", "")), avatarImage, ImageOptions.loadPhotoOptions);
        // Hides the no-service note and the three certification-state buttons. Only the state that
        // ServiceGroupTask or CertifyTask reports on this visit becomes visible again.
        noServiceText.setVisibility(View.GONE);
        unverifiedButton.setVisibility(View.GONE);
        personalButton.setVisibility(View.GONE);
        enterpriseButton.setVisibility(View.GONE);

        // run async tasks
        new DemandStatusTask(getActivity()).execute(new String[]{""});
        // Each task gets a one-element String array. execute takes Object varargs, and a String[]
        // argument is passed through as params, which doInBackground casts back to String[].
        // Calling execute with no argument would pass an Object[], and that cast would throw.
        // requestData never reads the values.
        new IntentionStatusTask(getActivity()).execute(new String[]{""});
        new OrderStatsTask(getActivity()).execute(new String[]{""});
        new ServiceGroupTask(getActivity()).execute(new String[]{""});
        new ShopInfoTask(getActivity()).execute(new String[]{""});
        new CertifyTask(getActivity()).execute(new String[]{""});
        new QuoteNumTask(getActivity()).execute(new String[]{""});
}

    /**
     * Runs on both hide and show, since hidden is not checked. It refreshes only the demand,
     * intention and service data, not the profile, orders, shop, certification or quote counts.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the review label is reset first. The other status labels keep their last counts,
        // and a reply without status "2" would otherwise leave the old review count showing.
        reviewText.setText(Html.fromHtml("审核中" + "（<font color=#ff0000>0</font>）"));
        new DemandStatusTask(getActivity()).execute(new String[]{""});
        new IntentionStatusTask(getActivity()).execute(new String[]{""});

        new ServiceGroupTask(getActivity()).execute(new String[]{""});
    }

    //////////////////// onclick listener ////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view1:
                // A non-empty stored userid counts as signed in. Otherwise the login screen opens
                // and the host activity finishes.
                if (!AppContext.getProperty("userid", "").equals("")){
                    Intent it=new Intent(getActivity(),PersonalActivity.class);
                    startActivity(it);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
                break;
			case R.id.renzheng_pr:
			case R.id.renzheng:
				// Branches on the label CertifyTask wrote. The label set for CertifyType "1" opens
				// GCertifyInfoActivity, and the one set for "2" opens QCertifyInfoActivity with
				// dname. Any other text, such as the error-path label or the layout's initial
				// text, does nothing.
				if (certifyButton.getText().toString().equals("个人认证")){
					startActivity(new Intent(getActivity(), GCertifyInfoActivity.class));
				}else if (certifyButton.getText().toString().equals("企业认证")){
					Intent it=new Intent(getActivity(),QCertifyInfoActivity.class);
					// dname carries whatever shopNameText shows. That is the placeholder from
					// ShopInfoTask when ShopName is empty, or the layout's own text if that task
					// has not succeeded.
					it.putExtra("dname", shopNameText.getText().toString());
					startActivity(it);
				}
				break;
			case R.id.gr_t:
				startActivity(new Intent(getActivity(), GCertifyInfoActivity.class));
				break;
			case R.id.qy_t:
				Intent it=new Intent(getActivity(),QCertifyInfoActivity.class);
				it.putExtra("dname",shopNameText.getText().toString());
				startActivity(it);
				break;
			case R.id.dianpu_rl:
				// shopId stays empty until ShopInfoTask parses a reply, and both an empty id and
				// "0" are treated as having no shop.
				if(shopId.equals("")||shopId.equals("0"))
					showToast("您还未开店");
				else{
					Intent intent = new Intent(getActivity(),ProviderDetailsActivity.class);
					intent.putExtra("sid", shopId);
					startActivity(intent);
				}
				break;
			case R.id.cj_rl:
				// Gated only on a stored userid, not on shopId.
				if (!AppContext.getProperty("userid", "").equals("")){
					startActivity(new Intent(getActivity(),CDemandHallActivity.class));
				}else {
					showToast("您暂无店铺");
				}
				break;
			case R.id.fb_rl:
				// Without a stored userid this case does nothing and shows no message.
				if (!AppContext.getProperty("userid", "").equals("")){
					startActivity(new Intent(getActivity(),SDemandHallActivity.class));
				}
				break;
			case R.id.fuwu_rl:
				// Only an empty shopId is rejected here. Unlike the shop case above, "0" passes
				// and is sent as sid.
				if (!shopId.equals(""))	{
					Intent intent = new Intent(getActivity(),MyServiceActivity.class);
					intent.putExtra("sid", shopId);
					startActivity(intent);
				}
				else
					showToast("您没有发布过服务");
				break;
			case R.id.fbxq_s:
				startActivity(new Intent(getActivity(),AddDemandActivity.class));
				break;
			case R.id.fbxj_rl:
				startActivity(new Intent(getActivity(),PutEnquireListActivity.class));
				break;
			case R.id.sdxj_rl:
				startActivity(new Intent(getActivity(),GetEnquireListActivity.class));
				break;
			default:
				break;
		}
	}


    ///////////// AsyncTask classes below //////////////////////////////////////////////////////////////////////////


	class CertifyTask extends AsyncTask {

		Context context;

		public CertifyTask(Context mContext)
		{
			this.context = mContext;
		}


		/**
		 * Runs on a worker thread. params must be the String[] passed to execute, or the cast
		 * throws.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return fetch((String[])params);
		}

		/**
		 * Runs on the UI thread after doInBackground returns, which is why parseResult may touch
		 * the fragment's views.
		 */
		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			parseResult((String)result);
		}

		/**
		 * Method that calls and handles requests
		 *
		 * @return the response, or null if the request threw
		 */
		protected String fetch(String... params) {
			// Stays null only if requestData throws. requestData catches its own errors and
			// returns its initial empty string, so a failed call usually reaches parseResult as
			// that string.
			String response = null;
			try{
				response = requestData();
			}catch (Exception e){

			}
			return response;
		}

		/**
		 * Handles the result of fetch on post execute
		 *	拿到认证信息
		 *
		 * @param result
		 */
		@SuppressLint("SimpleDateFormat")
		protected void parseResult(String result) {
			try {
				try {

					// An empty or null reply throws here and lands in the catch below, which shows
					// the unverified state.
					JSONObject jsonObject = new JSONObject(result);

					// CertifyType "1" and "2" each reveal one form button plus the certify button
					// with a matching label. Any other value leaves the three state buttons hidden
					// and the certify button unchanged.
					if(jsonObject.getString("CertifyType").equals("1")){
						personalButton.setVisibility(View.VISIBLE);
						certifyButton.setVisibility(View.VISIBLE);
                        certifyButton.setText("个人认证");
					}
					else if(jsonObject.getString("CertifyType").equals("2")){
						enterpriseButton.setVisibility(View.VISIBLE);
						certifyButton.setVisibility(View.VISIBLE);
                        certifyButton.setText("企业认证");
					}


				} catch (Exception e) {
					// Reached on any parse failure or a missing CertifyType key, so a failed
					// request and an unrecognised reply end in the same state.
					unverifiedButton.setVisibility(View.VISIBLE);
                    certifyButton.setVisibility(View.VISIBLE);
                    certifyButton.setText("未认证");
					System.out.println(e.getMessage());

				}

			} finally {

			}
		}

		/**
		 * Returns the string response of the request being made
		 *
		 * @return
		 */
		protected String requestData() {

			// prepare the paramJson
			JSONObject paramJson = new JSONObject();
			String respondJson = "";
			try {
				// Builds a one-key JSON body from the stored userid, under the key uid for this
				// service. It calls the named service and method and returns the reply text; any
				// failure is printed and the empty initial string is returned.
				paramJson.put("uid", AppContext.getProperty("userid", ""));
				respondJson = WebServiceClient.callWebService("AccountService.asmx", "GetUserCertifycation", paramJson.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return respondJson;
		}
	}

	/**
	 * Fetches per-status demand counts. The reply is read as a JSON array of objects, each holding
	 * status and count strings.
	 */
	class DemandStatusTask extends AsyncTask {

		Context context;

		public DemandStatusTask(Context mContext)
		{
			this.context = mContext;
		}


		@Override
		protected Object doInBackground(Object[] params) {
			return fetch((String[])params);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			parseResult((String)result);
		}

		/**
		 * Method that calls and handles requests
		 *
		 * @return the response, or null if the request threw
		 */
		protected String fetch(String... params) {
			String response = null;
			try{
				response = requestData();
			}catch (Exception e){

			}
			return response;
		}

		/**
		 * Handles the result of fetch on post execute
		 *	需求状态数量
		 *
		 * @param result
		 */
		@SuppressLint("SimpleDateFormat")
		protected void parseResult(String result) {
			try {
				try {

					JSONArray jsonArray = new JSONArray(result);

					for (int i = 0; i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Each status code updates one label: "10" draftText, "2" reviewText, "4"
						// inProgressText, "5" endedText, "6" dealtText. Other codes are ignored, a
						// status missing from the reply keeps its label's previous text, and a
						// repeated status lets the last entry win. For example,
						// [{"status":"4","count":"3"}] changes only inProgressText, to a red 3.
						switch (jsonObject.getString("status")){
							case "10":
								draftText.setText(Html.fromHtml("草稿" + "（<font color=#ff0000>"+jsonObject.getString("count")+"</font>）"));
								break;
							case "2":
								reviewText.setText(Html.fromHtml("审核中" + "（<font color=#ff0000>"+jsonObject.getString("count")+"</font>）"));
								break;
							case "4":
								inProgressText.setText(Html.fromHtml("进行中" + "（<font color=#ff0000>"+jsonObject.getString("count")+"</font>）"));
								break;
							case "5":
								endedText.setText(Html.fromHtml("结束" + "（<font color=#ff0000>"+jsonObject.getString("count")+"</font>）"));
								break;
							case "6":
								dealtText.setText(Html.fromHtml("已成交" + "（<font color=#ff0000>"+jsonObject.getString("count")+"</font>）"));
								break;
							default:
								break;
						}
					}

				} catch (Exception e) {
					// A malformed element stops the loop, but labels set by earlier elements keep
					// their new values.
					System.out.println(e.getMessage());

				}

			} finally {

			}
		}

		/**
		 * Returns the string response of the request being made
		 *
		 * @return
		 */
		protected String requestData() {

			// prepare the paramJson
			JSONObject paramJson = new JSONObject();
			String respondJson = "";
			try {
				// This service reads the id under userId, not uid.
				paramJson.put("userId", AppContext.getProperty("userid", ""));
				respondJson = WebServiceClient.callWebService("DemandService.asmx", "GetDemandStatusList", paramJson.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return respondJson;
		}
	}

    /**
     * Fetches the enquiry and quote totals and their unread counts for the two statistic lines.
     */
    class QuoteNumTask extends AsyncTask {

        Context context;

        public QuoteNumTask(Context mContext)
        {
            this.context = mContext;
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetch((String[])params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            parseResult((String)result);
        }

        /**
         * Method that calls and handles requests
         *
         * @return the response, or null if the request threw
         */
        protected String fetch(String... params) {
            String response = null;
            try{
                response = requestData();
            }catch (Exception e){

            }
            return response;
        }

        /**
         * Handles the result of fetch on post execute
         *询价信息数量
         *
         * @param result
         */
        @SuppressLint("SimpleDateFormat")
        protected void parseResult(String result) {
            try {
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    // Reads four keys from one object. EnquireCnt and EnquireNoView fill the first
                    // line, and QuoteCnt and QuoteNoView fill the second. If a quote key is
                    // missing, the enquiry line has already been updated and the quote line keeps
                    // its old text.
                    enquireStatText.setText(Html.fromHtml("已报价" + "（<font color=#ff0000>"+jsonObject.getString("EnquireCnt")+"</font>）个询价信息，尚有" + "（<font color=#ff0000>"+jsonObject.getString("EnquireNoView")+"</font>）个未读"));
                    quoteStatText.setText(Html.fromHtml("共收到" + "（<font color=#ff0000>"+jsonObject.getString("QuoteCnt")+"</font>）个报价信息，尚有" + "（<font color=#ff0000>"+jsonObject.getString("QuoteNoView")+"</font>）个未读"));


                } catch (Exception e) {
                    System.out.println(e.getMessage());

                }

            } finally {

            }
        }

        /**
         * Returns the string response of the request being made
         *
         * @return
         */
        protected String requestData() {

            // prepare the paramJson
            JSONObject paramJson = new JSONObject();
            String respondJson = "";
            try {
                paramJson.put("uid", AppContext.getProperty("userid", ""));
                respondJson = WebServiceClient.callWebService("ServiceService.asmx", "GetQuoteNumByUserId", paramJson.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return respondJson;
        }
    }

	/**
	 * Same shape as DemandStatusTask, but for the intention list and its three labels.
	 */
	class IntentionStatusTask extends AsyncTask {

		Context context;

		public IntentionStatusTask(Context mContext)
		{
			this.context = mContext;
		}


		@Override
		protected Object doInBackground(Object[] params) {
			return fetch((String[])params);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			parseResult((String)result);
		}

		/**
		 * Method that calls and handles requests
		 *
		 * @return the response, or null if the request threw
		 */
		protected String fetch(String... params) {
			String response = null;
			try{
				response = requestData();
			}catch (Exception e){

			}
			return response;
		}

		/**
		 * Handles the result of fetch on post execute
		 *	意向需求状态数量
		 *
		 * @param result
		 */
		@SuppressLint("SimpleDateFormat")
		protected void parseResult(String result) {
			try {
				try {

					JSONArray jsonArray = new JSONArray(result);

					for (int i = 0; i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Here status "6" fills completedText, while in DemandStatusTask the same
						// code fills dealtText, because the codes are read against different
						// lists. "7" goes to acceptedText and "8" to quotedText.
						switch (jsonObject.getString("status")){
							case "7":
								acceptedText.setText(Html.fromHtml("已承接" + "（<font color=#ff0000>"+jsonObject.getString("count")+"</font>）"));
								break;
							case "6":
								completedText.setText(Html.fromHtml("已成交" + "（<font color=#ff0000>"+jsonObject.getString("count")+"</font>）"));
								break;
							case "8":
								quotedText.setText(Html.fromHtml("已报价" + "（<font color=#ff0000>"+jsonObject.getString("count")+"</font>）"));
								break;
							default:
								break;
						}
					}

				} catch (Exception e) {
					System.out.println(e.getMessage());

				}

			} finally {

			}
		}

		/**
		 * Returns the string response of the request being made
		 *
		 * @return
		 */
		protected String requestData() {

			// prepare the paramJson
			JSONObject paramJson = new JSONObject();
			String respondJson = "";
			try {
				paramJson.put("userId", AppContext.getProperty("userid", ""));
				respondJson = WebServiceClient.callWebService("DemandService.asmx", "GetIntentionDemandStatusList", paramJson.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return respondJson;
		}
	}

	/**
	 * Fetches the order figures for the three count and amount pairs.
	 */
	class OrderStatsTask extends AsyncTask {

		Context context;

		public OrderStatsTask(Context mContext)
		{
			this.context = mContext;
		}


		@Override
		protected Object doInBackground(Object[] params) {
			return fetch((String[])params);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			parseResult((String)result);
		}

		/**
		 * Method that calls and handles requests.
		 *
		 * @return the response, or null if the request threw
		 */
		protected String fetch(String... params) {
			String response = null;
			try{
				response = requestData();
			}catch (Exception e){

			}
			return response;
		}

		/**
		 * Handles the result of fetch on post execute.
		 *
		 * @param result
		 */
		@SuppressLint("SimpleDateFormat")
		protected void parseResult(String result) {
			try {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Reads six keys in order, and a missing key stops the rest. For example,
					// {"sumOrderNum":"2","sumOrderPrice":"30"} shows 2 and ￥30 for the sum pair,
					// then throws on timeOrderNum and leaves the time and over pairs unchanged.
					sumOrderNumText.setText(jsonObject.getString("sumOrderNum"));
					sumOrderPriceText.setText("￥" + jsonObject.getString("sumOrderPrice"));
					timeOrderNumText.setText(jsonObject.getString("timeOrderNum"));
					timeOrderPriceText.setText("￥" +jsonObject.getString("timeOrderPrice"));
					overOrderNumText.setText(jsonObject.getString("overOrderNum"));
					overOrderPriceText.setText("￥" +jsonObject.getString("overOrderPrice"));
				} catch (Exception e) {
					System.out.println(e.getMessage());

				}

			} finally {

			}
		}

		/**
		 * Returns the string response of the request being made
		 *
		 * @return
		 */
		protected String requestData() {

			// prepare the paramJson
			JSONObject paramJson = new JSONObject();
			String respondJson = "";
			try {
				paramJson.put("uid", AppContext.getProperty("userid", ""));
				respondJson = WebServiceClient.callWebService("OrderService.asmx", "GetOrderManage", paramJson.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return respondJson;
		}
	}

	/**
	 * Loads the user's shop. The shopId it stores gates the shop and service clicks in onClick.
	 */
	class ShopInfoTask extends AsyncTask {

		Context context;

		public ShopInfoTask(Context mContext)
		{
			this.context = mContext;
		}


		@Override
		protected Object doInBackground(Object[] params) {
			return fetch((String[])params);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			parseResult((String)result);
		}

		/**
		 * Method that calls and handles requests.
		 *
		 * @return the response, or null if the request threw
		 */
		protected String fetch(String... params) {
			String response = null;
			try{
				response = requestData();
			}catch (Exception e){

			}
			return response;
		}

		/**
		 * Handles the result of fetch on post execute.
		 *
		 * @param result
		 */
		@SuppressLint("SimpleDateFormat")
		protected void parseResult(String result) {
			try {
				try {

					JSONObject jsonObject = new JSONObject(result);
					// Assigned before the other fields, so it is updated even if a later key is
					// missing. After a failed request it keeps its previous value.
					shopId = jsonObject.getString("ShopID");
					// An empty ShopName shows a fixed placeholder instead. EnterpriseName is shown
					// as returned.
					shopNameText.setText(jsonObject.getString("ShopName").equals("") ? "暂无": jsonObject.getString("ShopName"));
					enterpriseNameText.setText(jsonObject.getString("EnterpriseName"));
					// The logo URL is built like the avatar URL: the weburl prefix plus the path
					// toImagePath derives from ShopLogo.
					ImageLoader.getInstance().displayImage(AppContext.getProperty("weburl", "") + DateUtils.toImagePath(jsonObject.getString("ShopLogo")), shopLogoImage, ImageOptions.logo02Options);

				} catch (Exception e) {
					System.out.println(e.getMessage());

				}

			} finally {

			}
		}

		/**
		 * Returns the string response of the request being made
		 *
		 * @return
		 */
		protected String requestData() {

			// prepare the paramJson
			JSONObject paramJson = new JSONObject();
			String respondJson = "";
			try {
				// This service takes the id under the lower-case key userid.
				paramJson.put("userid", AppContext.getProperty("userid", ""));
				respondJson = WebServiceClient.callWebService("ShopService.asmx", "GetShopInfoByUserID", paramJson.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return respondJson;
		}
	}

	/**
	 * Fetches the user's service groups and rebuilds the grid from them.
	 */
	class ServiceGroupTask extends AsyncTask {

		Context context;

		public ServiceGroupTask(Context mContext)
		{
			this.context = mContext;
		}


		@Override
		protected Object doInBackground(Object[] params) {
			return fetch((String[])params);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			parseResult((String)result);
		}

		/**
		 * Method that calls and handles requests.
		 *
		 * @return the response, or null if the request threw
		 */
		protected String fetch(String... params) {
			String response = null;
			try{
				response = requestData();
			}catch (Exception e){

			}
			return response;
		}

		/**
		 * Handles the result of fetch on post execute.
		 *	获得服务信息
		 *
		 * @param result
		 */
		@SuppressLint("SimpleDateFormat")
		protected void parseResult(String result) {
			try {
				try {
					// Clears first so a refresh replaces the items instead of appending. Because
					// the adapter holds this same list, the grid's data empties too, even if
					// parsing then fails.
					if (serviceItems.size()>0)
						serviceItems.clear();

					JSONArray jsonArray = new JSONArray(result);

					// Each element becomes one ServiceItem built from FieldID, FieldName and
					// count. Two elements give a two-item grid. An element missing count throws
					// after the earlier items were already added.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ServiceItem serviceItem = new ServiceItem();
						serviceItem.setFieldId(jsonObject.getString("FieldID"));
						serviceItem.setFieldName(jsonObject.getString("FieldName"));
						serviceItem.setCount(jsonObject.getString("count"));

						serviceItems.add(serviceItem);
					}

					// prepare the adapter
					serviceAdapter = new ServiceAdapter(getActivity(), serviceItems);
					// A new adapter is set after every success. An empty array also succeeds,
					// leaving an empty grid with the no-service note still hidden.
					serviceGrid.setAdapter(serviceAdapter);
					noServiceText.setVisibility(View.GONE);

				} catch (Exception e) {
					// The grid's adapter still holds the emptied list.
					if (serviceAdapter != null)
						serviceAdapter.notifyDataSetChanged();
					// Only this failure path shows the no-service note. The redraw shows whatever
					// the list holds: nothing, or the items added before the failing element.
					noServiceText.setVisibility(View.VISIBLE);
					System.out.println(e.getMessage());

				}

			} finally {

			}
		}

		/**
		 * Returns the string response of the request being made
		 *
		 * @return
		 */
		protected String requestData() {

			// prepare the paramJson
			JSONObject paramJson = new JSONObject();
			String respondJson = "";
			try {
				paramJson.put("uid", AppContext.getProperty("userid", ""));
				respondJson = WebServiceClient.callWebService("ServiceService.asmx", "GetServiceGroupByUserId", paramJson.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return respondJson;
		}
	}



    // ======== Adapter that serves service items ========================================
    class ServiceAdapter extends BaseAdapter {

        private Context context;
        /**
         * The same list object as the fragment's serviceItems when ServiceGroupTask builds the
         * adapter. No copy is made.
         */
        private List<ServiceItem> items;

        public ServiceAdapter(Context context, List<ServiceItem> items) {
            super();
            this.context = context;
            this.items = items;
        }
		public Context getContext() {
			return context;
		}

		public List<ServiceItem> getItems() {
			return items;
		}

		/**
		 * Swaps the backing list without notifying. The grid updates only after
		 * notifyDataSetChanged is called.
		 */
		public void setItems(List<ServiceItem> items) {
			this.items = items;
		}

		@Override
        public int getCount() {
            // Tracks the live list size. After ServiceGroupTask clears the list, this returns 0
            // until the list is refilled.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an item's id changes when items before it are
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Inflates the service_item layout without a parent.
            View rootView = LayoutInflater.from(AppContext.getInstance2()).inflate(R.layout.service_item, null);

            // views
            TextView name= (TextView) rootView.findViewById(R.id.name);
            TextView count= (TextView) rootView.findViewById(R.id.count);

            // set data and return view
            name.setText(items.get(position).getFieldName() + "（");
            // The name view gets a full-width opening bracket appended, and the count goes in its
            // own view. Both values come straight from the ServiceItem strings.
            count.setText(items.get(position).getCount());
            return rootView;
        }

    }


}
