/*
 * Shows the web page whose URL comes from the launching intent in a WebView and answers the page's
 * file-upload requests with a photo, a video, gallery images or any file. MyWebChromeClient passes
 * each chooser request to openFileChooser5CallBack, which keeps the WebView's callback in
 * filePathCallback and picks a route from the page URL or accept type: camera, video recorder, or
 * a popup whose items lead to camera, gallery or file picker after permission checks. Results
 * return through onActivityResult, and images are first copied and compressed with Luban into a
 * temp directory. postMessage then hands the Uris to the callback once, while cancelOperation
 * hands it null; leaving the page deletes the temp directory off the main thread and finishes
 * through mHandle.
 */
package com.bradelor.moduleperson.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.databinding.PersonActivityOfflineCustomerMsgH5Binding;
import com.bradelor.moduleperson.dialog.CameraSelectPopupWindow;
import com.hjq.permissions.OnPermissionCallback;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.app.PackageUtils;
import com.nordatra.base.utils.thread.ThreadUtils;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.bravora.commonutils.databinding.CommonIncludeTitleActivityBinding;
import com.bravora.commonutils.helper.CommonConstant;
import com.bravora.commonutils.helper.Glide4Engine;
import com.bravora.commonutils.permission.XXPermissionManagerUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulesrc.SrcStringManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the popup click listener and the chooser callback; initView passes this activity to
 * MyWebChromeClient as that callback.
 */
public class OfflineCustomerMsgH5Activity extends BaseActivity implements CameraSelectPopupWindow.onPopItemClickLinner, OpenFileChooserCallBack {

    private static final String TAG = "OfflineCustomerMsgH5Activity";
    private PersonActivityOfflineCustomerMsgH5Binding mBinding;
    private CommonIncludeTitleActivityBinding mCommonIncludeBinding;
    private String mMainWebUrl;
    /**
     * Pending WebView callback that must get exactly one value per chooser request, an array or
     * null. postMessage and cancelOperation both clear it, so later answers for the same request
     * are dropped, and onActivityResult ignores results while it is null.
     */
    private ValueCallback<Uri[]> filePathCallback; //5.0拍照回调
    private static final int REQUEST_CODE_TAKE_CAMERA_PHOTO = 0x2222;
    private static final int REQUEST_CODE_TAKE_CAMERA_VIDEO = 0x3333;
    private static final int REQUEST_CODE_PICK_IMAGE = 0x1111;
    private static final int REQUEST_CODE_PICK_FILE = 0x4444;
    /**
     * Set by goCamera and goRecordVideo just before launching. Read back on the result to find the
     * captured file, and by clearCompressImageFiles to decide whether cleanup is needed.
     */
    private String cameraSavePath;// 调用系统摄像头拍照时，所拍图片的保存路径
    private CameraSelectPopupWindow selectPopupWindow;
    /**
     * Set by the error callbacks and reset in onPageStarted; while true, onPageFinished leaves the
     * WebView hidden behind the error panel.
     */
    private boolean isError;
    /**
     * Uris gathered for the current chooser request; cleared before each new fill and copied into
     * an array by postMessage.
     */
    private List<Uri> uriList = new ArrayList<>();
    /**
     * Gallery selection limit. goPhotoAlbum raises it to 1 when it is zero or below and nothing
     * else changes it, so it is 1 whenever Matisse is opened.
     */
    private int mImageCount = 0;
    /**
     * Absolute paths of compressed outputs; entries are only ever appended.
     */
    private List<String> tempSaveImageRealPathList;
    /**
     * Luban's target directory, assigned on the first OK result. A non-null value also tells
     * clearCompressImageFiles that temp files may exist.
     */
    @Nullable
    private String tempSavePath;
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;
    /**
     * When true, gallery picks are streamed through the content resolver into the temp directory
     * instead of being read by path, and its negation is passed to deleteDirectory.
     */
    private final boolean mUseAppPrivateMethod = CommonConstant.ODM_USE_APP_PRIVATE_STORAGE_DIR || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = PersonActivityOfflineCustomerMsgH5Binding.inflate(getLayoutInflater());
        mCommonIncludeBinding = CommonIncludeTitleActivityBinding.bind(mBinding.getRoot());
        setContentView(mBinding.getRoot());

        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // goCamera and goRecordVideo set the intercept flag before leaving for the external app;
        // clearing it here limits the flag to that trip.
        if (null != mDetectInterceptor && mDetectInterceptor.shouldIntercept()) {
            mDetectInterceptor.setInterceptFlag(false, 0);
        }
    }

    private void initData() {
        // When the extra is missing or empty, initView loads nothing and the page stays blank.
        mMainWebUrl = getIntent().getStringExtra("after_device_name_h5_url");
        tempSaveImageRealPathList = new ArrayList<>();
        mDetectInterceptor = ProcessDetectHelper.getInterceptor();
    }

    private void initView() {
        mBinding.reloadTv.setText(SrcStringManager.SRC_me_cloudStore_reload); //"重新加载"
        mCommonIncludeBinding.commonTitleBgFl.setBackgroundColor(getResources().getColor(R.color.src_c56));
        mCommonIncludeBinding.commonTitleBackFl.setOnClickListener(view -> onBackPressed());
        mBinding.reloadTv.setOnClickListener(this::onClickReload);

        WebSettings wvSettings = mBinding.customKnowledgeWebview.getSettings();
        // The page needs DOM storage and JavaScript. Local file access stays on while scripts on
        // file URLs get no file or cross-origin access, and caching is off so every load fetches
        // fresh content.
        wvSettings.setDomStorageEnabled(true);
        wvSettings.setJavaScriptEnabled(true);
        wvSettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
        wvSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        wvSettings.setTextZoom(100); // 设置 WebView 文本字体的缩放百分比, 默认值为 100.
        wvSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许通过js自动打开窗口，默认为false。比如js的window.open函数
        wvSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        wvSettings.setAllowFileAccess(true);
        wvSettings.setAllowFileAccessFromFileURLs(false);
        wvSettings.setAllowUniversalAccessFromFileURLs(false);
        wvSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mBinding.customKnowledgeWebview, true);
        wvSettings.setMediaPlaybackRequiresUserGesture(false);
        // MyWebViewClient switches between the page and the error panel; MyWebChromeClient routes
        // chooser requests here and sets the title.
        mBinding.customKnowledgeWebview.setWebViewClient(new OfflineCustomerMsgH5Activity.MyWebViewClient());
        mBinding.customKnowledgeWebview.setWebChromeClient(new OfflineCustomerMsgH5Activity.MyWebChromeClient(this));
        if (!TextUtils.isEmpty(mMainWebUrl)) {
            mBinding.customKnowledgeWebview.loadUrl(mMainWebUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through WebView history first. With no popup showing, it cleans temp files and
        // the activity finishes through the handler message. With the popup up, the pending
        // request is answered with null and the popup closed, so the activity stays open.
        if (mBinding.customKnowledgeWebview.canGoBack()) { // 返回网页上一页
            mBinding.customKnowledgeWebview.goBack();
        } else if (selectPopupWindow == null || !selectPopupWindow.isShowing()) {
            clearCompressImageFiles();
        } else {
            if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
                cancelOperation();
            }
            if (selectPopupWindow != null) {
                selectPopupWindow.dismiss();
            }
        }
    }

    void onClickReload(View view) {
        mBinding.customKnowledgeWebview.reload();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these four request codes are handled; other results go only to the superclass.
        if (requestCode == REQUEST_CODE_TAKE_CAMERA_PHOTO
                || requestCode == REQUEST_CODE_PICK_IMAGE
                || requestCode == REQUEST_CODE_PICK_FILE
                || requestCode == REQUEST_CODE_TAKE_CAMERA_VIDEO) { // 拍照、录像、从相册选择和选取文件结果回调
            if (null == filePathCallback) {
                return;
            }
            // A cancelled camera, gallery or picker answers the page with null so its file input
            // is released.
            if (resultCode == Activity.RESULT_CANCELED) {//取消操作
                cancelOperation();
            } else if (resultCode == Activity.RESULT_OK) {//正常操作
                if (tempSavePath == null) {
                    // The temp directory path gets a trailing separator so Luban writes its output
                    // files inside it.
                    tempSavePath = FileUtil.getTempDir(null) + File.separator;
                }
                if (requestCode == REQUEST_CODE_PICK_IMAGE) { // 使用开源框架
                    handlePickImages(Matisse.obtainResult(data));
                } else if (requestCode == REQUEST_CODE_PICK_FILE || requestCode == REQUEST_CODE_TAKE_CAMERA_VIDEO) {
                    // A returned intent supplies the chosen Uri; with no intent or no Uri in it,
                    // the Uri is built for the file written to cameraSavePath. These Uris are passed on without
                    // copying or compression.
                    Uri result = data != null && data.getData() != null ? data.getData() : getUriForFile(new File(cameraSavePath));
                    uriList.clear();
                    uriList.add(result);
                    postMessage();
                } else { // 拍照
                    // A single camera photo goes through the same compression as gallery images,
                    // so the page always receives compressed files.
                    List<String> tempImgList = new ArrayList<>();
                    tempImgList.add(cameraSavePath);
                    handleCompressImg(tempImgList);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // clear page and close
        dismissLoading();
        clearCompressImageFiles();
        super.onDestroy();
    }

    /**
     * Cleanup runs only when a temp directory was assigned or a camera file exists. The whole temp
     * directory is deleted on the IO thread and recreated empty. Both branches end by posting
     * ACTIVITY_FINISH, so callers rely on this method to close the activity.
     */
    private void clearCompressImageFiles() {
        if (tempSavePath != null || (cameraSavePath != null && new File(cameraSavePath).exists())) {
            showLoading();
            ThreadUtils.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    FileUtil.deleteDirectory(OfflineCustomerMsgH5Activity.this, FileUtil.getTempDir(null), !mUseAppPrivateMethod);
                    FileUtil.createFileDir(FileUtil.getTempDir(null));
                    mHandle.sendEmptyMessage(ACTIVITY_FINISH);
                }
            });
        } else {
            mHandle.sendEmptyMessage(ACTIVITY_FINISH);
        }
    }

    // region 弹窗
    @Override
    public void onPopItemClick(View view) {
        // Each item checks its own permission. When it is missing, the popup is dismissed first
        // and the request's callback either continues the action or answers null. Any other view
        // cancels, and the granted path dismisses the popup at the end.
        if (view.getId() == R.id.camera) {
            if (!XXPermissionManagerUtil.isHasCameraPermission(this)) {
                selectPopupWindow.dismiss();
                XXPermissionManagerUtil.checkCameraPermissionAndRequest(this, new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        goCamera();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        cancelOperation();
                    }
                });
                return;
            }
            goCamera();
        } else if (view.getId() == R.id.photo) {
            if (!XXPermissionManagerUtil.isHasStoragePermission(this, true)) {
                selectPopupWindow.dismiss();
                XXPermissionManagerUtil.checkStoragePermissionAndRequest(this, true, new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        goPhotoAlbum();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        cancelOperation();
                    }
                });
                return;
            }
            goPhotoAlbum();
        } else if (view.getId() == R.id.file) {
            if (!XXPermissionManagerUtil.isHasStoragePermission(this, true)) {
                selectPopupWindow.dismiss();
                XXPermissionManagerUtil.checkStoragePermissionAndRequest(this, true, new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        pickFile();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        cancelOperation();
                    }
                });
                return;
            }
            pickFile();
        } else {
            cancelOperation();
        }
        selectPopupWindow.dismiss();
    }

    @Override
    public void openFileChooser5CallBack(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        OfflineCustomerMsgH5Activity.this.filePathCallback = filePathCallback;
        String type = fileChooserParams.getAcceptTypes()[0];
        if (!TextUtils.isEmpty(mBinding.customKnowledgeWebview.getUrl())
                && mBinding.customKnowledgeWebview.getUrl().contains("productSuggest")) {
            popWindowShow(false);
            return;
        }
        if ("image/*".equals(type)) {
            goCameraWithPermission();
        } else if ("video/*".equals(type)) {
            goRecordVideo();
        } else {
            popWindowShow(true);
        }
    }

    private void popWindowShow(boolean hasGallery) {
        // The popup is created once and reused; layout, style and listener are applied again on
        // every show.
        if (selectPopupWindow == null) {
            selectPopupWindow = new CameraSelectPopupWindow(this);
        }
        selectPopupWindow.init(R.layout.person_camera_select_pop);
        selectPopupWindow.setUDeskStyle(hasGallery);
        selectPopupWindow.setOnPopItemClickLinner(this);
        selectPopupWindow.show(mBinding.getRoot());
    }

    /**
     * 取消操作
     */
    private synchronized void cancelOperation() {
        // Passing null tells the WebView the chooser ended with nothing. Clearing the field makes
        // repeated cancels and late results do nothing.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * 打开相机
     */
    private void goCamera() {
        // The output file is named from the current time in milliseconds plus ".jpeg".
        // EXTRA_OUTPUT makes the camera app write the full image to that path, given as a Uri from
        // getUriForFile.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraSavePath = FileUtil.getTempDir(System.currentTimeMillis() + ".jpeg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(new File(cameraSavePath)));
        startActivityForResult(intent, REQUEST_CODE_TAKE_CAMERA_PHOTO);
        // Set after launching and cleared in onResume when the user returns.
        if (null != mDetectInterceptor) {
            mDetectInterceptor.setInterceptFlag(true, 0);
        }
    }

    private void goCameraWithPermission() {
        if (!XXPermissionManagerUtil.isHasCameraPermission(this)) {
            XXPermissionManagerUtil.checkCameraPermissionAndRequest(this, new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // After a grant, this method calls itself so the permission is checked again
                    // before goCamera runs; a denial answers the page with null.
                    goCameraWithPermission();
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    cancelOperation();
                }
            });
            return;
        }
        goCamera();
    }

    /**
     * Uses the same re-check-after-grant pattern as goCameraWithPermission. The recording goes to
     * a ".mp4" file named from the current time, with 60 passed as MediaStore's duration limit.
     */
    private void goRecordVideo() {
        if (!XXPermissionManagerUtil.isHasCameraPermission(this)) {
            XXPermissionManagerUtil.checkCameraPermissionAndRequest(this, new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    goRecordVideo();
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    cancelOperation();
                }
            });
            return;
        }
        Intent recordIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        cameraSavePath = FileUtil.getTempDir(System.currentTimeMillis() + ".mp4");
        recordIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(new File(cameraSavePath)));
        recordIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        recordIntent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(recordIntent, REQUEST_CODE_TAKE_CAMERA_VIDEO);
        if (null != mDetectInterceptor) {
            mDetectInterceptor.setInterceptFlag(true, 0);
        }
    }

    private void pickFile() {
        if (!XXPermissionManagerUtil.isHasStoragePermission(this, true)) {
            XXPermissionManagerUtil.checkStoragePermissionAndRequest(this, true, new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    pickFile();
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    cancelOperation();
                }
            });
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
    }

    /**
     * 访问相册
     */
    private void goPhotoAlbum() {
        if (filePathCallback == null || mImageCount <= 0) {
            mImageCount = 1;//限制最大上传图片数量
        }
        if (selectPopupWindow != null && selectPopupWindow.isUDeskStyle()) {
            mImageCount = 1;
        }
        // Only JPEG and PNG are offered, and the result arrives in onActivityResult as
        // REQUEST_CODE_PICK_IMAGE.
        Matisse.from(OfflineCustomerMsgH5Activity.this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(mImageCount)
                .thumbnailScale(0.8f)
                .imageEngine(new Glide4Engine())
                .showPreview(true)
                .forResult(REQUEST_CODE_PICK_IMAGE);
    }

    private void handlePickImages(List<Uri> imagePathList) {
        // A null or empty selection returns without answering filePathCallback.
        if (imagePathList == null) {
            return;
        } else if (imagePathList.isEmpty()) {
            return;
        }
        if (mUseAppPrivateMethod) {
            // On the IO thread each Uri is resolved to a file only for its name. Its content is
            // streamed through the content resolver into the temp directory under that name, 8192
            // bytes per read. A file that fails is skipped, so three picks with one failure yield
            // two paths.
            ThreadUtils.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    showLoading();
                    List<String> realPathList = new ArrayList<>();
                    byte[] tempBytes = new byte[8192];
                    for (Uri uri : imagePathList) {
                        File file = FileUtil.uriToFile(uri, OfflineCustomerMsgH5Activity.this);
                        if (file != null) {
                            try {
                                String realPath = FileUtil.getTempDir(file.getName());
                                FileOutputStream fileOutputStream = new FileOutputStream(realPath);
                                InputStream inputStream;
                                inputStream = getContentResolver().openInputStream(uri);
                                while (true) {
                                    int len = inputStream.read(tempBytes);
                                    if (len > 0) {
                                        fileOutputStream.write(tempBytes, 0, len);
                                    } else {
                                        break;
                                    }
                                }
                                fileOutputStream.close();
                                inputStream.close();
                                realPathList.add(realPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // ignore error file
                            }
                        }
                    }
                    // Copying can take long, so finishing is checked again before compression
                    // starts.
                    if (isFinishing()) {
                        return;
                    }
                    // When nothing was copied, the loading indicator is dismissed and the page is
                    // answered with nothing.
                    if (realPathList.isEmpty()) {
                        dismissLoading();
                        runOnUiThread(OfflineCustomerMsgH5Activity.this::cancelOperation);
                    } else {
                        handleCompressImg(realPathList);
                    }
                }
            });
        } else {
            // Without the private method, paths from uriToFile go to compression directly; Uris
            // that give no file are dropped.
            List<String> tempList = new ArrayList<>();
            for (Uri uri : imagePathList) {
                File file = FileUtil.uriToFile(uri, this);
                if (file != null) {
                    tempList.add(file.getPath());
                }
            }
            handleCompressImg(tempList);
        }
    }

    /**
     * 压缩图片
     *
     * @param pathList
     */
    private void handleCompressImg(List<String> pathList) {
        // Null or empty input returns before uriList is touched, so an earlier batch's Uris stay
        // in place; empty input answers the page with nothing.
        if (pathList == null) {
            return;
        } else if (pathList.isEmpty()) {
            cancelOperation();
            return;
        }
        uriList.clear();
        // Luban compresses each path into tempSavePath; ignoreBy(100) sets its size threshold for
        // skipping compression. The listener counts outcomes and acts once their sum reaches
        // pathList.size(). With three paths, two successes and one missing output, postMessage
        // sends two Uris. When that last outcome is an error instead, the request is answered with
        // null and the two successes are not sent.
        Luban.with(this).load(pathList).ignoreBy(100).setTargetDir(tempSavePath).setCompressListener(new OnCompressListener() {
            private int successCount;
            private int failCount;

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(File file) {
                if (file.exists()) {
                    successCount += 1;
                    tempSaveImageRealPathList.add(file.getAbsolutePath());
                    Uri uri = getUriForFile(file);
                    uriList.add(uri);
                } else {
                    failCount += 1;
                }
                if (successCount + failCount >= pathList.size()) {
                    dismissLoading();
                    postMessage();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                failCount += 1;
                if (successCount + failCount >= pathList.size()) {
                    dismissLoading();
                    //todo 提示压缩文件失败
                    cancelOperation();
                }

            }
        }).launch();
    }

    /**
     * 回传消息
     */
    private void postMessage() {
        // An empty uriList yields an empty array rather than null. Clearing the callback
        // afterwards makes only the first answer count.
        Uri[] uris = new Uri[uriList.size()];
        for (int i = 0; i < uriList.size(); i++) {
            uris[i] = uriList.get(i);
        }
        if (null != filePathCallback) {
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
    }

    private final static int ACTIVITY_FINISH = 0x11;
    /**
     * Created with the activity on the main thread, so ACTIVITY_FINISH posted from the IO cleanup
     * dismisses loading and finishes on the main thread.
     */
    private final Handler mHandle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == ACTIVITY_FINISH) {
                dismissLoading();
                finish();
            }
        }
    };

    private Uri getUriForFile(File file) {
        // From Android N on, a FileProvider Uri is used with the authority package name plus
        // ".fileProvider", which must match a declared provider. Older versions get a plain file
        // Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(
                    this, PackageUtils.getPackageName(this) + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    // endregion

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            JALog.d(TAG, () -> "onPageStarted: url-->" + url);
            // Each new load clears the error state and hides the WebView, with a loading title
            // until onReceivedTitle replaces it.
            isError = false;
            mCommonIncludeBinding.commonTitleTv.setText(getSourceString(R.string.loading));
            mBinding.customKnowledgeWebview.setVisibility(View.INVISIBLE);

            mBinding.webViewErrorLl.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            JALog.i(TAG, "onPageFinished: url-->" + url);
            // After an error the error panel stays in place and the WebView is not revealed.
            if (isFinishing() || isError) {
                return;
            }
            mBinding.customKnowledgeWebview.setVisibility(View.VISIBLE);
            mBinding.webViewErrorLl.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            JALog.d(TAG, () -> "shouldOverrideUrlLoading: url-->" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            JALog.d(TAG, () -> "shouldOverrideUrlLoading: -->" + errorCode + ", " + failingUrl);
            // Only these three error codes switch to the network error panel with the reload
            // button; other errors leave the view unchanged.
            if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
                mBinding.customKnowledgeWebview.setVisibility(View.GONE);
                mBinding.webViewErrorLl.setVisibility(View.VISIBLE);
                mBinding.errorTv.setText(getSourceString(SrcStringManager.SRC_me_cloudStore_error_network));
                mBinding.reloadTv.setVisibility(View.VISIBLE);
                isError = true;
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        private OpenFileChooserCallBack mOpenFileChooserCallBack;

        public MyWebChromeClient(OpenFileChooserCallBack openFileChooserCallBack) {
            this.mOpenFileChooserCallBack = openFileChooserCallBack;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the request is handled and its callback will be
            // answered later through postMessage or cancelOperation.
            mOpenFileChooserCallBack.openFileChooser5CallBack(webView, filePathCallback, fileChooserParams);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below Android M, error pages are detected by a title containing "404", "500" or
            // "Error". A 404 hides the reload button and the others show it. The title is shown in
            // every case.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M &&
                    (title.contains("404") || title.contains("500") || title.contains("Error"))) {
                mBinding.customKnowledgeWebview.setVisibility(View.GONE);
                mBinding.webViewErrorLl.setVisibility(View.VISIBLE);
                mBinding.errorTv.setText(getSourceString(SrcStringManager.SRC_cloud_error_tips_1));
                if (title.contains("404")) {
                    mBinding.reloadTv.setVisibility(View.GONE);
                } else {
                    mBinding.reloadTv.setVisibility(View.VISIBLE);
                }
                isError = true;
            }
            mCommonIncludeBinding.commonTitleTv.setText(title);
        }
    }

    public class JSBridge {

    }
}
