/*
 * Shows the title and content of a DownloadData in a dialog fragment. The update button starts the
 * download through Main3Activity's static downloadBinder, using the data's url, and then closes
 * the dialog.
 */
package com.belbefen.hubin.isdtapp.appupdate.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belbefen.hubin.isdtapp.appupdate.data.DownloadData;
import com.belbefen.hubin.isdtapp.databinding.DialogUpdaterBinding;
import com.belbefen.hubin.isdtapp.main.Main3Activity;

/**
 * 新版本提示框：显示更新标题和内容，点击“更新”后由 DownloadService 下载安装包
 */
public class UpdateVersionShowDialog extends BaseDialogFragment {
    private static final String KEY_DOWNLOAD_DATA = "download_data";

    public static void show(FragmentActivity activity, DownloadData data) {
        Bundle bundle = new Bundle();
        // The data travels as a Serializable in the fragment arguments rather than in a field, so
        // the dialog can be rebuilt with the same data after the fragment is recreated.
        bundle.putSerializable(KEY_DOWNLOAD_DATA, data);
        UpdateVersionShowDialog dialog = new UpdateVersionShowDialog();
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "UpdateVersionShowDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogUpdaterBinding binding = DialogUpdaterBinding.inflate(inflater, container, false);
        // Read back under the same key that show writes. The cast assumes the dialog was created
        // through show.
        final DownloadData downloadData = (DownloadData) getArguments().getSerializable(KEY_DOWNLOAD_DATA);
        binding.titles.setText(downloadData.title);
        binding.contents.setText(downloadData.content);
        binding.updates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Main3Activity binds DownloadService just before showing this dialog
                if (Main3Activity.downloadBinder != null) {
                    // If the binder is still null, the click only dismisses the dialog and nothing
                    // is downloaded.
                    Main3Activity.downloadBinder.startDownload(downloadData.url);
                }
                dismiss();
            }
        });
        return binding.getRoot();
    }
}
