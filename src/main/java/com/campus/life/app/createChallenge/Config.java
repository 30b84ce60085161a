/*
 * String constants holding the addresses that the stair-challenge setup requests go to.
 */
package com.campus.life.app.createChallenge;

/**
 * Endpoints of the stair-challenge setup. Every address is the server setting of {@link com.campus.life.app.Config#BASE_URL} followed by
 * "challenge/" and the field's name.
 */
public class Config {
    /**
     * The base is named by its full package because this class is itself called Config, so a bare
     * Config would resolve to this class; the path after it is a literal, so renaming a field does
     * not change its address.
     */
    public static final String addFloorUrl = com.campus.life.app.Config.BASE_URL + "challenge/addFloorUrl";
    public static final String addRemoveFloorUrl = com.campus.life.app.Config.BASE_URL + "challenge/addRemoveFloorUrl";
    public static final String challengeDetailsUrl = com.campus.life.app.Config.BASE_URL + "challenge/challengeDetailsUrl";
    public static final String challengesListUrl = com.campus.life.app.Config.BASE_URL + "challenge/challengesListUrl";
    public static final String countryListUrl = com.campus.life.app.Config.BASE_URL + "challenge/countryListUrl";
    public static final String createChallengeUrl = com.campus.life.app.Config.BASE_URL + "challenge/createChallengeUrl";
    public static final String createStairChallengeUrl = com.campus.life.app.Config.BASE_URL + "challenge/createStairChallengeUrl";
    public static final String deleteStairwellUrl = com.campus.life.app.Config.BASE_URL + "challenge/deleteStairwellUrl";
    public static final String locationListUrl = com.campus.life.app.Config.BASE_URL + "challenge/locationListUrl";
    public static final String locationUrl = com.campus.life.app.Config.BASE_URL + "challenge/locationUrl";
    public static final String updateFloorQrTestUrl = com.campus.life.app.Config.BASE_URL + "challenge/updateFloorQrTestUrl";
}
