/*
 * Holds model identifier strings for camera devices and a check for one model family.
 */
package app.camera.constants;

public class CameraModels {
    public static final String LUMI_CAMERA = "lumi.camera";

    public static final String GWAGL = "lumi.camera.gwagl";
    public static final String AQ1 = "lumi.camera.aq1";
    public static final String ESCN01 = "lumi.camera.escn01";

    public static final String V1 = "lumi.camera.v1";
    public static final String GWAGL02 = "lumi.camera.gwagl02";
    public static final String GWAG03 = "lumi.camera.gwag03";
    public static final String GWPAGL01 = "lumi.camera.gwpagl01";

    public static final String GWAKR1 = "lumi.camera.gwakr1";
    public static final String GWAKR = "lumi.camera.gwakr";
    /**
     * Matches by substring, so GWAKR1 ("lumi.camera.gwakr1") also returns true because it contains
     * "lumi.camera.gwakr". A null model throws NullPointerException.
     */
    public static boolean isGwakrModel(String deviceModel) {
        if (deviceModel.contains(GWAKR)) {
            return true;
        }
        return false;
    }



}
