/*
 * Keeps the list in a field that the adapter reads directly, so a setter only has to notify the
 * adapter once it exists; before onCreateView there is no adapter, and a change simply waits for
 * the first bind. Callers set the items, the edit flag and the listeners before show(). The edit
 * flag is read only when the view is built. A tap on a row reports its position and text, the edit
 * button closes the dialog before calling its listener, and any close calls the close listener.
 */
package com.rt.ui.wedget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblanor.R;

import java.util.ArrayList;

/**
 * A dialog listing texts to pick one from. Items may be added after show(), while the dialog is
 * open (e.g. Wi-Fi networks as a scan finds them). With edit enabled it also has a button for
 * typing a value by hand.
 */
public class MyDialog extends DialogFragment {

    /**
     * Read both by the adapter and by the row click, so the position reported on a tap indexes the
     * same list that was drawn.
     */
    private ArrayList<String> items = new ArrayList<>();
    private boolean enableEdit = false;

    private DialogListItemClickListener dialogListItemClickListener;
    private DialogCloseListener dialogCloseListener;
    private BtnEditOnclickListener btnEditOnclickListener;

    private ItemAdapter adapter;

    /**
     * The empty public constructor lets the system re-create the fragment. Listeners and items set
     * through the setters are not restored then.
     */
    public MyDialog() {
    }

    public interface DialogListItemClickListener {
        void OnItemClick(int position, String item);
    }

    public interface DialogCloseListener {
        void OnDismiss();
    }

    public interface BtnEditOnclickListener {
        void onClick();
    }

    public void setItems(ArrayList<String> items) {
        // Keeps the caller's list itself, not a copy, and redraws every row.
        this.items = items;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addItems(String item) {
        // Only the new last row is inserted, so rows already shown stay in place while a scan adds
        // more.
        items.add(item);
        if (adapter != null) {
            adapter.notifyItemInserted(items.size() - 1);
        }
    }

    public void setEnableEdit(boolean enableEdit) {
        // Takes effect only when called before the view is created.
        this.enableEdit = enableEdit;
    }

    public void setDialogListItemClickListener(DialogListItemClickListener listener) {
        this.dialogListItemClickListener = listener;
    }

    public void setDialogCloseListener(DialogCloseListener listener) {
        this.dialogCloseListener = listener;
    }

    public void setBtnEditOnclickListener(BtnEditOnclickListener listener) {
        this.btnEditOnclickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar; the rest of the look comes from MyDialogStyle.
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);

        Button btnEdit = view.findViewById(R.id.btn_edit);
        btnEdit.setVisibility(enableEdit ? View.VISIBLE : View.GONE);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog here also leads to onDismiss, so the close listener runs as
                // well as the edit listener.
                dismiss();
                if (btnEditOnclickListener != null) {
                    btnEditOnclickListener.onClick();
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called whatever closes the dialog, including the edit button and a dismiss() by the
        // caller.
        if (dialogCloseListener != null) {
            dialogCloseListener.OnDismiss();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mydialog, parent, false);
            return new ItemHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.tvItem.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        TextView tvItem;

        ItemHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gives the row's current place, which can differ from the place it was bound
                    // at after inserts. NO_POSITION, returned while a layout is pending, is
                    // skipped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && dialogListItemClickListener != null) {
                        dialogListItemClickListener.OnItemClick(position, items.get(position));
                    }
                }
            });
        }
    }
}
