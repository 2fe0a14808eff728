/*
 * MIME strings that channels and sources switch on to route frames and build formats.
 */
package app.media.codec.buffer;

/**
 * Common mime type constants.
 */
public class MimeTypes {

  public static final String MIME_AAC = "audio/mp4a-latm" ;

  public static final String MIME_HEVC =    "video/hevc";

  public static final String MIME_AVC = "video/avc";

}
