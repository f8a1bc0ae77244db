/*
 * Holds the integer ids that data binding uses for bindable property and variable names. Ids are
 * assigned from 0 upward in case-sensitive alphabetical order of the names, with _all first.
 * DataBinderMapperImpl.InnerBrLookup maps each id back to the same name, so the two tables must
 * list identical pairs.
 */
package com.dalvafen.eseecloud30;

public class BR {
  /**
   * Id 0 is reserved for _all rather than a real property; a change notification carrying it
   * refers to every property at once.
   */
  public static final int _all = 0;

  public static final int afterV2Tips = 1;

  public static final int alpha = 2;

  public static final int borderIcon = 3;

  public static final int borderIconBottom = 4;

  public static final int btnAction = 5;

  public static final int bundle = 6;

  public static final int buttonText = 7;

  public static final int canEdit = 8;

  public static final int checkable = 9;

  public static final int checked = 10;

  public static final int clickProxy = 11;

  public static final int clickable = 12;

  public static final int cloudCanTransfer = 13;

  public static final int data = 14;

  public static final int desText = 15;

  /**
   * description_1 and description_2 sort by their trailing digit, giving 16 and 17.
   */
  public static final int description_1 = 16;

  public static final int description_2 = 17;

  public static final int devId = 18;

  public static final int devModelText = 19;

  public static final int devName = 20;

  public static final int deviceBaseInfoText = 21;

  public static final int deviceIDText = 22;

  public static final int deviceImgUrl = 23;

  public static final int deviceName = 24;

  public static final int deviceSignalDesc = 25;

  public static final int deviceStatusText = 26;

  public static final int deviceStatusTitle = 27;

  public static final int deviceVersionText = 28;

  public static final int enableDevFirmwareUpdate = 29;

  public static final int errorDrawable = 30;

  public static final int hasBought = 31;

  public static final int hasNewVersion = 32;

  public static final int image = 33;

  public static final int imgId = 34;

  public static final int info = 35;

  public static final int item = 36;

  public static final int key = 37;

  public static final int level = 38;

  public static final int model = 39;

  public static final int networkRemind = 40;

  public static final int networkType4G = 41;

  public static final int networkType4GTag = 42;

  public static final int networkTypeAuto = 43;

  public static final int networkTypeAutoTag = 44;

  /**
   * networkTypeWiFi gets 45, ahead of networkTypeWifiTag at 46, because uppercase F sorts before
   * lowercase f. The two names also spell Wifi differently and must be used exactly as written.
   */
  public static final int networkTypeWiFi = 45;

  public static final int networkTypeWifiTag = 46;

  public static final int onClickAdd = 47;

  public static final int onClickCancel = 48;

  public static final int onClickConfirm = 49;

  public static final int onProgressChanged = 50;

  public static final int onStopTrackingTouch = 51;

  /**
   * Adding a name that sorts earlier, for example one between option5 and placeDrawable, would
   * shift placeDrawable and every later id up by one. Any stored copy of these numbers would then
   * point at the wrong name.
   */
  public static final int option1 = 52;

  public static final int option2 = 53;

  public static final int option3 = 54;

  public static final int option4 = 55;

  public static final int option5 = 56;

  public static final int placeDrawable = 57;

  public static final int progress = 58;

  public static final int progressStr = 59;

  public static final int rightIconId = 60;

  public static final int rightIconMax = 61;

  public static final int rightIconSubtitle = 62;

  public static final int rightImage = 63;

  public static final int rightText = 64;

  public static final int rightTextBg = 65;

  public static final int rightTextColor = 66;

  public static final int rightTextName = 67;

  public static final int rtlDirection = 68;

  public static final int sensLevel = 69;

  /**
   * The show-prefixed flags run without a gap from 70 to 80 because they share that prefix.
   */
  public static final int showBatteryLoading = 70;

  public static final int showCheckBox = 71;

  public static final int showDevModel = 72;

  public static final int showDeviceSignal = 73;

  public static final int showErr = 74;

  public static final int showHelpIcon = 75;

  public static final int showNext = 76;

  public static final int showOfflineBg = 77;

  public static final int showSignalLoading = 78;

  public static final int showSignalWeakTips = 79;

  public static final int showStatus = 80;

  public static final int signalWeak = 81;

  public static final int spannableString = 82;

  public static final int state = 83;

  public static final int storageStatus = 84;

  public static final int subTitle = 85;

  public static final int subTitleOnline = 86;

  public static final int supportSwitchNetworkType = 87;

  public static final int time = 88;

  public static final int title = 89;

  public static final int titleBarName = 90;

  public static final int titleColor = 91;

  public static final int titleRightIcon = 92;

  public static final int titleRightImage = 93;

  public static final int titleRightText = 94;

  public static final int viewModel = 95;

  public static final int visibility = 96;

  /**
   * vm is the last name alphabetically, so 97 is the highest id, and the lookup table sized 98
   * holds ids 0 through 97.
   */
  public static final int vm = 97;
}
