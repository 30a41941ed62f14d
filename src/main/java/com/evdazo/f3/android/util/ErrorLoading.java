/*
 * Adds a full-size, initially hidden error text view to a RelativeLayout. showLoadingView and
 * hideLoadingView toggle it, and a tap calls the caller's CallBack, such as a reload.
 */
package com.evdazo.f3.android.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdazo.f3.ec690552.android.R;

// 加载失败时盖在布局上的提示，点击回调（重新加载）
public class ErrorLoading {
	private TextView errorView;

	public ErrorLoading(RelativeLayout layout, Context context, final CallBack callBack) {
		errorView = new TextView(context);
		errorView.setText(R.string.video_load_error);
		errorView.setGravity(Gravity.CENTER);
		errorView.setBackgroundColor(0xFFFFFFFF);
		errorView.setTextColor(0xFF333333);
		// Starts hidden so the layout below shows until showLoadingView is called.
		errorView.setVisibility(View.GONE);
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs on every tap while the view is visible. The view is not hidden
				// here, so the callback decides whether to call hideLoadingView.
				callBack.callBack();
			}
		});
		// Added last with MATCH_PARENT in both directions, so it draws over the layout's earlier
		// children.
		layout.addView(errorView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public void showLoadingView() {
		errorView.setVisibility(View.VISIBLE);
	}

	public void hideLoadingView() {
		errorView.setVisibility(View.GONE);
	}

	public interface CallBack {
		void callBack();
	}
}
