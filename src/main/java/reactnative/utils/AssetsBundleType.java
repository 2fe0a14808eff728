/*
 * Names the two kinds of React Native asset bundle: base and business.
 */
package reactnative.utils;

/**
 * rn工程包类型.
 */
public enum AssetsBundleType {
    ASSERTS_BASE, ASSERTS_BUSINESS;
}
