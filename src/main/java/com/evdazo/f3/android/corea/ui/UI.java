/*
 * Base activity for screens. onCreate reads the intent, the moduleType extra (0 when absent) and
 * the screen width, and creates the loading dialog before the setup hooks run. Subclasses set
 * their layout in setTopBarAndAction, so views looked up in later hooks exist. Title bar helpers
 * look views up on each call, and the shared click handler closes the screen from the left button.
 */
package com.evdazo.f3.android.corea.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdazo.f3.android.util.udview.LoadingDialog;
import com.evdazo.f3.ec690552.android.R;

/**
 * 界面基类：onCreate 中依次调用 setTopBarAndAction()、initUIResource()、initUIData()。
 * tb* 方法操作公共标题栏（framework_top_bar）：左键 btn_exit，标题 content_tv_title，右键 btn_top_right；
 * 布局中没有标题栏时什么也不做。
 */
public class UI extends Activity implements View.OnClickListener {
	protected Intent intent;
	protected int moduleType;
	protected int screenWidth;
	protected LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		moduleType = intent.getIntExtra("moduleType", 0);
		// Width in pixels of the current display, read once at creation.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		mLoadingDialog = new LoadingDialog();
		// Must set the layout first; initUIResource then finds btn_exit only if that layout
		// contains it.
		setTopBarAndAction();
		initUIResource();
		initUIData();
	}

	/** 设置布局与标题栏，子类重写 */
	public void setTopBarAndAction() {
	}

	/** 取界面控件；标题栏左键点击交给 onClick */
	public void initUIResource() {
		// Subclasses that override this must call super, as HomeUI does, or the left button loses
		// its click handler.
		View left = findViewById(R.id.btn_exit);
		if (left != null) {
			left.setOnClickListener(this);
		}
	}

	/** 填充数据，子类重写 */
	public void initUIData() {
	}

	/** 标题栏左键关闭界面 */
	@Override
	public void onClick(View v) {
		// Subclasses keep this by calling super.onClick, as LoginUI does after its own handling.
		if (v.getId() == R.id.btn_exit) {
			finish();
		}
	}

	public void showLoading() {
		mLoadingDialog.show(this);
	}

	public void hideLoading() {
		mLoadingDialog.close();
	}

	public void tbShowButtonLeft(boolean show) {
		setShown(tbGetButtonLeft(), show);
	}

	public void tbShowButtonRight(boolean show) {
		setShown(findViewById(R.id.btn_top_right), show);
	}

	public View tbGetButtonLeft() {
		return findViewById(R.id.btn_exit);
	}

	public void tbSetBarTitleText(String title) {
		TextView tv = (TextView) findViewById(R.id.content_tv_title);
		if (tv != null) {
			tv.setText(title);
		}
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	private static void setShown(View v, boolean show) {
		if (v != null) {
			// GONE rather than INVISIBLE, so a hidden button takes no space in the bar.
			v.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
