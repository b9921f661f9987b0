/*
 * Stores one code and its description; both are set only by the constructor and never changed here
 * afterwards.
 */
package com.SolveTia.MotorolaSecretCodes.models;

/**
 * A code and its description, as one row of the list shows them.
 */
public class CodesdataProvider {
    private String code;
    private String detail;

    public CodesdataProvider(String code, String detail) {
        this.code = code;
        this.detail = detail;
    }

    public String getCode() {
        return this.code;
    }

    public String getDetail() {
        return this.detail;
    }
}
