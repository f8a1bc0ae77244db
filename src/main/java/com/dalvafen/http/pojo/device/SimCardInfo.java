/*
 * Carries one SIM card report as flat fields with getters only, and declares no setters. The
 * nested MiniProgramConfig wraps a Config that holds the mini program's id and page path. Every
 * getter returns its field as stored, with no conversion. No value is checked against or derived
 * from another, so used_flow plus unused_flow is not forced to equal all_flow.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;

/**
 * A device's SIM card as the IoT card platform reports it. Traffic is in MB, times in seconds.
 */
public class SimCardInfo {
    private String iccid;
    private String imei;
    private String sim_type;
    private String phone_number;
    private String operator_name;
    /**
     * Same codes as LTEAPI.getChannelType lists.
     */
    private int channel_type;
    private int signal;
    /**
     * Codes as LTEAPI.getCardStatus lists them; an int field never assigned stays 0, which that
     * list reads as unknown.
     */
    private int card_status;
    /**
     * Codes as LTEAPI.getOnLineStatus lists them; left unassigned it stays 0, read as unknown.
     */
    private int online_status;
    private boolean docked;
    /**
     * The three totals are floats, so fractions of a megabyte survive; each is kept as reported,
     * with no check against the other two.
     */
    private float all_flow;
    private float used_flow;
    private float unused_flow;
    /**
     * In seconds, not milliseconds, so compare it with System.currentTimeMillis() / 1000 rather
     * than with the raw clock.
     */
    private long flow_stop_time;
    /**
     * Read with the codes of LTEAPI.getPackageType, where 2 is a free trial package and 3 a member
     * contract package.
     */
    private int package_type;
    private boolean pre_speed_limited;
    private boolean flow_package_exception;
    private boolean can_recharge;
    private boolean lifetime_package;
    private boolean unlimited;
    private boolean factory_mode;
    /**
     * 1 means the package's duration is not shown; PackageListInfo carries the same field for each
     * package.
     */
    private int show_package_duration_method;
    private String on_trial_package_name;
    /**
     * Three recharge routes sit side by side: a web URL, an official-account URL and the mini
     * program. This class picks none of them, and use_embedded_browser is one more flag for the
     * caller to read.
     */
    private String recharge_url;
    private String official_account_recharge_url;
    private boolean use_embedded_browser;
    private MiniProgramConfig recharge_mini_program;
    private boolean maybe_trial_stop;
    private boolean maybe_on_trial_on_card;
    private boolean can_use_pack_after_on_trial;
    /**
     * Typed as IOTOnTrialTipsTool.OnTrialCacheBean, so the report hands its trial counts and times
     * to that tool's type with no conversion.
     */
    private IOTOnTrialTipsTool.OnTrialCacheBean on_trial;
    /**
     * While nothing assigns it, it stays -1, which reads as unknown rather than as a trial play of
     * zero seconds.
     */
    private int trial_play_once = -1;

    public String getIccid() {
        return iccid;
    }

    public String getImei() {
        return imei;
    }

    public String getSimType() {
        return sim_type;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public String getOperatorName() {
        return operator_name;
    }

    public int getChannelType() {
        return channel_type;
    }

    public int getSignal() {
        return signal;
    }

    public int getCardStatus() {
        return card_status;
    }

    public int getOnlineStatus() {
        return online_status;
    }

    public boolean isDocked() {
        return docked;
    }

    public float getAllFlow() {
        return all_flow;
    }

    public float getUsedFlow() {
        return used_flow;
    }

    public float getUnusedFlow() {
        return unused_flow;
    }

    public long getFlowStopTime() {
        return flow_stop_time;
    }

    public int getPackageType() {
        return package_type;
    }

    public boolean isPreSpeedLimited() {
        return pre_speed_limited;
    }

    public boolean isFlowPackageException() {
        return flow_package_exception;
    }

    public boolean isCanRecharge() {
        return can_recharge;
    }

    public boolean isLifetimePackage() {
        return lifetime_package;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public boolean isFactoryMode() {
        return factory_mode;
    }

    public int getShowPackageDurationMethod() {
        return show_package_duration_method;
    }

    public String getOnTrialPackageName() {
        return on_trial_package_name;
    }

    public String getRechargeUrl() {
        return recharge_url;
    }

    public String getOfficialAccountRechargeUrl() {
        return official_account_recharge_url;
    }

    public boolean isUseEmbeddedBrowser() {
        return use_embedded_browser;
    }

    public MiniProgramConfig getRechargeMiniProgram() {
        return recharge_mini_program;
    }

    public boolean isMaybeTrialStop() {
        return maybe_trial_stop;
    }

    public boolean isMaybeOnTrialOnCard() {
        return maybe_on_trial_on_card;
    }

    public boolean isCanUsePackAfterOnTrial() {
        return can_use_pack_after_on_trial;
    }

    /** The card's free trial: its counts and its times. */
    public IOTOnTrialTipsTool.OnTrialCacheBean getOnTrial() {
        return on_trial;
    }

    /** The WeChat mini program that recharges this card. */
    /** Seconds one trial play may last (-1 unknown). */
    public int getTrialPlayOnce() {
        return trial_play_once;
    }

    /**
     * Holds only the nested Config, so the id and path sit one level deeper, as config.id and
     * config.path.
     */
    public static class MiniProgramConfig {
        private Config config;

        public Config getConfig() {
            return config;
        }

        /** The mini program's id (its user name) and the page path to open. */
        public static class Config {
            private String id;
            private String path;

            public String getId() {
                return id;
            }

            public String getPath() {
                return path;
            }
        }
    }
}
