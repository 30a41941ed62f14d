/*
 * Shows a chat post with its comments and lets the user add a reply. The post arrives as the
 * serialized "chat" extra. GetCommentsTask reloads the comments from the server into itemList, and
 * listHandler redraws the list. AddCommentTask posts the typed text as a child of the chat. On
 * success, handler sends the add-success broadcast and returns the caller's "position" extra with
 * RESULT_OK before finishing. Both tasks pass their results to the UI only through their handler,
 * using message codes 1, 2 and -1.
 */
package com.evdazo.f3.android.module.snsb;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.SNSPreferencesManager;
import com.evdazo.f3.android.util.Util;
import com.evdazo.f3.ec690552.android.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYCommentListUI extends UI {
	private SNS_CommentListAdapter adapter;
	/**
	 * The list shown by the adapter. It starts as the chat's own comment list and is later cleared
	 * and refilled in place by GetCommentsTask, so the object given to the adapter in initUIData
	 * is the one that changes.
	 */
	private LinkedList<YYChat> itemList = new LinkedList<YYChat>();
	private ListView list;
	private ProgressBar mProgressBar;
	private Button btnSubmit;
	private EditText etComment;
	private SNSPreferencesManager prefManager;
	private String content;
	private int mId;
	private YYChat chat;
	private int position;

	/**
	 * Set when a load starts and cleared by listHandler on any message, including error and
	 * unmatched codes.
	 */
	private boolean mIsLoading = false;
	private boolean mHasMore = true;

	/**
	 * tag whether pulling to refresh
	 */
	boolean mIsPullingToRefresh = false;
	/**
	 * Receives GetCommentsTask results: it always resets the loading flags and hides the progress
	 * bar, then 1 redraws the list, 2 only marks more data available, and -1 shows the network
	 * error toast.
	 */
	private Handler listHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mIsPullingToRefresh = false;
			mIsLoading = false;
			mProgressBar.setVisibility(View.GONE);

			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case -1:
				EasyToast.showShort(R.string.global_failed_network);
				break;
			case 2:
				mHasMore = true;
				break;
			}
		}
	};
	/**
	 * Receives AddCommentTask results: 1 announces success, clears the input and returns the row
	 * position to the caller before closing, while -1 only shows the network error toast and keeps
	 * the screen open.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			mProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				Toast.makeText(YYCommentListUI.this.getApplicationContext(), "发送消息成功", Toast.LENGTH_SHORT).show();
                new BroadcastSender(YYCommentListUI.this.getApplicationContext()).broadcast(Constants.BROADCAST_CHAT_ADD_SUCCESS);
				etComment.setText("");
				Intent data = new Intent();
				data.putExtra("position", position);
				setResult(RESULT_OK, data);
				finish();
				break;
			case -1:
				EasyToast.showShort(R.string.global_failed_network);
				break;
			}
		}
	};

	@Override
	public void setTopBarAndAction() {
		this.setContentView(R.layout.module_snsb_comment_list);
		prefManager = new SNSPreferencesManager(getApplicationContext());
		tbShowButtonLeft(true);
		tbShowButtonRight(false);
		tbGetButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tbSetBarTitleText("评论详情");
		// Reads the chat and its list row position; without a "chat" extra, chat stays null and
		// itemList stays empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("chat")) {
				chat = (YYChat) bundle.getSerializable("chat");
				itemList = chat.getCommentList();
				// When the chat reports more than 3 comments, the last entry of the passed list is
				// dropped before display; GetCommentsTask later replaces the whole list anyway.
				if (chat.getCmtCount() > 3)
					itemList.removeLast();
			}
			if (bundle.containsKey("position")) {
				position = bundle.getInt("position");
			}
		}

	}

	@Override
	public void initUIResource() {
		super.initUIResource();
		list = (ListView) findViewById(R.id.list);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		etComment = (EditText) findViewById(R.id.et_comment);
		etComment.requestFocus();
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text only shows a toast; anything else is sent by AddCommentTask, which
				// reads the field again when it builds the request.
				content = etComment.getText().toString();
				if (TextUtils.isEmpty(content)) {
					showToast(R.string.comment_empty);
				} else {
					new AddCommentTask().execute();
				}

			}
		});

	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops each custom view's animation and the adapter's audio player when the screen leaves
		// view; any exception here is swallowed so onStop always completes.
		try {
			if (adapter != null) {
				List<CustomView> customViewList = adapter.getCustomViews();

				for (int i = 0; i < customViewList.size(); i++) {
					customViewList.get(i).stopAnimation();
				}
				adapter.getAmrPlayer().stop();
            }
        } catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// The player is stopped before super.onDestroy, and failures are ignored.
		try {

			if (adapter != null) {
				adapter.getAmrPlayer().stop();

            }
        } catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	public void initUIData() {
		super.initUIData();
		// The adapter is built over itemList before the fetch starts, so the rows the chat carried
		// show until the server reply replaces them.
		adapter = new SNS_CommentListAdapter(this, itemList, false);
		list.setAdapter(adapter);
		list.setTextFilterEnabled(true);
		new GetCommentsTask().execute();

		// Menu item 0 copies the row's text; item 1 falls through to the default branch and does
		// nothing.
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, 0, 0, "复制");
				menu.add(0, 1, 0, "取消");
			}
		});
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The row id from the menu info is used directly as an index into the adapter's item list.
		mId = (int) info.id;
		switch (item.getItemId()) {
		case 0:
			Util.copy(adapter.getItemList().get(mId).getContent(), this);
			showToast("复制成功");
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	class AddCommentTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Builds a reply whose ParentID is the chat's id and CID is the chat's CID, then posts it
		 * to SendMessage; JSON errors are only printed, so a partial request may still be sent.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			Response response = new Response();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UID", prefManager.getUID());
				jsonObject.put("CID", chat.getCID());
				jsonObject.put("ParentID", chat.getId());
				jsonObject.put("MContent", etComment.getText().toString());
				jsonObject.put("ImgUrl", "");
				jsonObject.put("ECID", "690552");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response.execute(Constants.SNSB_SERVER_DOMAIN + "SendMessage", jsonObject);
		}

		@Override
		protected void onPostExecute(Object result) {
			Message msg = new Message();
			JSONObject res = (JSONObject) result;
			try {
				// A null reply or Result false both map to code -1; a reply lacking a boolean
				// Result throws, is only printed, and sends no message, so the progress bar stays
				// visible.
				boolean flag = res != null && res.getBoolean("Result");
				if (flag) {
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					msg.what = -1;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class GetCommentsTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mIsLoading = true;
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {
			Response response = new Response();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UID", prefManager.getUID());
				jsonObject.put("ECID", "690552");
				jsonObject.put("MID", chat.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response.execute(Constants.SNSB_SERVER_DOMAIN + "GetCmtsByMID", jsonObject);
		}

		@Override
		protected void onPostExecute(Object result) {
			Message msg = new Message();
			JSONObject res = (JSONObject) result;
			try {
				// Only a null reply counts as failure (-1); otherwise the list is rebuilt with the
				// chat first, then one entry per element of "Info".
				if (res != null) {
					itemList.clear();
					itemList.add(chat);
					JSONArray jsonArray = res.getJSONArray("Info");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jo = (JSONObject) jsonArray.opt(i);
						YYChat comment = new YYChat();
						comment.setId(jo.getInt("MID"));
						comment.setOwnerId(jo.getInt("UID"));
						comment.setContent(jo.getString("MContent"));
						comment.setOwnerName(jo.getString("UName"));
						comment.setOwnerAvatar(jo.getString("UAvatar"));
						// The New_ fields use optString, so missing keys become empty strings,
						// while every other key uses get* and throws on absence, ending the loop
						// and skipping the message send.
						comment.setNew_UAvatar(jo.optString("New_UAvatar"));
						comment.setNew_UName(jo.optString("New_UName"));
						comment.setParentId(jo.getInt("Parentid"));
						comment.setPostTime(jo.getLong("AddTime"));
						itemList.add(comment);
					}
					// Set after the loop, so an empty "Info" array still shows the parent chat.
					if (itemList != null && itemList.size() > 0) {
						if (mIsPullingToRefresh) {
							msg.what = 2;
						} else {
							msg.what = 1;
						}
					} else
						msg.what = 0;
				} else {
					msg.what = -1;
				}
				// Because the chat itself is always added, the list has at least one row here, so
				// a non-null reply sends 2 while pulling to refresh and 1 otherwise.
				listHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
