/*
 * Stand-in for the native library "keys", which is not in the tree. Each getter answers with an
 * address on the local stand-in server: the value of the Java system property "campus.server"
 * (default http://127.0.0.1:8080/) followed by "keys/" and the getter's name. The database keys
 * answer with that setting itself, cut to the eight bytes of the DES key that they make.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring server_setting(JNIEnv *env, const char *suffix, size_t length) {
    char buf[1024];
    const char *fallback = "http://127.0.0.1:8080/";
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, "campus.server"), (*env)->NewStringUTF(env, fallback));
    const char *base = value ? (*env)->GetStringUTFChars(env, value, NULL) : fallback;
    snprintf(buf, length + 1, "%s%s", base, suffix);
    if (value) (*env)->ReleaseStringUTFChars(env, value, base);
    return (*env)->NewStringUTF(env, buf);
}

#define URL_GETTER(cls, name) \
    JNIEXPORT jstring JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { \
        return server_setting(env, "keys/" #name, 1023); \
    }
#define KEY_GETTER(cls, name) \
    JNIEXPORT jstring JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { \
        return server_setting(env, "", 8); \
    }

URL_GETTER(com_campus_life_app_Carrom_Carromnew, getChat)
URL_GETTER(com_campus_life_app_Carrom_Carromnew, getCheck)
URL_GETTER(com_campus_life_app_Carrom_Carromnew, getshare)
KEY_GETTER(com_campus_life_app_database_FollowingDatabase, getsecretkey)
KEY_GETTER(com_campus_life_app_database_PushDatabaseHelper, getPushsecretkey)
URL_GETTER(com_campus_life_app_fotolity_Constants, getActivityDynamicLeaderboard)
URL_GETTER(com_campus_life_app_fotolity_Constants, getDynamicLeaderboard)
URL_GETTER(com_campus_life_app_fotolity_Constants, getLeaderboardUrl)
URL_GETTER(com_campus_life_app_fotolity_Constants, getDynamicdetailLeaderboard)
URL_GETTER(com_campus_life_app_fotolity_Constants, getImageFeedVotes)
URL_GETTER(com_campus_life_app_fotolity_Constants, getImageLikedBy)
URL_GETTER(com_campus_life_app_fotolity_Constants, getImagesNewUrl1)
URL_GETTER(com_campus_life_app_fotolity_Constants, getImagesResponse)
URL_GETTER(com_campus_life_app_fotolity_Constants, getIndividualFotolityimage)
URL_GETTER(com_campus_life_app_fotolity_Constants, getJuryQuestions)
URL_GETTER(com_campus_life_app_fotolity_Constants, getJurySubmitAnswer)
URL_GETTER(com_campus_life_app_fotolity_Constants, getLeaderboardFotolityJury)
URL_GETTER(com_campus_life_app_fotolity_Constants, getLikesUrl)
URL_GETTER(com_campus_life_app_fotolity_Constants, getPhotolityGroupleaderboard)
URL_GETTER(com_campus_life_app_fotolity_Constants, getPhotolityLeaderboard)
URL_GETTER(com_campus_life_app_fotolity_Constants, getReferInvite)
URL_GETTER(com_campus_life_app_fotolity_Constants, getReportPostIssue)
URL_GETTER(com_campus_life_app_fotolity_Constants, getUploadProfileUrl)
URL_GETTER(com_campus_life_app_fotolity_Constants, getUploadUrl)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getAstagroupleaderboard)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getAstaindileaderboard)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getCarromAccptDecline)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getCarromFetchMatch)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getCarromFetchdata)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getCarromFixtureResults)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getCarromFixtures)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getCarromMatchScoring)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getCarromNotifyopponent)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getCarromSchedule)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getCarromUpdateScore)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getChessFixtureResults)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getChessFixtures)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getChessLeaderboard)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getGetChatDetails)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getHomeUrl)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getMyMatches)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getNotifyRoomCode)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getPlayerInfoAll)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getPlayersUrl)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getSchedule)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getSchedule1)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getTeamsUrl)
URL_GETTER(com_campus_life_app_lcSports_leagues_Config, getTest)
