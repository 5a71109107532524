package com.obdatia.data;

/**
 * The answer of Login.php: {"data": {...}}
 */

public class LoginResponse {
    private Login data;

    public Login getData() {
        return data;
    }
}
