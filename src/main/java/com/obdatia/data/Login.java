/*
 * Read-only holder of the player fields in the login answer, reached through
 * LoginResponse.getData(); there are no setters, so each field stays null unless the parser of the
 * answer sets it.
 */
package com.obdatia.data;

/**
 * The player's data in the answer of Login.php
 */

public class Login {
    private String token;
    private String userID;
    private String name;
    private String surname;
    private String fantaTeamName;
    private String countryCode;

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getFantaTeamName() {
        return fantaTeamName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
