/*
 * Text tool of PhotoEditActivity that drives the activity's mTextStickerView. The colour list and
 * the input field push colour and text to the sticker as they change. onShow sizes the sticker to
 * the current picture and makes it visible. applyTextImage draws the sticker into a new main
 * picture, then backToMain hides the sticker and brings back the tool grid.
 */
package flc.ast.fragment.photo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.PhotoEditActivity;
import flc.ast.adapter.ColorAdapter1;
import flc.ast.databinding.FragmentAddTextBinding;

/**
 * Text tool: the typed text shows over the picture in the chosen colour and can be dragged; apply
 * draws it into the picture.
 */
public class AddTextFragment extends BaseEditFragment<FragmentAddTextBinding> {

    private ColorAdapter1 mColorAdapter;

    public static AddTextFragment newInstance() {
        return new AddTextFragment();
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_add_text;
    }

    @Override
    protected void initView() {
        mColorAdapter = new ColorAdapter1();
        mColorAdapter.setList(COLORS);
        // A tap moves the highlight and recolours the sticker straight away; the text itself is
        // unchanged.
        mColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            mColorAdapter.selectedPosition = position;
            mColorAdapter.notifyDataSetChanged();
            activity.mTextStickerView.setTextColor(mColorAdapter.getItem(position));
        });
        mDataBinding.rvColor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvColor.setAdapter(mColorAdapter);
        mDataBinding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deleting down to empty, replaces the sticker's whole text.
                activity.mTextStickerView.setText(s.toString());
            }
        });
        // The first colour follows the adapter's default selection, so the sticker and the
        // highlighted swatch agree before any tap.
        activity.mTextStickerView.setTextColor(COLORS.get(mColorAdapter.selectedPosition));
        onShow();
    }

    @Override
    public void onShow() {
        activity.mode = PhotoEditActivity.MODE_TEXT;
        // Resized on every show, because another tool, such as crop, may have replaced the main
        // picture with one of a different size.
        activity.mTextStickerView.setImageSize(activity.getMainBit().getWidth(), activity.getMainBit().getHeight());
        // The guard covers calls made while no view exists; in that case the sticker receives null
        // text.
        activity.mTextStickerView.setText(mDataBinding == null ? null : mDataBinding.etInput.getText().toString());
        activity.mTextStickerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backToMain() {
        activity.mode = PhotoEditActivity.MODE_NONE;
        activity.mTextStickerView.setVisibility(View.GONE);
        activity.showFunc();
    }

    public void applyTextImage() {
        // The sticker is drawn on the current main picture, and the result replaces it before the
        // tool closes.
        activity.changeMainBitmap(activity.mTextStickerView.drawTextOn(activity.getMainBit()), true);
        backToMain();
    }
}
