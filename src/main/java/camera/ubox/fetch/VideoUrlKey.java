/*
 * Holds the url, file id, auth token and key needed to download one file, and serves as Glide's
 * cache key. equals, hashCode and the disk cache digest all derive from the url alone. Two keys
 * with the same url but different auth or file id therefore match and share cache entries.
 */
package camera.ubox.fetch;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;

public class VideoUrlKey implements Key {

    public String url;
    public String fileId;
    public String auth;
    public String key;

    /**
     * Lazily filled caches. A hashValue of 0 means it has not been computed yet.
     */
    public byte[] keyBytes;
    public int hashValue;

    public VideoUrlKey(String url, String fileId, String auth, String key) {
        this.url = url;
        this.fileId = fileId;
        this.auth = auth;
        this.key = key;
    }

    public VideoUrlKey(Video video, String authtoken) {
        // Uses the video's snapshot download url and snapshot file id, so the loaded image is that
        // snapshot.
        this(video.getSnapshotSearchDownloadUrl(), video.getSnapshotFileId(), authtoken, video.getKey());
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            // CHARSET is inherited from Glide's Key interface (UTF-8). The bytes are cached after
            // the first call, so changing url later does not change the digest.
            keyBytes = getUrlString().getBytes(CHARSET);
        }
        return keyBytes;
    }

    public String getAuth() {
        return auth;
    }

    public String getUrlString() {
        return url;
    }

    public String getFileId() {
        return fileId;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoUrlKey) {
            VideoUrlKey other = (VideoUrlKey) o;
            // Only the url is compared, and a null url here throws NullPointerException.
            return getUrlString().equals(other.getUrlString());
        }
        return false;
    }

    public String getUrl() {
        return url;
    }

    public URL toUrl() throws MalformedURLException {
        return new URL(url);
    }

    @Override
    public int hashCode() {
        // The url hash is multiplied by 31. For example, a url hash of 1 gives 31. If the product
        // is 0, it is recomputed on every call but gives the same value.
        if (hashValue == 0) {
            hashValue = getUrlString().hashCode();
            hashValue = 31 * hashValue;
        }
        return hashValue;
    }

    @Override
    public String toString() {
        return getUrlString();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Feeds only the url bytes, consistent with equals, so auth tokens never affect the disk
        // cache key.
        messageDigest.update(getKeyBytes());
    }
}
