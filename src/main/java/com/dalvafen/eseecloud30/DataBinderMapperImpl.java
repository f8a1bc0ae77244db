/*
 * Resolves layout ids and bindable-property ids for the app module's data binding, and lists the
 * mappers of the modules it depends on. Its own layout tables are empty, so getDataBinder and
 * getLayoutId never find a match here. Requests this class cannot answer are left to the mappers
 * that collectDependencies returns. convertBrIdToString reads InnerBrLookup, which mirrors the
 * constants in BR.
 */
package com.dalvafen.eseecloud30;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with capacity 0 and never filled, so get returns the SparseIntArray default of 0 for
   * every layout id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // With the lookup empty, localizedLayoutId is always 0, so the tag check below is skipped and
    // the method returns null, signalling that this mapper does not bind the given layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] could be read and throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0 without touching the map. Any other tag also yields 0, because
    // InnerLayoutIdLookup has no entries, and tmpVal is unboxed only after its null check.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for keys it does not hold, so an id outside 0 to 97, such as
    // 98, comes back as null, while 97 returns "vm".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 matches the seven mappers added below; each call builds new instances rather than
    // reusing earlier ones.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bradelor.moduleperson.DataBinderMapperImpl());
    result.add(new com.nordatra.base.log.DataBinderMapperImpl());
    result.add(new com.dalvafen.device.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    result.add(new com.bravora.commonutils.DataBinderMapperImpl());
    result.add(new com.bravora.modulemain.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder whose static block runs on first access to sKeys, so the table is filled only
   * once, lazily, under the JVM's class-initialization lock.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 98 equals the number of entries, ids 0 through 97.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(98);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "afterV2Tips");
      sKeys.put(2, "alpha");
      sKeys.put(3, "borderIcon");
      sKeys.put(4, "borderIconBottom");
      sKeys.put(5, "btnAction");
      sKeys.put(6, "bundle");
      sKeys.put(7, "buttonText");
      sKeys.put(8, "canEdit");
      sKeys.put(9, "checkable");
      sKeys.put(10, "checked");
      sKeys.put(11, "clickProxy");
      sKeys.put(12, "clickable");
      sKeys.put(13, "cloudCanTransfer");
      sKeys.put(14, "data");
      sKeys.put(15, "desText");
      sKeys.put(16, "description_1");
      sKeys.put(17, "description_2");
      sKeys.put(18, "devId");
      sKeys.put(19, "devModelText");
      sKeys.put(20, "devName");
      sKeys.put(21, "deviceBaseInfoText");
      sKeys.put(22, "deviceIDText");
      sKeys.put(23, "deviceImgUrl");
      sKeys.put(24, "deviceName");
      sKeys.put(25, "deviceSignalDesc");
      sKeys.put(26, "deviceStatusText");
      sKeys.put(27, "deviceStatusTitle");
      sKeys.put(28, "deviceVersionText");
      sKeys.put(29, "enableDevFirmwareUpdate");
      sKeys.put(30, "errorDrawable");
      sKeys.put(31, "hasBought");
      sKeys.put(32, "hasNewVersion");
      sKeys.put(33, "image");
      sKeys.put(34, "imgId");
      sKeys.put(35, "info");
      sKeys.put(36, "item");
      sKeys.put(37, "key");
      sKeys.put(38, "level");
      sKeys.put(39, "model");
      sKeys.put(40, "networkRemind");
      sKeys.put(41, "networkType4G");
      sKeys.put(42, "networkType4GTag");
      sKeys.put(43, "networkTypeAuto");
      sKeys.put(44, "networkTypeAutoTag");
      sKeys.put(45, "networkTypeWiFi");
      sKeys.put(46, "networkTypeWifiTag");
      sKeys.put(47, "onClickAdd");
      sKeys.put(48, "onClickCancel");
      sKeys.put(49, "onClickConfirm");
      sKeys.put(50, "onProgressChanged");
      sKeys.put(51, "onStopTrackingTouch");
      sKeys.put(52, "option1");
      sKeys.put(53, "option2");
      sKeys.put(54, "option3");
      sKeys.put(55, "option4");
      sKeys.put(56, "option5");
      sKeys.put(57, "placeDrawable");
      sKeys.put(58, "progress");
      sKeys.put(59, "progressStr");
      sKeys.put(60, "rightIconId");
      sKeys.put(61, "rightIconMax");
      sKeys.put(62, "rightIconSubtitle");
      sKeys.put(63, "rightImage");
      sKeys.put(64, "rightText");
      sKeys.put(65, "rightTextBg");
      sKeys.put(66, "rightTextColor");
      sKeys.put(67, "rightTextName");
      sKeys.put(68, "rtlDirection");
      sKeys.put(69, "sensLevel");
      sKeys.put(70, "showBatteryLoading");
      sKeys.put(71, "showCheckBox");
      sKeys.put(72, "showDevModel");
      sKeys.put(73, "showDeviceSignal");
      sKeys.put(74, "showErr");
      sKeys.put(75, "showHelpIcon");
      sKeys.put(76, "showNext");
      sKeys.put(77, "showOfflineBg");
      sKeys.put(78, "showSignalLoading");
      sKeys.put(79, "showSignalWeakTips");
      sKeys.put(80, "showStatus");
      sKeys.put(81, "signalWeak");
      sKeys.put(82, "spannableString");
      sKeys.put(83, "state");
      sKeys.put(84, "storageStatus");
      sKeys.put(85, "subTitle");
      sKeys.put(86, "subTitleOnline");
      sKeys.put(87, "supportSwitchNetworkType");
      sKeys.put(88, "time");
      sKeys.put(89, "title");
      sKeys.put(90, "titleBarName");
      sKeys.put(91, "titleColor");
      sKeys.put(92, "titleRightIcon");
      sKeys.put(93, "titleRightImage");
      sKeys.put(94, "titleRightText");
      sKeys.put(95, "viewModel");
      sKeys.put(96, "visibility");
      sKeys.put(97, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * An empty map with initial capacity 0 that getLayoutId reads; nothing is ever put into it, so
     * every lookup returns null.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
