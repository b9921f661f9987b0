/*
 * An immutable code-and-description pair: both strings are set once in the constructor and are
 * only read afterwards.
 */
package com.SolveTia.OppoSecretCodes.models;

/**
 * Holds one secret code and the detail shown under it in the list.
 */
public class CodesdataProvider {
    private String code;
    private String detail;

    public CodesdataProvider(String code, String detail) {
        this.code = code;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
