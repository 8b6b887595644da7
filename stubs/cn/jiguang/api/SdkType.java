package cn.jiguang.api;

/**
 * Stand-in for a JPush core internal that no served package holds (the push SDK is not rebuilt):
 * called members only, the SDK names the core reports versions for.
 */
public enum SdkType {
    JPUSH, JANALYTICS, JSHARE
}
