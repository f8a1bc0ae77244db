/*
 * Holds the string ids used as event sources for statistics. NewAliStatLog passes its event source
 * as both the name and the id of the Event it reports. These values therefore become the event
 * names as they stand, and changing a string changes the name that is reported.
 */
package com.dalvafen.http.log.stat;

/**
 * The event sources (event ids) of the statistics sent through NewAliStatLog.
 */
public class EventSourceDefine {

    /** The "extend service" click on the AI service page. */
    public static final String AI_SOURCE_CLICK_EXTEND_SERVICE = "ai_source_click_extend_service";

    /**
     * The click and exposure ids of the same playback filter are separate values, so each is
     * reported as its own event.
     */
    public static final String AI_ALARM_TYPE_PLAYBACK_FILTER_CLICK = "ai_alarm_type_playback_filter_click";
    public static final String AI_ALARM_TYPE_PLAYBACK_FILTER_EXPOSURE = "ai_alarm_type_playback_filter_exposure";
    public static final String CARDREPLAY_CLICK_BOTTOMBANNER = "cardreplay_click_bottombanner";
    public static final String CARDREPLAY_CLICK_BTN = "cardreplay_click_btn";
    public static final String CARDREPLAY_CLICK_SHORTAGEBANNER = "cardreplay_click_shortagebanner";
    public static final String CARDREPLAY_LOAD = "cardreplay_load";
    public static final String CARDREPLAY_SHOW_BOTTOMBANNER = "cardreplay_show_bottombanner";
    public static final String CARDREPLAY_SHOW_SHORTAGEBANNER = "cardreplay_show_shortagebanner";
    /**
     * These differ from the CARDREPLAY_ ids above by an underscore, so the two groups report under
     * different event names.
     */
    public static final String CARD_REPLAY_CLICK_BANNER = "card_replay_click_banner";
    public static final String CARD_REPLAY_SHOW_BANNER = "card_replay_show_banner";
    public static final String CLOUD_REPLAY_CLICK_BANNER = "cloud_replay_click_banner";
    public static final String CLOUD_REPLAY_SHOW_BANNER = "cloud_replay_show_banner";
    public static final String ENTER_PLAYBACK_PAGE = "enter_playback_page";
}
