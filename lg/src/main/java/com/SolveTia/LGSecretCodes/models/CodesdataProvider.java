/*
 * Holds one code and its description as fixed strings; nothing in this class changes them after
 * the constructor sets them.
 */
package com.SolveTia.LGSecretCodes.models;

/**
 * One row of the codes screen: a dial code and what it does.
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
