/*
 * File helpers for copying app assets to disk, downloading a URL to a file with progress updates,
 * deleting or clearing directories, and reading files or streams into strings. downloadFile
 * returns a Flowable that runs the HTTP request on an IO thread when subscribed and delivers
 * progress maps on the Android main thread. copyAssetFile reads assets through the context stored
 * in AppContext, so that context must be set first. Several methods log IO failures and return
 * false or null instead of throwing.
 */
package app.rn.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FileUtil {
   public static final String TAG = "FileUtil";

	public static boolean copyAssetsDir(Context context, String assetDirs, String targetDirs) {
		AssetManager assetManager = context.getAssets();
		try {
			File targetFile = new File(targetDirs);
			// delete only succeeds on a file or an empty directory; mkdirs then makes sure the
			// target directory exists before children are written.
			targetFile.delete();
			targetFile.mkdirs();
			String[] assetFiles = assetManager.list(assetDirs);
			for (String assetFile : assetFiles) {
				String[] files = assetManager.list(assetDirs + "/" + assetFile);
				// An asset path with an empty listing is treated as a file and copied; one with
				// entries is handled by recursing.
				if ((files == null) || (files.length == 0)) {
					InputStream inputStream = assetManager.open(assetDirs + "/" + assetFile);
					OutputStream outputStream = new FileOutputStream(targetDirs + "/" + assetFile);
					copyStream(inputStream, outputStream);
					inputStream.close();
					outputStream.flush();
					outputStream.close();
				} else {
					copyAssetsDir(context, assetDirs + "" + assetFile, targetDirs + "" + assetFile);
				}
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "Failed to get asset file list.", e);
		}
		return false;
	}

	public static Flowable<LinkedHashMap<Long, File> > downloadFile(final String url, final String dirPath,
                                                                   final String fileName)  {
		return Flowable.create(new FlowableOnSubscribe<LinkedHashMap<Long, File>>() {
            @Override
            public void subscribe(FlowableEmitter<LinkedHashMap<Long, File>> emitter) throws Exception {
            	FileOutputStream fos = null;
                InputStream is = null;
            	Response response = (new OkHttpClient()).newCall((new Request.Builder())
                        .url(url).build()).execute();
            	LinkedHashMap<Long, File> fileMap = new LinkedHashMap();
            	if (response.isSuccessful()) {
                    byte[]buf = new byte[2048];
                    int len = 0;
                    long sumbytes = 0L;

            		try {
						is = response.body().byteStream();
                        long totalBytes = response.body().contentLength();
                        File file = new File(dirPath, fileName);
                        if (file.exists() && !file.delete())
            				throw new RuntimeException("文件删除失败！");

            		 	fos = new FileOutputStream(file);
						Log.w(TAG, "");

            		 	while ((len = is.read(buf)) != -1) {
            		 		fos.write(buf, 0, len);
            		 		sumbytes += len;
            		 		LinkedHashMap<Long, File> progressMap =
                                    new LinkedHashMap<Long, File>();

							// Percent is rounded up: 1500 of 4000 bytes gives ceil(37.5) = 38.
							long progress = (long)Math.ceil((float)sumbytes * 1.0f/totalBytes * 100);

							Log.w(TAG, ("download progress : " + progress));
							// Progress maps never use key 100, so the only map keyed 100 is the
							// one sent after the whole body is written and flushed. Each emission
							// is a new single-entry map from percent to the target file.
							if (progress != 100L) {
								progressMap.put((long)progress, file);
								emitter.onNext(progressMap);
							}
            		 	}
            		 	fos.flush();
            		 	fileMap.clear();
						fileMap.put(100L, file);
						emitter.onNext(fileMap);
						Log.w(TAG, "");
            		}
					catch (Exception e) {
            			e.printStackTrace();
						Log.w(TAG, "download failed : " + e.getMessage());
						File file = new File(dirPath, fileName);
						if (file.exists()) {
							file.delete();
						}
            			throw new RuntimeException(e.getMessage());
            		}
            		finally {
            			if (is != null) {
            				try {
            					is.close();
            				}
            				catch (IOException e) {
            					e.printStackTrace();
            					throw new RuntimeException(e.getMessage());
            				}
            			}

            			if (fos != null) {
            				try {
            					fos.close();
            				}
            				catch (IOException e) {
            					e.printStackTrace();
            					throw new RuntimeException(e.getMessage());
            				}
            			}
            		}
            	}
            	else {
            		// A non-successful HTTP status emits one empty map instead of an error.
            		emitter.onNext(new LinkedHashMap());
            	}
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
	}

	public static boolean createFileIfAbsent(String fpath) {
		File file = new File(fpath);
		if (!file.exists()) {
			try {
				// Returns true only when this call created the file; an existing file or an IO
				// error gives false.
				return file.createNewFile();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static void deleteRecursively(String fpath) {
		deletePath(fpath, false);
	}

	public static void clearDirectory(String dir) {
		File file = new File(dir);
		if (!file.exists())
			return;
		// listFiles returns null for a non-directory or on an IO error, and then nothing is
		// deleted.
		File[] fs = file.listFiles();
		if (fs == null)
			return;
		for (int i = 0; i < fs.length; i++)
			if ((fs[i].exists()) && (fs[i].isFile())) {
				fs[i].delete();
			}
			else if ((fs[i].exists()) && (fs[i].isDirectory())) {
				// Children are emptied before the directory itself is deleted, because File.delete
				// fails on a non-empty directory.
				clearDirectory(fs[i].getAbsolutePath());
				fs[i].delete();
			}
	}

	/**
	 * all=true empties the directory but keeps it; false also deletes the directory itself.
	 */
	public static void deletePath(String path, boolean all) {
		clearDirectory(path);
		if (!all)
			new File(path).delete();
	}

	public static void deleteEntry(String path, boolean all) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
		else if (file.isDirectory()) {
			deletePath(path, all);
		}
		else {
			// Paths that are neither a file nor a directory, such as missing ones, are only
			// logged.
			Log.e(TAG, "");
		}
	}

	public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int length = -1;
		while ((length = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, length);
		}
	}

	public static boolean copyAssetFile(String assetFile, String dist, String distFile) {
		try {
			// Needs a context in AppContext; if getContext returns null, this line throws
			// NullPointerException, which the IOException catch does not handle.
			InputStream inputStream = AppContext.INSTANCE.getContext().getAssets().open(assetFile);
			File fpath = new File(dist);
			File fdistFile = new File(dist, distFile);
			if (!fpath.exists()) {
				if (!fpath.mkdirs()) {
					return true;
				}
			}
			// Removes any old file or directory at the destination so that createNewFile can
			// succeed.
			deletePath(dist + File.separator + distFile, false);
			if (fdistFile.createNewFile()) {
				FileOutputStream outputStream = new FileOutputStream(fdistFile);
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, length);
				}
				outputStream.flush();
				inputStream.close();
				outputStream.close();
				return true;
			}
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String readFile(File file) {
		String str = null;
		try {
			// A missing file returns null; other read errors are handled in readStream, which also
			// returns null.
			str = readStream(new FileInputStream(file));
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String readStream(InputStream is) {
		InputStreamReader inputStreamReader = null;
		StringWriter writer = new StringWriter();
		try {
			// Decodes with the platform default charset; the reader and the given stream are both
			// closed in finally, whether or not reading succeeds.
			inputStreamReader = new InputStreamReader(is);
			char[] tmp = new char[1024];
			int l;
			while (-1 != (l = inputStreamReader.read(tmp))) {
				writer.write(tmp, 0, l);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		finally {
			try {
				if (inputStreamReader != null){
					inputStreamReader.close();
				}
				if (is != null){
					is.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return writer.toString();
	}

	/**
	 * Callback shape for reporting a failed call and integer progress.
	 */
	public interface DownloadListener {
		void onFailure(Call call, Exception exception);

		void onProgress(int progress);
	}
}
