/*
 * Shows two language lists, one for the source language and one for the target, each backed by a
 * LanguageAdapter. Tapping a row moves the highlight to it and, when a listener is set, closes the
 * dialog and reports the tapped code. Only picks from the target list are persisted through
 * LanguageManager. mCurSelLanCode must be assigned before the view is built, because initView
 * reads it once to preselect a row in both lists.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import cylxx.bbxh.kiet.R;

import language.LanguageManager;

import flc.ast.adapter.LanguageAdapter;
import flc.ast.databinding.DialogLanguageStyleBinding;

import stark.common.basic.base.BaseSmartDialog;
import stark.common.other.LanCode;

public class LanguageDialog extends BaseSmartDialog<DialogLanguageStyleBinding> {


    /**
     * Read only in initView. Changing it after the lists exist does not move their highlights.
     */
    public LanCode mCurSelLanCode;

    public LanguageDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_language_style;
    }

    @Override
    public void initView(View view) {

        //源语言
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mDataBinding.rvFirst.setLayoutManager(linearLayoutManager);
        LanguageAdapter fromAdapter = new LanguageAdapter();
        fromAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                LanCode item = fromAdapter.getItem(position);

                // The adapter is fully redrawn so the highlight leaves the previously selected
                // row.
                fromAdapter.setSelectedLanguage(item);
                fromAdapter.notifyDataSetChanged();

                // Without a listener the dialog stays open and the tap only moves the highlight.
                if(listener != null){
                    // The dialog closes before the callback, so the listener runs with the dialog
                    // already dismissed.
                    dismiss();
                    listener.onLanguageSelected(item);
                }

            }
        });
        // The selection is applied after the data here, whereas the target list below sets it
        // before its data. Both happen before the adapter is attached.
        fromAdapter.setNewInstance(LanguageManager.getSourceLanguages());

        fromAdapter.setSelectedLanguage(mCurSelLanCode);
        mDataBinding.rvFirst.setAdapter(fromAdapter);

        //目标语言
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        mDataBinding.rvSecond.setLayoutManager(linearLayoutManager1);
        LanguageAdapter toAdapter = new LanguageAdapter();
        toAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                LanCode item = toAdapter.getItem(position);

                // A target pick is saved as the selected language, and then the language list is
                // saved. Source picks are never stored.
                LanguageManager.saveSelectedLanguage(item);
                LanguageManager.saveLanguages();

                toAdapter.setSelectedLanguage(item);
                toAdapter.notifyDataSetChanged();



                if(listener != null){
                    dismiss();
                    listener.onLanguageSelected(item);
                }


            }
        });
        toAdapter.setSelectedLanguage(mCurSelLanCode);
        toAdapter.setNewInstance(LanguageManager.getTargetLanguages());
        mDataBinding.rvSecond.setAdapter(toAdapter);


        mDataBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Stays null until setListener is called. Both item handlers check it before closing.
     */
    private LanguageSelectListener listener;

    public void setListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(LanCode selLanCode);
    }
}
