/*
 * Holds the app's upload, image, like, report, invite, jury and leaderboard endpoint strings as
 * public static constants. Each constant is filled once, during class initialisation, by a native
 * method from a loaded library. The library must load before any field is read, and every value
 * then stays fixed for the life of the process.
 */
package com.campus.life.app.fotolity;

public class Constants {
    // The endpoint values come from the native "keys" library.
    static {
        // Static initialisers run in source order, so this load happens before the field
        // initialisers below call their native getters. If the library cannot be loaded, the
        // UnsatisfiedLinkError aborts class initialisation and later uses of the class fail.
        System.loadLibrary("keys");
    }

    /**
     * Reading any one of these constants initialises the whole class, so a getter that fails
     * affects every endpoint.
     */
    public static final String uploadUrl = getUploadUrl();
    public static final String uploadProfileUrl = getUploadProfileUrl();
    public static final String imagesResponse = getImagesResponse();

    public static final String reportPostIssue = getReportPostIssue();
    public static final String imageLikedBy = getImageLikedBy();
    public static final String likesUrl = getLikesUrl();
    public static final String referInvite = getReferInvite();

    public static final String photolityLeaderboard = getPhotolityLeaderboard();
    public static final String leaderboardFotolityJury = getLeaderboardFotolityJury();
    public static final String imagesNewUrl1 = getImagesNewUrl1();
    public static final String photolityGroupLeaderboard = getPhotolityGroupleaderboard();
    public static final String individualFotolityImage = getIndividualFotolityimage();
    public static final String juryQuestions = getJuryQuestions();
    public static final String jurySubmitAnswer = getJurySubmitAnswer();
    public static final String imageFeedVotes = getImageFeedVotes();

    public static final String activityDynamicLeaderboard = getActivityDynamicLeaderboard();
    public static final String dynamicLeaderboard = getDynamicLeaderboard();
    public static final String dynamicDetailLeaderboard = getDynamicdetailLeaderboard();
    public static final String LEADERBOARD_URL = getLeaderboardUrl();

    /**
     * The native bodies are bound through JNI's name mapping against the loaded library. Each one
     * is called only once, from its matching field initialiser above.
     */
    private static native String getUploadUrl();
    private static native String getUploadProfileUrl();
    private static native String getImagesResponse();
    private static native String getReportPostIssue();
    private static native String getImageLikedBy();
    private static native String getLikesUrl();
    private static native String getReferInvite();
    private static native String getPhotolityLeaderboard();
    private static native String getLeaderboardFotolityJury();
    private static native String getImagesNewUrl1();
    private static native String getPhotolityGroupleaderboard();
    private static native String getIndividualFotolityimage();
    private static native String getJuryQuestions();
    private static native String getJurySubmitAnswer();
    private static native String getImageFeedVotes();
    private static native String getActivityDynamicLeaderboard();
    private static native String getDynamicLeaderboard();
    private static native String getDynamicdetailLeaderboard();
    private static native String getLeaderboardUrl();
}
