package com.campus.life.app.wishes;

/**
 * Detail of a greeting card in a timeline: the cards sent on that happy moment, grouped by
 * quality. The timelines start it with the item's "id" and "eventID" but no sender's "riderID",
 * so it is the card detail screen with isOwnCard left false.
 */
public class GreetingDetailActivity extends SendCardDetail {
}
