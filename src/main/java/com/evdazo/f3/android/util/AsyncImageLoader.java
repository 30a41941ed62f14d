/*
 * Loads images by URL off the UI thread and caches them in two places: in memory as soft
 * references keyed by URL, and on disk as files named by the MD5 of the URL under the image cache
 * folder. Each loadDrawable variant checks the memory cache when isCache is set, may show a
 * placeholder resource, and then submits a task to a pool of five threads. The task downloads the
 * file if needed, decodes it to at most maxWidth by maxHeight, stores a soft reference and posts
 * the bitmap to the callback through a Handler. loadImageFromID fills the same disk cache from a
 * server request whose reply carries the file as Base64.
 */
package com.evdazo.f3.android.util;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.base.Base64Utils;
import com.evdazo.f3.android.util.base.FileUtils;
import com.evdazo.f3.android.util.base.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.w3c.dom.Document;

/***
 * 异步加载网络图片
 *
 */
public class AsyncImageLoader {
	/**
	 * Synchronized because pool threads put entries while callers read them. The collector may
	 * clear a soft reference, so a present key can yield null, and the loaders treat that as a
	 * miss.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	//异步加载线程池
	private  ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Bound to the Looper of the thread that constructs the loader, so every asynchronous callback
	 * runs on that thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * Bounds passed to ImageUtils.decode; they are 128 by 128 unless the second constructor sets
	 * them.
	 */
	private int maxWidth=128;
	private int maxHeight=128;
	public AsyncImageLoader() {
	}
	public AsyncImageLoader(int maxWidth,int maxHeight) {
		this.maxWidth=maxWidth;
		this.maxHeight=maxHeight;
	}

	/**
	 * On a hit, returns the cached bitmap at once without calling callback. On a miss, returns
	 * null and delivers the bitmap later through callback.
	 */
	public Bitmap loadDrawable(final String imageUrl,final boolean isCache,final ImageCallback callback) {

		if (isCache&&imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				return softReference.get();
			}
		}
		executorService.submit(new Runnable() {
			public void run() {
				try {
					final Bitmap bitmap = loadImageFromUrl(imageUrl);
					if (isCache)
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					// A null bitmap means the callback is never called.
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								callback.imageLoaded(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// submit() keeps this exception in the returned Future, which is dropped, so
					// the exception ends only this task.
					throw new RuntimeException(e);
				}
			}
		});
		return null;
	}

	/**
	 * On a hit the view is set directly. On a miss only the placeholder is set, and the bitmap
	 * goes to callback, which must place it itself.
	 */
	public void loadDrawable(final ImageView imageView,final int defaultResourceId,final int loadingResourceId,final String imageUrl,final boolean isCache,final ImageCallback callback) {
		if (isCache&&imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				imageView.setImageBitmap(softReference.get());
				return;
			}
		} 
		// A null or empty URL shows the default image and any other URL shows the loading image;
		// ids of zero or less leave the view as it is. The task is submitted in every case.
		if (imageUrl == null || "".equalsIgnoreCase(imageUrl)) {
			if (defaultResourceId > 0)
				imageView.setImageResource(defaultResourceId);// 没有指定默认图片的资源id，则不设置初始图片
		} else {
			if (loadingResourceId > 0)
				imageView.setImageResource(loadingResourceId);// 没有指定初始图片的资源id，则不设置初始图片
		}
		executorService.submit(new Runnable() {
			public void run() {
				try {
					final Bitmap bitmap = loadImageFromUrl(imageUrl);
					if (isCache)
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								callback.imageLoaded(bitmap);// 异步加载完成后发送回调函数并填充结果
							}
						});
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
	
	/**
	 * 
	 * 快报中的图片加载
	 * @param imageView
	 * @param defaultResourceId
	 * @param loadingResourceId
	 * @param imageUrl
	 * @param isCache
	 * @param callback
	 */
	public void loadDrawableForArticleC(final ImageView imageView,final int defaultResourceId,final int loadingResourceId,final String imageUrl,final boolean isCache,final ImageCallback callback) {
		// Here a hit goes through callback, synchronously on the caller's thread, instead of
		// setting the view.
		if (isCache&&imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				callback.imageLoaded(softReference.get());
				return;
			}
		} 
		if (imageUrl == null || "".equalsIgnoreCase(imageUrl)) {
			if (defaultResourceId > 0)
				imageView.setImageResource(defaultResourceId);// 没有指定默认图片的资源id，则不设置初始图片
		} else {
			if (loadingResourceId > 0)
				imageView.setImageResource(loadingResourceId);// 没有指定初始图片的资源id，则不设置初始图片
		}
		executorService.submit(new Runnable() {
			public void run() {
				try {
					final Bitmap bitmap = loadImageFromUrl(imageUrl);
					if (isCache)
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								callback.imageLoaded(bitmap);// 异步加载完成后发送回调函数并填充结果
							}
						});
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
	

	protected Bitmap loadImageFromUrl(String imageUrl) {
		Bitmap result = null;
		try {
			// Disk key is the cache folder plus the MD5 of the URL, so each URL maps to one file.
			String imgPath=Constants.TT_IMG_CACHE_FOLDER+StringUtil.toMD5(imageUrl);
			File f=new File(imgPath);
			// A file that is missing or shorter than 2 bytes counts as not cached and is
			// downloaded again.
			if(!f.exists()||f.length()<2) {
				FileDownLoad.downloadFile(imageUrl, imgPath, null);
			}
			// Checked again because the download may fail without creating the file; any exception
			// is logged and null is returned.
			if(f.exists()){
				result=ImageUtils.decode(imgPath, maxWidth, maxHeight);
			}
		}catch(Exception e){
			LogManager.logEx(e);
		}
		return result;
	}
	
	protected Bitmap loadImageFromID(String id, String userId) {
		Bitmap result = null;
		try {
			// Keyed by the MD5 of the interface address plus the file id, so repeated requests for
			// one id hit the same file.
			String imgPath=Constants.TT_IMG_CACHE_FOLDER+StringUtil.toMD5(Constants.getModuleInterfaceServer(null) + Constants.INTERFACE_GETFILE+id);
			File f=new File(imgPath);
			if(!f.exists()||f.length()<2) {
				Response response = new Response() {
					@Override
					public Response parseXML(Document document) {
						Response response = new Response();
						try {
							getDefaultNode(document, response);
							if (response.isResult()) {
								String fileData = getNodeByTagName(document, "FileData");
								File file = new File(imgPath);
								// Creates the parent folder and deletes any old file before
								// writing the decoded bytes.
								FileUtils.createDirs(file.getParent(), true);
								if (file.exists()) {
									file.delete();
								}

								FileOutputStream fileOutStream = new FileOutputStream(file);
								fileOutStream.write(Base64Utils.decode(fileData));
								fileOutStream.close();
							}
						} catch (Exception e) {
							LogManager.logEx(e);
							// A decode or write failure turns the reply into a failure with a
							// notice, which is logged below.
							response.setResult(false);
							response.setNotice("解码错误");
						}
						return response;
					}
				};
				try {
					response = response.execute(Constants.getModuleInterfaceServer(null) + Constants.INTERFACE_GETFILE, getPar(id, userId));
				} catch (Exception e) {
					LogManager.logEx(e);
					LogManager.e(getClass(), e.toString());
				}

				// A failure is only logged; the method still decodes whatever file exists.
				if (response == null || !response.isResult()) {
					if (response != null && response.getNotice() != null) {
						LogManager.d(getClass(), response.getNotice());
					} else {
						LogManager.d(getClass(), "发送失败");
					}
				}				
			}
			if(f.exists()){
				result=ImageUtils.decode(imgPath, maxWidth, maxHeight);
			}
		}catch(Exception e){
			LogManager.logEx(e);
		}
		return result;
	}
	
	private ContentValues getPar(String fileId, String userId) {
		ContentValues cv =new ContentValues();
		StringBuilder strXML = new StringBuilder();
		try {
			// Form fields: the user id as LoginMsisdn, a fixed ECID, the file id and a
			// verification value.
			cv.put("LoginMsisdn", userId);
			cv.put("ECID", "690552");
			cv.put("FileID", fileId);
			cv.put("MD5Verify", "YOUR_MD5_VERIFY_KEY");
		} catch (Exception e) {
			LogManager.logEx(e);
			LogManager.e(getClass(), e.toString());
			e.printStackTrace();
		}
		LogManager.d(getClass(), strXML.toString());
		return cv;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap);
	}

	/**
	 * Like the ImageView variant, but it also returns the cached bitmap on a hit and null on a
	 * miss.
	 */
	public Bitmap loadDrawableCustom(final ImageView imageView,final int defaultResourceId,final int loadingResourceId,final String imageUrl,final boolean isCache,final ImageCallback callback) {

		if (isCache&&imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				Bitmap bitmap = softReference.get();
				imageView.setImageBitmap(bitmap);
				
				return bitmap;
			}
		} 
		if (imageUrl == null || "".equalsIgnoreCase(imageUrl)) {
			if (defaultResourceId > 0)
				imageView.setImageResource(defaultResourceId);// 没有指定默认图片的资源id，则不设置初始图片
		} else {
			if (loadingResourceId > 0)
				imageView.setImageResource(loadingResourceId);// 没有指定初始图片的资源id，则不设置初始图片
		}
		executorService.submit(new Runnable() {
			public void run() {
				try {
					final Bitmap bitmap = loadImageFromUrl(imageUrl);
					if (isCache)
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								callback.imageLoaded(bitmap);
							}
						});
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return null;
	}
}
