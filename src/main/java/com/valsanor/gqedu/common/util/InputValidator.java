package com.valsanor.gqedu.common.util;

public class InputValidator {

    // An 11-digit mobile number starting with 1, or an e-mail address
    public static boolean isValidAccount(String account) {
        return account != null && (account.matches("1\\d{10}") || account.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"));
    }

    // Longer than 6 characters ("密码长度必须大于6位")
    public static boolean isValidPassword(String password) {
        return password != null && password.length() > 6;
    }

}
