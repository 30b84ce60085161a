/*
 * Defines playback event callbacks that are all default methods with empty bodies, so an
 * implementing class overrides only the ones it needs. Every callback except onEvents takes an
 * EventTime first. EventTime is an immutable value bundle of ten timing fields, compared and
 * hashed over all of them. Events pairs a flags object with its own copy of the EventTime entries
 * whose keys the flags list.
 */
package app.player.listener;

import android.util.SparseArray;

import e8.k_2;

import hb.h_2;

import i8.b0_2;

import java.io.IOException;
import java.util.List;

import n6.a1_2;
import n6.j1_2;
import n6.l1_2;
import n6.m1_2;
import n6.u0_2;
import n6.y1_2;
import n6.z0_2;

import n7.m_2;
import n7.p_2;
import n7.q0_2;
import n7.s_2;

import q6.d_2;
import q6.g_2;

public interface AnalyticsListener {

    /**
     * Every field is final and set once in the constructor, and equality is by value over all ten
     * fields.
     */
    public static final class EventTime {
        public final long currentPlaybackPositionMs;
        public final y1_2 currentTimeline;
        public final int currentWindowIndex;
        public final s_2.a_2 currentMediaPeriodId;
        public final long eventPlaybackPositionMs;
        public final long realtimeMs;
        public final y1_2 timeline;
        public final int windowIndex;
        public final s_2.a_2 mediaPeriodId;
        public final long totalBufferedDurationMs;

        /**
         * The constructor stores all ten values without checks, so null timelines or period ids
         * are accepted as given and later go through h_2.a in equals. The fields form two groups,
         * plain-named and current-prefixed, plus realtimeMs and totalBufferedDurationMs.
         */
        public EventTime(long realtimeMs, y1_2 timeline, int windowIndex, s_2.a_2 mediaPeriodId, long eventPlaybackPositionMs, y1_2 currentTimeline, int currentWindowIndex, s_2.a_2 currentMediaPeriodId, long currentPlaybackPositionMs, long totalBufferedDurationMs) {
            this.realtimeMs = realtimeMs;
            this.timeline = timeline;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
            this.eventPlaybackPositionMs = eventPlaybackPositionMs;
            this.currentTimeline = currentTimeline;
            this.currentWindowIndex = currentWindowIndex;
            this.currentMediaPeriodId = currentMediaPeriodId;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
            this.totalBufferedDurationMs = totalBufferedDurationMs;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The class is final, so this getClass check and an instanceof check accept the same
            // objects; it rules out null and other types.
            if (obj == null || EventTime.class != obj.getClass()) {
                return false;
            }
            EventTime eventTime = (EventTime) obj;
            // The six primitive fields are compared with == first, which is cheap, and the four
            // object fields go through h_2.a only after that; all ten must match.
            if (realtimeMs == eventTime.realtimeMs && windowIndex == eventTime.windowIndex && eventPlaybackPositionMs == eventTime.eventPlaybackPositionMs && currentWindowIndex == eventTime.currentWindowIndex && currentPlaybackPositionMs == eventTime.currentPlaybackPositionMs && totalBufferedDurationMs == eventTime.totalBufferedDurationMs && h_2.a(timeline, eventTime.timeline) && h_2.a(mediaPeriodId, eventTime.mediaPeriodId) && h_2.a(currentTimeline, eventTime.currentTimeline) && h_2.a(currentMediaPeriodId, eventTime.currentMediaPeriodId)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Passes the same ten fields as equals, boxed and in a fixed order, to h_2.b. A field
            // added to equals must be added here as well, or equal instances could hash
            // differently.
            return h_2.b(Long.valueOf(realtimeMs), timeline, Integer.valueOf(windowIndex), mediaPeriodId, Long.valueOf(eventPlaybackPositionMs), currentTimeline, Integer.valueOf(currentWindowIndex), currentMediaPeriodId, Long.valueOf(currentPlaybackPositionMs), Long.valueOf(totalBufferedDurationMs));
        }
    }

    /**
     * Keeps the flags object as given, but builds its own SparseArray instead of holding the
     * caller's array.
     */
    public static final class Events {
        private final h8.k_2 flags;
        private final SparseArray<EventTime> eventTimes;

        public Events(h8.k_2 flags, SparseArray<EventTime> eventTimes) {
            this.flags = flags;
            // The new array is sized by flags.d(). Only keys taken from flags.c(i) for indexes
            // below flags.d() are copied, so caller entries under any other key are dropped.
            SparseArray<EventTime> sparseArray = new SparseArray<>(flags.d());
            for (int i = 0; i < flags.d(); i++) {
                int c = flags.c(i);
                // Each value is the caller's entry under that key, passed through h8.a_2.e before
                // it is stored.
                sparseArray.append(c, h8.a_2.e(eventTimes.get(c)));
            }
            this.eventTimes = sparseArray;
        }
    }

    /**
     * The IOException is passed in as a value rather than thrown, so an overriding method decides
     * what to do with it. wasCanceled comes alongside.
     */
    default void onLoadError(EventTime eventTime, m_2 loadInfo, p_2 loadData, IOException error, boolean wasCanceled) {
    }

    default void B(EventTime eventTime, Exception error) {
    }

    default void C(EventTime eventTime, boolean flag) {
    }

    @Deprecated
    default void onDecoderInitialized(EventTime eventTime, int type, String name, long timeMs) {
    }

    default void E(EventTime eventTime, int value) {
    }

    default void F(EventTime eventTime, m_2 loadInfo, p_2 loadData) {
    }

    default void G(EventTime eventTime, p_2 loadData) {
    }

    /**
     * Both the old and new positions come in one call with an int reason, so an override can
     * compare them without keeping state of its own.
     */
    default void onPositionDiscontinuity(EventTime eventTime, m1_2.f_2 oldPosition, m1_2.f_2 newPosition, int reason) {
    }

    default void I(EventTime eventTime, String name, long timeMs, long durationMs) {
    }

    default void J(EventTime eventTime, d_2 decoderState) {
    }

    default void K(EventTime eventTime) {
    }

    default void L(EventTime eventTime, j1_2 info) {
    }

    default void M(EventTime eventTime, int value) {
    }

    default void onCommandsChanged(EventTime eventTime, m1_2.b_2 commands) {
    }

    default void O(EventTime eventTime, int value, long timeMs, long durationMs) {
    }

    default void P(EventTime eventTime, u0_2 format, g_2 details) {
    }

    default void Q(EventTime eventTime) {
    }

    default void R(EventTime eventTime, int value) {
    }

    @Deprecated
    default void S(EventTime eventTime) {
    }

    @Deprecated
    default void T(EventTime eventTime, u0_2 format) {
    }

    default void U(EventTime eventTime, Exception error) {
    }

    default void V(EventTime eventTime, int value) {
    }

    @Deprecated
    default void W(EventTime eventTime, u0_2 format) {
    }

    default void X(EventTime eventTime, Exception error) {
    }

    default void Y(EventTime eventTime, m_2 loadInfo, p_2 loadData) {
    }

    default void Z(EventTime eventTime, boolean flag, int value) {
    }

    default void a(EventTime eventTime, z0_2 item, int value) {
    }

    default void onPlaybackParametersChanged(EventTime eventTime, l1_2 parameters) {
    }

    default void b(EventTime eventTime, boolean flag) {
    }

    default void b0(EventTime eventTime, b0_2 info) {
    }

    @Deprecated
    default void c(EventTime eventTime, int type, d_2 decoderState) {
    }

    default void c0(EventTime eventTime) {
    }

    default void d(EventTime eventTime, Exception error) {
    }

    default void onDroppedVideoFrames(EventTime eventTime, int count, long elapsedMs) {
    }

    default void e(EventTime eventTime, String name) {
    }

    @Deprecated
    default void e0(EventTime eventTime, boolean flag) {
    }

    @Deprecated
    default void f(EventTime eventTime, String name, long timeMs) {
    }

    default void f0(EventTime eventTime, int first, int second) {
    }

    default void g(EventTime eventTime, a1_2 data) {
    }

    default void g0(EventTime eventTime, m_2 loadInfo, p_2 loadData) {
    }

    /**
     * The output is typed as Object, so an override must check its type before using it.
     */
    default void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
    }

    default void h0(EventTime eventTime, d_2 decoderState) {
    }

    @Deprecated
    default void i(EventTime eventTime, List<f7.a_2> entries) {
    }

    /**
     * Unlike every other callback here, this one takes no EventTime. The player and the Events
     * bundle carry the context instead.
     */
    default void onEvents(m1_2 player, Events events) {
    }

    default void j(EventTime eventTime, boolean flag) {
    }

    default void j0(EventTime eventTime, u0_2 format, g_2 details) {
    }

    @Deprecated
    default void k(EventTime eventTime, String name, long timeMs) {
    }

    @Deprecated
    default void k0(EventTime eventTime, int value) {
    }

    default void l(EventTime eventTime, d_2 decoderState) {
    }

    default void l0(EventTime eventTime, boolean flag) {
    }

    default void m(EventTime eventTime, int value) {
    }

    @Deprecated
    default void onDecoderInputFormatChanged(EventTime eventTime, int type, u0_2 format) {
    }

    @Deprecated
    default void n(EventTime eventTime) {
    }

    default void n0(EventTime eventTime, long timeMs, int count) {
    }

    @Deprecated
    default void o(EventTime eventTime, boolean flag, int value) {
    }

    default void o0(EventTime eventTime, f7.a_2 entry) {
    }

    default void p(EventTime eventTime, int value, long timeMs, long durationMs) {
    }

    @Deprecated
    default void p0(EventTime eventTime, int type, d_2 decoderState) {
    }

    default void q(EventTime eventTime, String name) {
    }

    default void r(EventTime eventTime, d_2 decoderState) {
    }

    default void s(EventTime eventTime) {
    }

    default void onTracksChanged(EventTime eventTime, q0_2 groups, k_2 selections) {
    }

    default void u(EventTime eventTime, String name, long timeMs, long durationMs) {
    }

    default void v(EventTime eventTime) {
    }

    default void w(EventTime eventTime, long timeMs) {
    }

    @Deprecated
    default void x(EventTime eventTime) {
    }

    @Deprecated
    default void onVideoSizeChanged(EventTime eventTime, int width, int height, int rotation, float ratio) {
    }

    default void onVolumeChanged(EventTime eventTime, float volume) {
    }
}
