/*
 * Abstract fragment base that provides a positioned custom dialog, a loading dialog, a reused
 * toast and a visibility hook. setUserVisibleHint records userVisible and, each time the fragment
 * becomes visible, calls onVisible, which calls the subclass's loadData. Each dialog helper keeps
 * the dialog it last created in a field, and the matching dismiss method acts on that field. Both
 * showToast overloads share one Toast, so quick repeated calls update its text instead of queueing
 * new toasts.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.view.LoadingDialog;
import com.velrono.lzj.cloudproduce.view.PositionedDialog;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {	
	
	/**
	 * Each fragment keeps its own loading dialog. Each show replaces the reference, and dismiss
	 * acts on the latest one. showLoadingDialog must have run before dismissLoadingDialog.
	 */
	private LoadingDialog loadingDialog =null;//显示加载对话框
	/**
	 * Set by showCustomDialog. It stays null until that runs, so dismissCustomDialog needs a prior
	 * show.
	 */
	public PositionedDialog customDialog = null;//显示自定义对话框
	
	/**
	 * Created lazily by whichever showToast overload runs first, then reused.
	 */
	private Toast toast=null;
    /**
     * Mirrors the latest visibility hint and starts false. Subclasses check it before loading.
     */
    protected boolean userVisible;    
    protected Context context=null;
	public ProgressDialog progressDialog=null;

	@SuppressLint("NewApi") 
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
    }
	/**
	 * 弹出是否需要登录的对话框
	 * 
	 * @param context
	 */
	public void showLoginDialog(
			final Context context) {
		// "Yes" hands the context to LoginClickListener and "no" goes to
		// BaseFragmentClickListener. Showing goes through showCustomDialog, so customDialog then
		// refers to this dialog.
		final View dialogView = LayoutInflater.from(context).inflate(R.layout.login_dialog, null);
		Button btnYes = (Button) dialogView.findViewById(R.id.yes);
		Button btnNo = (Button) dialogView.findViewById(R.id.no);
		TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv);
		
		tvMsg.setText("您还未登录，是否登录？");
		btnYes.setText("是");
		btnNo.setText("否");
		btnYes.setOnClickListener(new LoginClickListener(this,context));
		btnNo.setOnClickListener(new BaseFragmentClickListener(this));
	
		
		showCustomDialog(context,dialogView,0,0);
	}
	
	public static final void setDividerColor(Dialog dialog,int color){        
          // getIdentifier resolves the id by name at run time and returns 0 when no such id
          // exists. In that case findViewById finds nothing, and the null check below skips the
          // colouring.
          int id = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);      
          View v = dialog.findViewById(id);      
          // dialogs of other themes have no title divider
          if (v != null) {
              v.setBackgroundColor(color);
          }
  }
	//显示自定义对话框，可传入自定义的view对象并显示在适当的地方
	public void showCustomDialog(Context context,View view,int xOffset,int yOffset){
		this.customDialog = new PositionedDialog(context);
		// Touching outside does not close the dialog, so it closes only through its own controls
		// or dismissCustomDialog.
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.showView(view,xOffset,yOffset);
		// Runs after showView, so the dialog's title divider, if any, is already in place to be
		// recoloured.
		setDividerColor(customDialog,this.getResources().getColor(R.color.transparent));
	}
	
	public void dismissCustomDialog() {
		customDialog.dismiss();
	}
	
	//显示加载对话框
	public void showLoadingDialog(Context context) {
		// Each call creates a new dialog and overwrites the field. If two shows run before a
		// dismiss, only the second dialog can be closed by dismissLoadingDialog.
		loadingDialog = new LoadingDialog(context,R.style.dialogNeed,"正在加载...");
		loadingDialog.setCanceledOnTouchOutside(false);//黑色区域模态是否消失
		loadingDialog.show();
	}
	
	public void dismissLoadingDialog(Context context) {
		// The isShowing check makes a second dismiss after the dialog has closed do nothing.
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}						
	}
			
	/**
	 * Takes a string resource id. A toast created here keeps the default position.
	 */
	public void showToast(int str){
			if(toast==null){
				toast= Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
			}
			else{
				toast.setText(str);
			}
			toast.show();
		}
	
	public void showToast(String str){
		if(toast==null){
			toast= Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
			// Centring is applied only when this overload creates the toast. If the int overload
			// created it first, later string toasts keep the default position.
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		else{
			toast.setText(str);
		}
		toast.show();
	}
	
	public void clearAnimation(View v){
		v.setAnimation(null);
	}
	
	
	@Override
    public void onResume() {
        super.onResume();         
          
    }
  
    @Override
    public void onPause() {
        super.onPause();         
        
    }
  
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This hint can arrive before the view exists. Subclasses must guard loadData, as
     * TechnologyFragment does with viewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back through getUserVisibleHint after super has stored it, so it matches
        // the parameter.
        if (this.getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }
 
    /**
     * Fires on every change to visible, so loadData must guard itself against repeated loads.
     */
    protected void onVisible() {
        loadData();
    } 
 
    protected void onInvisible() {
    } 

    protected abstract void loadData();
   
}
