package com.bravora.commonutils.odm;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The brand (ODM) settings built into the app, read from its assets under odm/.
 */
public class JAODMManager {

    public static JAODMManager mJAODMManager = new JAODMManager();

    private JAGeneral mJaGeneral;

    /** The general settings of assets/odm/general.json; empty ones when the file can't be read. */
    public synchronized JAGeneral getJaGeneral() {
        if (mJaGeneral == null) {
            try (Reader reader = new InputStreamReader(ApplicationHelper.getInstance().getContext().getAssets()
                    .open("odm/general.json"), StandardCharsets.UTF_8)) {
                mJaGeneral = new Gson().fromJson(reader, JAGeneral.class);
            } catch (Exception e) {
                mJaGeneral = new JAGeneral();
            }
        }
        return mJaGeneral;
    }

    private final JaMe mJaMe = new JaMe();

    public JaMe getJaMe() {
        return mJaMe;
    }

    /** The switches of this brand; this build's brand plays back on the 4G trial package, its other switches are off. */
    public static class JaMe {
        private boolean hide4GDateInfo;
        private boolean hide4GFlowInfo;
        private boolean asmtStyle;
        private boolean lysStyle;
        private boolean lieJuStyle;
        private boolean enableLTEOnTrialPackage = true;

        public boolean isHide4GDateInfo() {
            return hide4GDateInfo;
        }

        public boolean isHide4GFlowInfo() {
            return hide4GFlowInfo;
        }

        public boolean isASMTStyle() {
            return asmtStyle;
        }

        public boolean isLYSStyle() {
            return lysStyle;
        }

        public boolean isLieJuStyle() {
            return lieJuStyle;
        }

        public boolean isEnableLTEOnTrialPackage() {
            return enableLTEOnTrialPackage;
        }
    }
}
