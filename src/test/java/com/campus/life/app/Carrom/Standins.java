package com.campus.life.app.Carrom;

import java.util.Map;

import standin.StandInServer;

/** What the stand-in server holds of carrom matches, for the tests. */
final class Standins {
    private Standins() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, String>> scores(StandInServer server, String match) {
        return (Map<String, Map<String, String>>) server.table("carromScores")
                .computeIfAbsent(match, k -> new java.util.concurrent.ConcurrentHashMap<>());
    }
}
