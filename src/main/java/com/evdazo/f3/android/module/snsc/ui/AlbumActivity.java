/*
 * Shows the device's local image folders as a list and opens AlbumPhotosActivity for the chosen
 * one. On setup it loads the folders once into mLocalList and immediately opens the photo screen
 * for the first entry. It then builds the list rows from the same list, so a row position indexes
 * mLocalList directly. The screen closes itself on its exit button or when NotifyCallBackManager
 * notifies the registered callback, which is removed again in onDestroy.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdazo.f3.android.corea.listener.NotifyCallBack;
import com.evdazo.f3.android.corea.listener.NotifyCallBackManager;
import com.evdazo.f3.android.corea.manager.App;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.snsc.adapter.ImgFileListAdapter;
import com.evdazo.f3.android.module.snsc.entity.FileTraversal;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec690552.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumActivity extends UI implements AdapterView.OnItemClickListener {

    /**
     * Filled once in initViews; entry 0 is opened at start, and row positions map one to one onto
     * this list.
     */
    private List<FileTraversal> mLocalList;

    @Override
    public void initUIResource() {
        super.initUIResource();
        setContentView(R.layout.module_snsc_album_totle_list_view);
        tbSetBarTitleText("相册列表");
        initViews();
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Registered in initViews and removed in onDestroy, so the manager holds it only while this
     * screen exists.
     */
    private NotifyCallBack mCallback = new NotifyCallBack() {
        @Override
        public void doNotify() {
            finish();
        }
    };

    /**
     * Requires localList to have at least one entry. The folder is passed as extra allimg together
     * with first set to true.
     */
    private void showAllImages(List<FileTraversal> localList) {
        // Index 0 is the all-images entry.
        FileTraversal allImages = localList.get(0);
        Intent intent = new Intent(AlbumActivity.this, AlbumPhotosActivity.class);
        intent.putExtra("allimg", allImages);
        intent.putExtra("first", true);
        intent.putExtra("galleryName", "所有图片");
        startActivity(intent);
    }

    public void initViews() {

        View vRoot = findViewById(R.id.top_bar);
        if (vRoot != null) {
            PreferencesManager preferences = new PreferencesManager(
                    this);
            vRoot.setBackgroundColor(preferences.getTitleBgColor());
        }
        // 添加退出通知
        NotifyCallBackManager.addListener(mCallback);

        ListView listview = (ListView) findViewById(R.id.root_local_image_lv);
        // 从本地读取图片
        mLocalList = ImageUtil.getLocalImgFileList(App.CONTEXT);
        // Runs right after loading, so the photo screen for entry 0 opens on top before this list
        // is shown.
        showAllImages(mLocalList);
        findViewById(R.id.btn_exit).setOnClickListener(mOnClick);
        ImgFileListAdapter adapter = new ImgFileListAdapter(AlbumActivity.this, initListData());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    private List<HashMap<String, String>> initListData() {
        List<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
        if (mLocalList != null) {
            for (FileTraversal fileTraversal : mLocalList) {
                HashMap<String, String> map = new HashMap<String, String>();
                // Example: a folder with 3 files gets filecount "3张" and its first file's path as
                // the preview, while an empty folder gets a null imgpath.
                map.put("filecount", fileTraversal.fileContent.size() + "张");
                map.put("imgpath",
                        fileTraversal.fileContent.isEmpty() ? null
                                : fileTraversal.fileContent.get(0)
                );
                map.put("filename", fileTraversal.filename);
                listItem.add(map);
            }
        }
        return listItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(AlbumActivity.this, AlbumPhotosActivity.class);
        Bundle b = new Bundle();
        // Unlike showAllImages, the folder goes under data without the first flag, and its own
        // filename becomes the gallery title.
        b.putParcelable("data", mLocalList.get(position));
        b.putString("galleryName", mLocalList.get(position).filename);
        intent.putExtras(b);
        startActivity(intent);

    }
    @Override
    protected void onDestroy() {
        NotifyCallBackManager.removeListener(mCallback);
        super.onDestroy();
    }
}
