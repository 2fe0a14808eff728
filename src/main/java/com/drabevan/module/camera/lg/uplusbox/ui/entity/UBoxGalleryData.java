/*
 * Represents one remote cloud video in the gallery and fetches it on demand. getData drives
 * GalleryData's load state. When the video has no local copy, it asks the repository for a
 * download nonce, trims the cache folder, downloads an encrypted file, reports progress, decrypts
 * the file with the video's key and stores the result in data. A decrypted file already in the
 * cache is reused. download copies the loaded file into a per-device folder from CameraLocalStore
 * and the media gallery, delete asks the repository to remove the video, and getThumbnail pairs
 * the video with an auth token.
 */
package com.drabevan.module.camera.lg.uplusbox.ui.entity;

import a0.b.a.c;

import android.annotation.SuppressLint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.arms.base.util.context.AppContextHolder;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.DateUtil;
import com.drabevan.module.camera.R;
import app.camera.uplusbox.download.DownloadResult;
import app.camera.uplusbox.download.Resource;
import app.camera.uplusbox.download.RxFileDownloader;
import com.drabevan.module.camera.lg.uplusbox.model.entity.DeleteVideoBody;
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video;
import com.drabevan.module.camera.lg.uplusbox.model.entity.VideoType;
import com.drabevan.module.camera.lg.uplusbox.model.repository.UPlusBoxRepository;
import camera.ubox.fetch.VideoUrlKey;
import app.camera.uplusbox.model.VideoItem;
import app.common.util.CameraLocalStore;
import app.common.util.FileCrypto;
import app.common.util.FileUtils2;
import app.common.util.MediaSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import s.a.e1.b;
import io.reactivex.Single;
import s.a.q0;
import s.a.x0.g;
import s.a.x0.o_2;
import s.a.x0.r_2;

public class UBoxGalleryData extends GalleryData<File, VideoUrlKey> {
    /**
     * Lets a holder supply its own delete call for a Video that returns observable response state;
     * setOnDeleteCallback stores it.
     */
    public interface OnDeleteCallback {
        MutableLiveData<ApiResponseWithJava<String>> performDelete(Video video);
    }

    /**
     * Token sent with the nonce request; when it is null or empty, getThumbnail fetches one
     * instead.
     */
    public String auth = null;


    public Video getVideo() {
        return video;
    }

    public Video video = null;
    /**
     * Device id; only the three-argument constructor sets it, and both delete and download read
     * it.
     */
    public String did = null;
    public boolean isCanDelete = true;
    public OnDeleteCallback onDeleteCallback = null;
    /**
     * Built when the object is created, so AppContextHolder must already hold a context; the
     * pattern comes from a string resource.
     */
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat(AppContextHolder.getContext().getString(R.string.public_date_format_mm_dd), Locale.getDefault());

    /**
     * Every instance reports VIDEO_TYPE; with this constructor did stays null.
     */
    public UBoxGalleryData(String auth, Video video) {
        this.auth = auth;
        this.video = video;
        mediaType = VIDEO_TYPE;
    }

    public UBoxGalleryData(@Nullable String auth, @NotNull String did, @NotNull Video video) {
        this(auth, video);
        this.did = did;
    }

    public RxFileDownloader rxDownloader = new RxFileDownloader();
    public UPlusBoxRepository uPlusBoxRepository = new UPlusBoxRepository();
    /**
     * Cache folder for both encrypted downloads and decrypted videos, each named after the video
     * file id.
     */
    public String storageDir = AppContextHolder.getContext().getCacheDir() + "/UBoxDownloadFile/";
    /**
     * Appended to the file id while the file is still encrypted. decryptFile strips it, so the
     * decrypted copy gets the plain id name that getData looks for on later calls.
     */
    public String encrypt_file_suffix = "_encryption";
    /**
     * 16 bytes passed as the IV to FileCrypto.decryptFile together with the per-video key.
     */
    public byte[] ivBinaryArray = new byte[]{0x2b, 0x7e, 0x15, 0x16, 0x28, (byte) 0xae, (byte) 0xd2, (byte) 0xa6,
            (byte) 0xab, (byte) 0xf7, 0x15, (byte) 0x88, 0x09, (byte) 0xcf, 0x4f, 0x3c};

    /**
     * The key arrives as hex text and is turned into bytes. The target goes in the same folder
     * with the suffix removed, e.g. v1_encryption becomes v1. On success the encrypted file is
     * deleted and the plain one returned; on failure or any exception the result is null, which
     * getData turns into an IllegalStateException.
     */
    private File decryptFile(String key, File downloadFile) {
        try {
            byte[] keyBinary = FileCrypto.hexToBytes(key.toCharArray());
            String[] parts = downloadFile.getName().split("\\.");
            String targetPath = String.format("%s/%s", downloadFile.getParent(), downloadFile.getName().replace(encrypt_file_suffix, ""));
            File targetFile = new File(targetPath);
            if (FileCrypto.decryptFile(downloadFile, targetFile, keyBinary, ivBinaryArray)) {
                downloadFile.delete();
                return targetFile;
            }
        } catch (Exception e) {
            Log.e(UBoxGalleryData.class.getSimpleName(), "");
        }
        return null;
    }

    /**
     * 将文件复制到目标位置并通知媒体库扫描
     */
    private boolean saveFileToLocal(File localPath, File saveFile) {
        // A missing, non-regular or unreadable source returns false before any output file is
        // opened.
        if (!localPath.exists() || !localPath.isFile() || !localPath.canRead()) return false;
        InputStream inputStream;
        OutputStream outputStream;
        try {
            inputStream = new FileInputStream(localPath.getAbsolutePath());
            outputStream = new FileOutputStream(saveFile);
            byte[] byteArray = new byte[1024];
            int byteCount;
            while (-1 != (byteCount = inputStream.read(byteArray))) {
                outputStream.write(byteArray, 0, byteCount);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            // The copy is stamped with the current time, and the scanner and MediaSaver run only
            // after both streams are closed; an exception anywhere in the copy returns false.
            saveFile.setLastModified(System.currentTimeMillis());
            MediaScannerConnection.scanFile(AppContextHolder.getContext(), new String[]{saveFile.getAbsolutePath()}, null, null);
            MediaSaver.saveVideoToGallery(saveFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void delete() {
        // Sends a one-item delete request for this video under did. A SUCCESS response passes
        // VideoItem(video, true) to c.f().c, LOADING is ignored, and every other status passes
        // VideoItem(null, false).
        ArrayList<String> videoIds = new ArrayList<String>();
        videoIds.add(video.getVideoFileId());
        uPlusBoxRepository.deleteVideos(new DeleteVideoBody(did, videoIds))
                .subscribe(response -> {
                    if (response.status == ApiResponseWithJava.Status.SUCCESS) {
                        c.f().c(new VideoItem(video,true));
                    } else if (response.status != ApiResponseWithJava.Status.LOADING)
                        c.f().c(new VideoItem(null, false));
                });
    }



    @Override
    public Single<File> download() {
        // Goes through getData, so a file that is already loaded or cached is copied without a new
        // request. The copy takes the loaded file's name plus .mp4, e.g. v1 becomes v1.mp4 in the
        // did folder; if saveFileToLocal fails, the lambda returns a File with an empty path
        // instead of that target.
        return getData().b((o_2<File, q0<? extends File>>) data -> {
            File path = new File(CameraLocalStore.getSmartHomeRemoteDir(did) + File.separator + data.getName() + ".mp4");
            if (saveFileToLocal(data, path)) {
                return k0.c(path);
            }
            return k0.c(new File(""));
        });
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality and hashCode depend only on video, so two entries for the same video with
        // different auth or did are equal, and two entries with a null video are equal as well.
        if (o == null || UBoxGalleryData.class != o.getClass()) return false;

        UBoxGalleryData data = (UBoxGalleryData) o;

        return video != null ? video.equals(data.video) : data.video == null;
    }

    @Override
    public int hashCode() {
        return video != null ? video.hashCode() : 0;
    }

    @Override
    public Single<File> getData() {
        // Only NO_LOADED starts work. LOADING rejects a second caller with an
        // IllegalStateException until the first resets the state, LOADED hands back the stored
        // data, and an unknown state yields a plain Exception.
        switch (this.state) {
            case NO_LOADED: {
                return k0.a((Callable<q0<File>>) () -> {
                    // A null or empty file id takes the FileNotFoundException branch with no
                    // network call; otherwise the expected cache path is storageDir plus the id.
                    if (video.getVideoFileId() == null || video.getVideoFileId().isEmpty()) {
                        return k0.a(new FileNotFoundException(AppContextHolder.getContext().getString(R.string.camera_ubox_video_is_not_exist)));
                    } else {
                        return k0.c(new File(storageDir + video.getVideoFileId()));
                    }
                })
                        .b((o_2<File, q0<File>>) data -> {
                            // A cached decrypted file skips the download; its modified time is
                            // refreshed so the oldest-first cleanup treats it as recently used.
                            if (data.exists()) {
                                setState(LOADED);
                                this.data = data;
                                this.data.setLastModified(System.currentTimeMillis());
                                return k0.c(data);
                            } else {
                                // The download URL is the returned download server URL with the
                                // fixed scn/open/download path appended and the nonce and file id
                                // added as query parameters.
                                return uPlusBoxRepository.getDownloadNonce(video.getVideoSearchDownloadUrl(), auth)
                                        .f(result -> {
                                            // Build
                                            Uri uri = Uri.parse(result.c().getDownloadServerUrl()).buildUpon()
                                                    .appendEncodedPath("scn/open/download")
                                                    .appendQueryParameter("nonce", result.c().getNonce())
                                                    .appendQueryParameter("fileId", video.getVideoFileId())
                                                    .build();
                                            // Download
                                            Map<String, String> headers = new HashMap();
                                            headers.put("Authorization", result.d());
                                            File saveDir = new File(storageDir);
                                            // Cleanup runs only when the folder exists or could be
                                            // created; the download starts either way.
                                            if ((FileUtils2.ensureDirExists(saveDir))) {
                                                // Remove unfinished downloads and keep at most 25 cached files, oldest deleted first
                                                File[] rx = saveDir.listFiles((file, name) -> name.endsWith(".rxdownload"));
                                                if (rx != null) {
                                                    for (File error : rx) {
                                                        error.delete();
                                                    }
                                                }

                                                // The folder is listed again after leftover
                                                // .rxdownload files are deleted, so those files are
                                                // not counted. The comparator uses the sign of the
                                                // long difference rather than casting it to int,
                                                // which could overflow. With 30 files the loop
                                                // deletes the 5 oldest; the new download is added
                                                // afterwards, so up to 26 files can remain.
                                                File[] files = saveDir.listFiles();
                                                if (files != null) {
                                                    Arrays.sort(files, (o1, o2) -> {
                                                        long diff = o1.lastModified() - o2.lastModified();
                                                        if (diff > 0) {
                                                            return 1;
                                                        } else if (diff == 0) {
                                                            return 0;
                                                        } else {
                                                            return -1;
                                                        }
                                                    });
                                                    if (files.length > 25) {
                                                        int size = files.length - 25;
                                                        for (int i = 0; i < size; i++) {
                                                            files[i].delete();
                                                        }
                                                    }
                                                }
                                            }
                                            return rxDownloader.downloadFile(uri.toString(), false, headers, storageDir, video.getVideoFileId() + encrypt_file_suffix);
                                        })
                                        .f((g<Resource<DownloadResult>>) downloadResourceState -> {
                                            // ERROR puts the state back to NO_LOADED so a later
                                            // getData can retry; LOADING with data posts its
                                            // progress to currentProgress.
                                            switch (downloadResourceState.getStatus()) {
                                                case ERROR:
                                                    setState(NO_LOADED);
                                                    break;
                                                case LOADING:
                                                    if (downloadResourceState.getData() != null)
                                                        currentProgress.postValue(downloadResourceState.getData().getProgress());
                                                    break;
                                                default:
                                                    break;
                                            }
                                        })
                                        .i(Resource.Companion.error("Not data", null))
                                        .a((r_2<Resource<DownloadResult>>) downloadResourceState -> downloadResourceState.getData() != null)
                                        .q()
                                        .i(downloadResourceState -> {
                                            // Marks the item LOADED, decrypts the downloaded file
                                            // with the video key and keeps the plain file in data;
                                            // a null from decryptFile becomes an
                                            // IllegalStateException.
                                            setState(LOADED);
                                            File file = decryptFile(video.getKey(), new File(downloadResourceState.getData().getFilePath()));
                                            if (file == null) throw new IllegalStateException("Decryption error");
                                            this.data = file;
                                            return file;
                                        })
                                        .b(b.b())
                                        .a(s.a.s0.d.a.a());
                            }
                        })
                        .c((g<s.a.u0.c>) disposable -> setState(LOADING))
                        .b((g<Throwable>) throwable -> setState(NO_LOADED))
                        .c(() -> setState(NO_LOADED));
            }
            case LOADING: {
                return k0.a(new IllegalStateException("Current state is LOADING, please cancel previous getData invoke"));
            }
            case LOADED: {
                return k0.c(this.data);
            }
            default: {
                return k0.a(new Exception("Unknown state"));
            }
        }
    }

    @Override
    public String getSubTitle() {
        // Formats the video's trigger time as a date from the resource pattern, then a 12-hour
        // time from DateUtil, separated by one space.
        return simpleDateFormat.format(video.getTriggerTime()) + " " + DateUtil.INSTANCE.formatHour12(AppContextHolder.getContext(), video.getTriggerTime());
    }

    @Override
    public Single<VideoUrlKey> getThumbnail() {
        // auth is read inside the Callable, so the value present when the Callable runs is the one
        // used; a null or empty auth gets a token from uPlusBoxRepository.getAuthToken instead.
        return k0.a((Callable<q0<VideoUrlKey>>) () -> {
            if (TextUtils.isEmpty(auth)) {
                return uPlusBoxRepository.getAuthToken().i(result -> new VideoUrlKey(video, result));
            } else {
                return k0.c(new VideoUrlKey(video, auth));
            }
        })
                .b(b.b())
                .a(s.a.s0.d.a.a());
    }

    @Override
    public String getTitle() {
        // A missing type and a number that VideoType maps to null both fall back to the other-type
        // string resource.
        if (video.getVideoType() == null) return AppContextHolder.getContext().getString(R.string.camera_ubox_flowlayout_type_other);
        VideoType videoType = VideoType.Companion.fromInt(video.getVideoType());
        if (videoType == null) {
            return AppContextHolder.getContext().getString(R.string.camera_ubox_flowlayout_type_other);
        } else {
            return AppContextHolder.getContext().getString(videoType.getStrResId());
        }
    }

    public void setOnDeleteCallback(OnDeleteCallback callback) {
        this.onDeleteCallback = callback;
    }
}
