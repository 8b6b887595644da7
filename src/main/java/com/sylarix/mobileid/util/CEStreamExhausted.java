/*
 * IOException subclass with no message, so callers can catch it separately from other I/O
 * failures.
 */
package com.sylarix.mobileid.util;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
    public CEStreamExhausted() {
    }
}
