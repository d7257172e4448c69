package com.galbevio.kbdao.data.net.http.sapi;

/**
 * A failure the server (or a data check) reports with its own code; the message is the text shown
 * to the user.
 */
public class SAPIDataException extends Exception {
    public String code;

    public SAPIDataException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
