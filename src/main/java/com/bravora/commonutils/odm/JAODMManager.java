package com.bravora.commonutils.odm;

/**
 * The brand (ODM) customisation of this build.
 */
public class JAODMManager {

    public static JAODMManager mJAODMManager = new JAODMManager();

    private final JaMe mJaMe = new JaMe();

    public JaMe getJaMe() {
        return mJaMe;
    }

    /** The switches of this brand; this build is the plain brand, with every switch off. */
    public static class JaMe {
        private boolean hide4GDateInfo;
        private boolean hide4GFlowInfo;
        private boolean asmtStyle;
        private boolean lysStyle;
        private boolean lieJuStyle;
        private boolean enableLTEOnTrialPackage;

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
