// Stand-in for the cloud's S3 storage of the camera gallery (not part of the app): S3Proxy
// (org.gaul:s3proxy, a served S3 server) on jclouds' in-memory ("transient") blob store, in this
// JVM. It listens where the AWS SDK's regions put a region's S3; a run points them at loopback with
// the SDK's regions override file (com.amazonaws.regions.RegionUtils.fileOverride). Where they name
// no loopback address (the run sets no override), it takes objects but listens nowhere.
package cloud.standin;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;

import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;

import java.net.URI;

/** One bucket's objects by key, which the app's S3 client GETs. */
final class S3Server {
    private final BlobStoreContext context = ContextBuilder.newBuilder("transient").build(BlobStoreContext.class);
    private final BlobStore store = context.getBlobStore();
    private final String bucket;
    private S3Proxy proxy;

    /** Starts S3 of the region, holding the bucket, at its endpoint in the SDK's regions if that is on loopback. */
    S3Server(String region, String bucket) {
        this.bucket = bucket;
        store.createContainerInLocation(null, bucket);
        Region known = RegionUtils.getRegion(region);
        String endpoint = known == null ? null : known.getServiceEndpoint("s3");
        if (endpoint == null || !endpoint.contains("://")) {
            return;
        }
        URI uri = URI.create(endpoint);
        String host = uri.getHost();
        if (!"localhost".equals(host) && !host.startsWith("127.") && !"[::1]".equals(host)) {
            return;
        }
        // The SDK signs with the session token of the gallery's credentials (x-amz-security-token),
        // a header S3Proxy otherwise refuses as not implemented.
        proxy = S3Proxy.builder().blobStore(store).endpoint(uri).ignoreUnknownHeaders(true).build();
        try {
            proxy.start();
        } catch (Exception e) {
            throw new IllegalStateException("S3 does not start on " + endpoint, e);
        }
    }

    void put(String key, byte[] bytes) {
        store.putBlob(bucket, store.blobBuilder(key).payload(bytes).build());
    }

    void stop() {
        try {
            if (proxy != null) {
                proxy.stop();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            context.close();
        }
    }
}
