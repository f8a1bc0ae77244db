package com.dalvafen.http.log.stat;

/**
 * The event sources (event ids) of the statistics sent through NewAliStatLog.
 */
public class EventSourceDefine {

    /** The "extend service" click on the AI service page. */
    public static final String AI_SOURCE_CLICK_EXTEND_SERVICE = "ai_source_click_extend_service";
}
