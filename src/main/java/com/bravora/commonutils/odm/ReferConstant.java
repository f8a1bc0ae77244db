/*
 * Holds the refer_from key and two enums of entry points: one for the cloud store, one for the
 * help center. Each constant carries its tag string in referTag, the value that goes with
 * REFER_FROM.
 */
package com.bravora.commonutils.odm;

/**
 * Where a store or help page was opened from, sent with it as REFER_FROM.
 */
public final class ReferConstant {

    public static final String REFER_FROM = "refer_from";

    private ReferConstant() {
    }

    /** Entries of the cloud store. */
    public enum CloudStoreV03 {
        REFER_CARD_PLAYBACK_ERROR_PAGE_FREE("card_playback_error_page_free"),
        REFER_CARD_PLAYBACK_ERROR_PAGE_DEFAULT("card_playback_error_page_default"),
        REFER_CARD_PLAYBACK_STORAGE_BANNER_FREE("card_playback_storage_banner_free"),
        REFER_CARD_PLAYBACK_STORAGE_BANNER_DEFAULT("card_playback_storage_banner_default"),
        REFER_CLOUD_PLAYBACK_FAST_PLAY("cloud_playback_fast_play"),
        REFER_PLAYBACK_RECORDING_TYPE_SELECTION("playback_recording_type_selection"),
        REFER_PLAYBACK_BANNER("playback_banner"),
        REFER_PLAYBACK_CLOUD_NOBUY_BANNER("playback_cloud_nobuy_banner"),
        REFER_CLOUD_DISPLAY_BANNER_BUTTON("cloud_display_banner_button"),
        REFER_CLOUD_DISPLAY_PLAY_VIEW_BUTTON("cloud_display_play_view_button");

        /**
         * This string, not the enum name, is the value sent, so renaming a constant keeps the tag
         * while editing the string changes it.
         */
        public final String referTag;

        CloudStoreV03(String referTag) {
            this.referTag = referTag;
        }
    }

    /** Entries of the help center. */
    public enum HelpCenter {
        REFER_EVENT_PLAY_BACK_PAGE("event_play_back_page"),
        REFER_CLOUD_EVENT_HELP_DIALOG_MORE("cloud_event_help_dialog_more"),
        REFER_EVENT_PLAY_BACK_TAB("event_play_back_tab");

        public final String referTag;

        HelpCenter(String referTag) {
            this.referTag = referTag;
        }
    }
}
