/*
 * Displays a PDF passed in the launching Intent as a Base64 string under "data", with an optional
 * "title". open shows a loading dialog and decodes the bytes into a file on a worker thread. Then,
 * on the UI thread, it loads that file into the PDF view and sets an activity result carrying a
 * "result" message. The dialog is hidden by whichever comes first: the step after loading or a
 * 10-second timeout, both posted on the shared Handler.
 */
package com.pelviren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvetec.pdf_vudroid.PDFView;
import com.ralvetec.pdf_vudroid.listener.OnPageChangeListener;
import com.pelviren.R;
import com.pelviren.dialog.LoadingDialog;
import com.pelviren.utils.Base64;
import com.pelviren.utils.ErrorHandle;
import com.pelviren.utils.FileUtils;

import java.io.File;

public class PDFViewerActivity extends Activity implements View.OnClickListener {
    public static String TAG = PDFViewerActivity.class.getSimpleName();
    private PDFView mPDFView = null;
    private LoadingDialog mLoading = null;
    /**
     * Main-thread Handler shared by the timeout and the hide after loading; both post the same
     * runnable instance.
     */
    private Handler mHandler = new Handler();
    /**
     * Timeout in milliseconds, 10 * 1000 = 10000, after which the dialog is hidden even if loading
     * has not finished.
     */
    private final int DIALOG_TIME_OUT = 10 * 1000;
    private HideDialogRunable mHideDialogRunable = new HideDialogRunable();
    private TextView mTitleTv;
    private TextView mTvPageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);

        mPDFView = findViewById(R.id.pdfView);

        findViewById(R.id.closeReader).setOnClickListener(this);
        mTitleTv = findViewById(R.id.titleTv);
        mTvPageNum = findViewById(R.id.tv_page_num);
        // Status and navigation bar colours can only be set from API 21 on; older devices keep
        // their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.actionbar_background_dark));
            window.setNavigationBarColor(getResources().getColor(R.color.actionbar_background_dark));

        }
        open(getIntent());
    }

    private void open(Intent intent) {
        showLoading();
        // The timeout is the only thing that hides the dialog when savePdf returns an empty path,
        // because the UI runnable below is never posted then.
        mHandler.postDelayed(mHideDialogRunable, DIALOG_TIME_OUT);
        final String data = intent.getStringExtra("data");
        String title = intent.getStringExtra("title");
        // Without a title, the title view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }

        // This catch covers only creating and starting the thread; errors inside run are caught by
        // savePdf and openPdf themselves.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Decoding and writing run off the UI thread; the view is touched only inside
                    // the runOnUiThread block.
                    final String path = savePdf(data);
                    if (!TextUtils.isEmpty(path)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                // The result code follows openPdf: RESULT_OK with a success
                                // message, otherwise RESULT_CANCELED with a failure message.
                                boolean isSuccess = openPdf(path);
                                if (isSuccess) {
                                    intent.putExtra("result", "打开pdf成功");
                                    setResult(RESULT_OK, intent);

                                } else {
                                    intent.putExtra("result", "打开pdf失败");
                                    setResult(RESULT_CANCELED, intent);
                                }
                                // Hides the dialog once loading has started; the pending timeout
                                // still fires later, and hideLoading then finds no dialog showing.
                                mHandler.post(mHideDialogRunable);
                            }
                        });
                    }
                }
            }).start();

        } catch (Exception e) {
            mHandler.post(mHideDialogRunable);
            ErrorHandle.handle(TAG, e);
        }
    }


    /**
     * Returns the absolute path of the written PDF, or an empty string when data is empty, saving
     * fails or any step throws. Every call writes the same sample.pdf in the app files directory,
     * so an earlier copy is deleted and replaced.
     */
    private String savePdf(String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return "";
            }
            byte[] decodedByteArray = Base64.decode(data);
            File file = FileUtils.getFilesDirectory(getApplicationContext());
            File filePath = new File(file, "sample.pdf");
            if (filePath.exists())
                filePath.delete();

            if (FileUtils.saveByte(decodedByteArray, filePath.getAbsolutePath())) {
                return filePath.getAbsolutePath();
            }

        } catch (Exception e) {
            ErrorHandle.handle(TAG, e);
        }
        return "";
    }

    /**
     * Loads the file into the PDF view starting at page 1. Returns true for any non-empty path
     * that did not throw, and false for an empty path or an exception.
     */
    private boolean openPdf(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    mPDFView.fromFile(file)
                            .defaultPage(1)
                            .onPageChange(new OnPageChangeListener() {
                                @Override
                                public void onPageChanged(int page, int pageCount) {
                                    if (null != mTvPageNum) {
                                        // Shows progress such as "3 / 10" for page 3 of 10 pages.
                                        mTvPageNum.setText(String.format("%s / %s", page, pageCount));
                                    }
                                }
                            })
                            .load();
                }
                return true;
            }
        } catch (Exception e) {
            ErrorHandle.handle(TAG, e);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (R.id.closeReader == view.getId())
            onBackPressed();
    }

    /**
     * After super handles back, the dialog is hidden and the reference dropped; if the activity is
     * already finishing, hideLoading only nulls the field.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideLoading();
        mLoading = null;
    }

    private class HideDialogRunable implements Runnable {
        @Override
        public void run() {
            hideLoading();
        }
    }

    /**
     * Creates the dialog lazily on first use and reuses it afterwards. Nothing is shown for a
     * finishing activity, and a dialog already showing is not shown again.
     */
    public void showLoading() {
        try {
            if (isFinishing()) {
                mLoading = null;
                return;
            }
            if (mLoading == null) {
                mLoading = new LoadingDialog(this);
                mLoading.setTextVisibility(true);
                mLoading.setCanceledOnTouchOutside(false);
            }

            if (mLoading != null && !mLoading.isShowing()) {
                mLoading.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dismisses only a showing dialog, so calls from both the load path and the timeout do no
     * harm; on a finishing activity it only clears the reference.
     */
    public void hideLoading() {
        try {
            if (isFinishing()) {
                mLoading = null;
                return;
            }
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
