/*
 * Lists media files from UtilCommon.FILE_FOLDER in a three-column grid, filled when
 * LocalFilePresenter calls loadData. A normal tap opens a dialog for one file: save a copy to
 * public storage, share it, or view it in MediaShowActivity. A long press starts selection mode,
 * where taps select items and a control bar offers select-all and delete. The flags isSelectModel
 * and isSelectAll are shared by the click handlers and the adapter's selection, and both closing
 * the bar and confirming a delete reset them. Delete shows a loading dialog, which loadData
 * closes.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rt.other.adapter.LocalFileAdapter;
import com.rt.other.bean.MediaBean;
import com.rt.other.utils.UtilCommon;
import com.rt.presenter.LocalFilePresenter;
import com.rt.presenter.view.LocalFileView;
import com.oblanor.R;

import java.util.ArrayList;

public class LocalFileActivity extends BaseActivity implements LocalFileView {

    ImageButton btnBack;

    RelativeLayout layoutSelect;

    RelativeLayout layoutDelete;

    LinearLayout layoutControl;

    RecyclerView recycleView;

    ImageView btnSelect;

    TextView tvSelect;

    ImageButton btnClose;

    TextView tvPath;

    /**
     * isSelectModel decides whether a grid tap selects an item or opens the file dialog.
     * isSelectAll holds the state of the select-all toggle.
     */
    boolean isSelectModel = false;
    boolean isSelectAll = false;

    LocalFileAdapter adapter;
    LocalFilePresenter presenter;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // 返回
                finish();
                break;
            case R.id.layout_select:
                // 全选
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    btnSelect.setImageResource(R.mipmap.selected);
                    tvSelect.setText(R.string.select_all_cancel);
                } else {
                    btnSelect.setImageResource(R.mipmap.selected_wireframe);
                    tvSelect.setText(R.string.select_all);
                }
                adapter.selectItemAll(isSelectAll);
                Log.d("test", "selectItemAll =" + isSelectAll);
                break;
            case R.id.layout_delete:
                // 删除文件
                openOptionDialog();
                break;
            // Leaves selection mode. It clears every selection through selectItemAll(false) and
            // puts the back button where the close button was.
            case R.id.btn_close:
                layoutControl.setVisibility(View.GONE);
                isSelectAll = false;
                isSelectModel = false;
                adapter.selectItemAll(isSelectAll);
                btnBack.setVisibility(View.VISIBLE);
                btnClose.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file);
        ButterKnife.bind(this);

        // Three columns per row, scrolling vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        tvPath.setText(UtilCommon.FILE_FOLDER);
        presenter = new LocalFilePresenter(this);
        adapter = new LocalFileAdapter(this);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LocalFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In selection mode a tap only goes to the adapter's selection, and no dialog
                // opens.
                if (isSelectModel) {
                    adapter.selectItem(position);
                } else {
                    Log.d("test", "position=" + position);
                    openOptionDialog(getMyContext(), position);
                }
            }
        });

        adapter.setmOnItemLongClickListener(new LocalFileAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // A long press turns selection mode on and selects the pressed item. It also shows
                // the control bar with the select-all control in its unselected look, and clears
                // isSelectAll to match it.
                isSelectModel = true;
                isSelectAll = false;
                adapter.selectItem(position);
                layoutControl.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
                btnClose.setVisibility(View.VISIBLE);
                btnSelect.setImageResource(R.mipmap.selected_wireframe);
                tvSelect.setText(R.string.select_all);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onTimeOut() {

    }

    /**
     * 加载文件
     */
    @Override
    public void loadData(ArrayList<MediaBean> list) {
        // Closes the loading dialog opened by a delete, then swaps in the new list and refreshes
        // on the UI thread, since this is called from a worker thread.
        cloaseLoadDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public Context getMyContext() {
        return this;
    }

    private void openOptionDialog(final Context context, final int position) {
        // position indexes the adapter's current list; a null entry there means no dialog is
        // shown.
        final MediaBean mediaBean = adapter.getList().get(position);
        if (mediaBean == null)
            return;
        // The dialog is created empty, and its layout is inflated separately and installed after
        // show().
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_media, null);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(mediaBean.getFilePath());
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_save_public).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filePath = mediaBean.getFilePath();
                // The name is the text after the last '/'. For example, "/a/b/clip.mp4" gives
                // "clip.mp4". With no slash, lastIndexOf returns -1 and the whole path is used.
                String name = filePath.substring(filePath.lastIndexOf("/") + 1);
                // The MIME type comes only from the extension: ".mp4" is sent as video/mp4, and
                // anything else as image/jpeg.
                if (filePath.endsWith(".mp4"))
                    UtilCommon.PrivateCopyToPublic(context, filePath, name, "video/mp4");
                else
                    UtilCommon.PrivateCopyToPublic(context, filePath, name, "image/jpeg");
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the bean again by position when the button is tapped, instead of using the
                // one captured when the dialog opened.
                MediaBean bean = adapter.getList().get(position);
                UtilCommon.shareVideo(getMyContext(), bean.getType(), bean.getFilePath());
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplication(), MediaShowActivity.class);
                // The viewer gets the tapped position, the file name and the whole current list,
                // so it can step through the other files.
                intent.putExtra("position", position);
                intent.putExtra("fileName", mediaBean.getFilename());
                intent.putExtra("list", adapter.getList());
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        // Set after show() because AlertDialog installs its own layout when it is first shown;
        // setting it earlier would be replaced.
        alertDialog.getWindow().setContentView(view);
    }

    /**
     * Confirmation for deleting every item currently selected in the adapter; the cancel button
     * does nothing except close.
     */
    private void openOptionDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.delete_file).setMessage("")
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The loading dialog stays up until loadData closes it.
                showLoadDialog("");
                // The selection is taken before selectItemAll(false) below clears it, so this
                // order must be kept.
                ArrayList<MediaBean> list = adapter.getSelectItem();
                presenter.deleteFiles(list);

                // The screen leaves selection mode at once, without waiting for the deletion to
                // finish.
                layoutControl.setVisibility(View.GONE);
                isSelectAll = false;
                isSelectModel = false;
                adapter.selectItemAll(isSelectAll);
                btnBack.setVisibility(View.VISIBLE);
                btnClose.setVisibility(View.GONE);
            }
        }).show().setCanceledOnTouchOutside(false);
    }
}
