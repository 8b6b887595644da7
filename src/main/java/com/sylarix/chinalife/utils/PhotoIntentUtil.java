package com.sylarix.chinalife.utils;

/** PhotoUtils under the name MovementFd and MovementPTFd use. */
public class PhotoIntentUtil extends PhotoUtils {
}
