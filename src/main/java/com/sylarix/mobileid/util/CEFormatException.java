/*
 * Checked IOException subclass that carries a format error message.
 */
package com.sylarix.mobileid.util;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException(String error) {
        super(error);
    }
}
