package com.sylarix.chinalife.idongbean;

/**
 * 只带query的请求bean（与PublicSendBean同一结构）
 */
public class RunSendBean extends PublicSendBean {
}
