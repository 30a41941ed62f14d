/*
 * Lists either the user's favourite videos or their play history, chosen by the boolean "isLike"
 * intent extra. The list is read from the database once at start-up through VideoListManager. A
 * tap opens VideoDetailsActivity for that item. A long press remembers the item and its position
 * and opens a delete dialog. In history mode, the top-bar button opens a dialog that clears the
 * whole history. Any delete or clear sets a flag, and onDestroy broadcasts it so the home page can
 * decide whether to reload.
 */
package com.evdazo.f3.android.module.videob.videobactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.corea.listener.DialogClickListener;
import com.evdazo.f3.android.corea.ui.DialogClearVideo;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.videob.DialogEditVideo;
import com.evdazo.f3.android.module.videob.VideoCollectListAdapter;
import com.evdazo.f3.android.module.videob.VideoListManager;
import com.evdazo.f3.android.module.videob.bean.VideoListItem;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec690552.android.R;

import java.util.List;

public class VideoHistoryLikeActivity extends UI implements View.OnClickListener {
	private ImageButton mExitBtn;
	private TextView mEditBtn;
	private TextView mTitleView;
	private TextView tv_video_null;
	private ListView listView;
	private VideoCollectListAdapter adapter;
	private int GET_VIDEO_NUM = 10;
	private DialogClearVideo mClearVideoDlg;
	private DialogEditVideo mEditVideoDlg;
	private List<VideoListItem> itemList;
	private boolean isLike;// 是否是我的收藏
	/**
	 * Set by the long-press handler and read by the delete dialog's listener, so they always refer
	 * to the last item long-pressed.
	 */
	public int mPosition;
	public VideoListItem mEntity;
	/**
	 * Becomes true after any successful clear or item delete and stays true. It is sent in the
	 * broadcast from onDestroy.
	 */
	public boolean isRefresh;
	protected boolean isRefreshing;
	public void initUIResource() {
		super.initUIResource();
		setContentView(R.layout.module_videob_history_like);
		// Must be read before initView and initData, because both branch on it for title, button
		// and empty-state text.
		isLike= getIntent().getBooleanExtra("isLike", false);
		initView();
		initData();
	}


	private void initView() {
		View vRoot = findViewById(R.id.title_bar);
		if (vRoot != null) {
			PreferencesManager manager = new PreferencesManager(this);
			vRoot.setBackgroundColor(manager.getTitleBgColor());
		}
		mExitBtn = (ImageButton) findViewById(R.id.btn_exit);
		mExitBtn.setOnClickListener(this);
		mEditBtn = (TextView) findViewById(R.id.tv_top_bar_right);
		mEditBtn.setVisibility(View.VISIBLE);
		// In favourites mode the top-bar button is hidden. onClick also ignores it when isLike, so
		// only history can be cleared in bulk.
		if(isLike){
			mEditBtn.setText("编辑");
			mEditBtn.setVisibility(View.GONE);
		}else{
			mEditBtn.setText("清空");
		}
		mEditBtn.setOnClickListener(this);
		tv_video_null = (TextView) findViewById(R.id.tv_video_null);
		mTitleView = (TextView) findViewById(R.id.content_tv_title);
		listView = (ListView)findViewById(R.id.video_listview);
		listView.setDivider(null);
		listView.setOnCreateContextMenuListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes itemList, the list handed to the adapter in initData.
				final VideoListItem data = itemList.get(position);
				Intent intent = new Intent(VideoHistoryLikeActivity.this, VideoDetailsActivity.class);
				intent.putExtra("entity", data);
				// moduleType is not declared here; it comes from the UI superclass and is passed
				// on so the details screen works on the same module.
				intent.putExtra("moduleType", moduleType);
				startActivity(intent);
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				mEntity = itemList.get(position);
				mPosition = position;
				showDeleteCollectItemDialog();
				// Returning true consumes the long press, so the context menu registered above is
				// not created for it.
				return true;
			}
		});
		
		}

	public void initData() {
		if(isLike){
			mTitleView.setText("我的收藏");
		}else{
			mTitleView.setText("历史记录");
		}
		adapter = new VideoCollectListAdapter(this);
		itemList = loadVideoList();
		// A null or empty result shows the empty-state text instead. The adapter is then never
		// attached to the ListView.
		if (itemList == null || itemList.isEmpty()) {
			listView.setVisibility(View.GONE);
			tv_video_null.setVisibility(View.VISIBLE);
			if(isLike){
				tv_video_null.setText("暂无收藏记录");
			}else{
				tv_video_null.setText("暂无播放记录");
			}
			
		} else {
			adapter.setVideoList(itemList);
			listView.setAdapter(adapter);
			tv_video_null.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Negative positions are ignored. Otherwise the row is removed from itemList and the adapter
	 * is told to redraw.
	 */
	public void DataChange(int position){
		if(position >= 0){
			itemList.remove(position);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 从数据库读取收藏或播放历史列表
	 */
	private List<VideoListItem> loadVideoList() {
		// isLike selects whether the favourites or the play history are read.
		return VideoListManager.getLikeVideoListFromDB(this, moduleType, isLike);
	}

	private void showClearVideoDialog() {
		// A new dialog is built on each press, wired to the shared listener below.
		mClearVideoDlg = new DialogClearVideo(this);
		mClearVideoDlg.setCallBack(mClearVideoListener);
		mClearVideoDlg.showDialog();
	}

	private void showDeleteCollectItemDialog() {
		mEditVideoDlg = new DialogEditVideo(this);
		mEditVideoDlg.setCallBack(mEditVideoListener);
		mEditVideoDlg.showDialog();
	}

	private DialogClickListener mClearVideoListener = new DialogClickListener() {

		@Override
		public void onClick(int id) {
			switch (id) {
			case R.id.confirm_delete:
				
				// The list is cleared, and the empty-state text shown, only when the database clear
				// reports success.
				if (VideoListManager.cleanAllisLookState(VideoHistoryLikeActivity.this,moduleType)) {
					adapter.getVideoList().clear();
					isRefresh = true;
					adapter.notifyDataSetChanged();
					tv_video_null.setVisibility(View.VISIBLE);
					// The history text is always used here, because the clear dialog can only be
					// opened when isLike is false.
					tv_video_null.setText("暂无播放记录");
				}
				mClearVideoDlg.dismiss();
				break;

			default:
				break;
			}
		}
	};

	private DialogClickListener mEditVideoListener = new DialogClickListener() {
		
		@Override
		public void onClick(int id) {
			switch (id){
			case R.id.tv_delete:
				mEditVideoDlg.dismiss();
				
				// 2 marks the favourites list and 1 the play history. The value is passed as the
				// type to updateCollectOrLook along with the remembered item and position.
				int type = isLike ? 2 : 1;
				VideoListManager.updateCollectOrLook(VideoHistoryLikeActivity.this, type, mEntity, moduleType, mPosition);
				isRefresh = true;
				// The empty-state text appears only if the adapter's list is empty once the update
				// call returns.
				if(adapter.getVideoList().isEmpty()){
					tv_video_null.setVisibility(View.VISIBLE);
					if(isLike){
						tv_video_null.setText("暂无收藏记录");
					}else{
						tv_video_null.setText("暂无播放记录");
					}
			}
				break;
			default:
				
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The superclass gets the click first; the switch below then handles the exit and top-bar
		// buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_exit:
			finish();
			break;
		case R.id.tv_top_bar_right:
			if(!isLike){
			showClearVideoDialog();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Broadcast before super.onDestroy with action "HomePageUpData". isRefresh is false when
		// nothing was deleted or cleared.
		Intent i = new Intent();
		i.putExtra("isRefresh", isRefresh);
		i.setAction("HomePageUpData");
		sendBroadcast(i);
		super.onDestroy();
	}

}
