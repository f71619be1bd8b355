/*
 * Carries an outcome code, a message and an optional value from an operation to its callback. Code
 * 1 means success and 0 means failure. Code -1, used for unsupported operations, counts as
 * neither, so isSuccess and isFailure both return false for it.
 */
package com.valsanor.gqedu.result;

public class OperationResult {

    int code;

    String message;

    Object value;

    public static OperationResult create(Object value, String message, int code) {
        OperationResult result = new OperationResult();

        result.setValue(value);
        result.setMessage(message);
        result.setCode(code);

        return result;
    }

    public static OperationResult success() {
        // Every factory except successWithData stores "" as the value.
        return create("", "", 1);
    }

    public static OperationResult failureWithMessage(String message) {
        return create("", message, 0);
    }

    public static OperationResult empty() {
        // empty shares code 0 with failureWithMessage, so isFailure returns true for it.
        return create("", "", 0);
    }

    public static OperationResult unsupportedWithMessage(String message) {
        return create("", message, -1);
    }

    public static OperationResult successWithData(Object data) {
        return create(data, "", 1);
    }

    public static OperationResult successWithMessage(String message) {
        return create("", message, 1);
    }

    public <T> T getValue(Class<T> mclass) {
        // Unchecked cast: the class argument only fixes the return type and is not used to check
        // the stored value.
        return (T) value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isFailure() {
        return code == 0;
    }

    public boolean isSuccess() {
        return code == 1;
    }


}
