package com.bravora.commonutils.odm;

/**
 * The brand (ODM) configuration this build of the app runs with.
 */
public class JAODMManager {

    public static final JAODMManager mJAODMManager = new JAODMManager();

    /** The brand's feature switches. */
    public static class JaMe {
        private boolean mASMTStyle;
        private boolean mLieJuStyle;
        private boolean mEnableLTEOnTrialPackage = true;

        public boolean isASMTStyle() {
            return mASMTStyle;
        }

        public boolean isLieJuStyle() {
            return mLieJuStyle;
        }

        /** Whether 4G cameras may play back on a trial data package. */
        public boolean isEnableLTEOnTrialPackage() {
            return mEnableLTEOnTrialPackage;
        }

        public void setASMTStyle(boolean asmtStyle) {
            mASMTStyle = asmtStyle;
        }

        public void setLieJuStyle(boolean lieJuStyle) {
            mLieJuStyle = lieJuStyle;
        }

        public void setEnableLTEOnTrialPackage(boolean enable) {
            mEnableLTEOnTrialPackage = enable;
        }
    }

    private final JaMe mJaMe = new JaMe();

    public JaMe getJaMe() {
        return mJaMe;
    }
}
