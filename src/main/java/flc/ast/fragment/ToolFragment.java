/*
 * Builds the tools tab: two five-column grids, one of ten camera, voice and image features and one
 * of five calculators, each opening a screen when an item is tapped. `initView` creates the
 * adapters and registers this fragment as their click listener, and `initData` then fills them and
 * sets up the OCR API held in `OcrHolder`. Camera features ask for permission, capture a photo,
 * save it as a PNG and send it to a recognition API. Results reach the result screens through
 * static fields set just before `startActivity`, not through intent extras. Leaving the view
 * deletes the temporary image folder.
 */
package flc.ast.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.camera.kit.angle.AngleMeasureActivity;
import com.stark.camera.kit.height.AltimeterDefActivity;
import com.stark.imgocr.api.ImgOcrConfig;
import com.stark.imgocr.api.ImgOcrApi;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.ChooseAlbumActivity;
import flc.ast.activity.calculate.CalculatorActivity;
import flc.ast.activity.calculate.CiCalActivity;
import flc.ast.activity.calculate.HouseCalculatorActivity;
import flc.ast.activity.calculate.TaxCalculatorActivity;
import flc.ast.activity.calculate.UnitCalculatorActivity;
import flc.ast.activity.tool.BankResultActivity;
import flc.ast.activity.tool.IdResultActivity;
import flc.ast.activity.tool.PlantAndAnimRecResultActivity;
import flc.ast.activity.tool.ShotCameraFactory;
import flc.ast.activity.tool.ShotTransferCropActivity;
import flc.ast.activity.tool.VoiceRecActivity;
import flc.ast.activity.tool.VoiceTransferActivity;
import flc.ast.adapter.TabAdapter;
import flc.ast.bean.FuncBean;
import flc.ast.databinding.FragmentToolBinding;

import java.util.ArrayList;
import java.util.List;

import stark.common.apis.ApiManager;
import stark.common.apis.base.OcrBankCardRet;
import stark.common.apis.base.OcrIdCardRet;
import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.usersys.IUserSysEvent;
import stark.common.basic.event.usersys.UserSysEventProxy;
import stark.common.basic.utils.AssertUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.StatusBarUtils;
import stark.common.basic.utils.StkPermissionHelper;

import apicallback.ApiCallbackHolder;

import camera.PhotoCaptureCallback;

import ocr.OcrHolder;

import util.FilePathUtil;
import util.BitmapLoader;
import util.StorageUtil2;

public class ToolFragment extends BaseNoModelFragment<FragmentToolBinding> {

    /**
     * Adapter for the ten-item feature grid; its item positions are the `case` values in
     * `enterFunc`.
     */
    private TabAdapter mFuncAdapter;
    /**
     * Backing list for `mFuncAdapter`, built in `getFuncData` in the same order that `enterFunc`
     * expects.
     */
    private List<FuncBean> mFuncBeans;

    /**
     * Adapter for the five-item calculator grid; its positions are the `case` values in
     * `enterToolFunc`.
     */
    private TabAdapter mToolAdapter;
    /**
     * Backing list for `mToolAdapter`, built in `getToolData`.
     */
    private List<FuncBean> mToolBeans;

    /**
     * Requires `initView` to have run first, because both list builders call `setList` on adapters
     * that are only created there and would be null otherwise.
     */
    @Override
    public void initData() {
        getFuncData();
        getToolData();

        String key = "YOUR_APP_KEY";
        String secret = "YOUR_APP_SECRET";
        // Both checks must pass before the OCR config is built, so an empty key or secret stops
        // setup at this point.
        AssertUtil.assertForEmpty(key, "The param appKey can not be empty.");
        AssertUtil.assertForEmpty(secret, "The param appSecret can not be empty.");
        ImgOcrConfig config = new ImgOcrConfig(1, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
        // Stored in a static holder, so it outlives this fragment and is replaced each time
        // `initData` runs.
        OcrHolder.ocrApi = new ImgOcrApi(config);
    }

    /**
     * Asks for the library's combined image/video access permission and opens the album picker
     * only once it is granted; a denial does nothing here.
     */
    private void choosePicToWaterMark() {
        StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                .reqPermissionDesc(getString(R.string.water_mark_req_tips))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        ChooseAlbumActivity.start(mContext, false, 15, 1);
                    }
                })
                .request();
    }

    /**
     * Maps a feature-grid position to an action. Only positions 0 and 5 set `clz` and fall through
     * to the shared `startActivity`. Every other case does its own work inside a permission
     * callback and returns early, so the call at the end never sees a null class.
     */
    private void enterFunc(int position) {
        Class clz = null;
        switch (position) {
            case 0:
                clz = VoiceRecActivity.class;
                break;
            case 1:
                StkPermissionHelper.permission(Manifest.permission.CAMERA)
                        .reqPermissionDesc(getString(R.string.plant_req_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                // Capture callback: the photo is saved first so that the result
                                // screen gets a file path and the API gets the bitmap itself.
                                ShotCameraFactory.takePlant(mContext, new PhotoCaptureCallback() {
                                    @Override
                                    public void onResult(List<Bitmap> bitmapList) {
                                        // The capture callback assumes the list has at least one
                                        // bitmap; only the first one is saved and recognised.
                                        String imgPath = FileUtil.generateFilePath("/tmpFolder", ".png");
                                        BitmapLoader.save(bitmapList.get(0), imgPath, Bitmap.CompressFormat.PNG);
                                        identifyPlant(bitmapList.get(0), imgPath);
                                    }
                                });
                            }
                        })
                        .request();
                // Returns instead of breaking, because this case opens its screen asynchronously
                // after capture and recognition.
                return;
            case 2:
                StkPermissionHelper.permission(Manifest.permission.CAMERA)
                        .reqPermissionDesc(getString(R.string.animal_rec_req_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                ShotCameraFactory.takeAnimal(mContext, new PhotoCaptureCallback() {
                                    @Override
                                    public void onResult(List<Bitmap> bitmapList) {
                                        String imgPath = FileUtil.generateFilePath("/tmpFolder", ".png");
                                        BitmapLoader.save(bitmapList.get(0), imgPath, Bitmap.CompressFormat.PNG);
                                        identifyAnim(bitmapList.get(0), imgPath);
                                    }
                                });
                            }
                        })
                        .request();
                return;
            case 3:
                StkPermissionHelper.permission(Manifest.permission.CAMERA)
                        .reqPermissionDesc(getString(R.string.id_req_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                ShotCameraFactory.takeIdCardN(mContext, new PhotoCaptureCallback() {
                                    @Override
                                    public void onResult(List<Bitmap> bitmapList) {
                                        String imgPath = FileUtil.generateFilePath("/tmpFolder", ".png");
                                        BitmapLoader.save(bitmapList.get(0), imgPath, Bitmap.CompressFormat.PNG);
                                        // The ID and bank card helpers take the path first and the
                                        // bitmap second, the reverse of the plant and animal
                                        // helpers.
                                        identifyIdCard(imgPath, bitmapList.get(0));
                                    }
                                });
                            }
                        })
                        .request();
                return;
            case 4:
                StkPermissionHelper.permission(Manifest.permission.CAMERA)
                        .reqPermissionDesc(getString(R.string.bank_req_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                ShotCameraFactory.takeIdBankOne(mContext, new PhotoCaptureCallback() {
                                    @Override
                                    public void onResult(List<Bitmap> bitmapList) {
                                        String imgPath = FileUtil.generateFilePath("/tmpFolder", ".png");
                                        BitmapLoader.save(bitmapList.get(0), imgPath, Bitmap.CompressFormat.PNG);
                                        identifyBankCard(imgPath, bitmapList.get(0));
                                    }
                                });
                            }
                        })
                        .request();
                return;
            case 5:
                clz = VoiceTransferActivity.class;
                break;
            case 6:
                StkPermissionHelper.permission(Manifest.permission.CAMERA)
                        .reqPermissionDesc(getString(R.string.shot_transfer_req_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                ShotCameraFactory.takeTransfer(mContext, new PhotoCaptureCallback() {
                                    @Override
                                    public void onResult(List<Bitmap> bitmapList) {
                                        // The crop screen reads the captured bitmap from this
                                        // static field, so it must be set before the screen
                                        // starts; no file is written on this path.
                                        ShotTransferCropActivity.sBitmap = bitmapList.get(0);
                                        startActivity(ShotTransferCropActivity.class);
                                    }
                                });
                            }
                        })
                        .request();
                return;
            case 7:
                // Image watermarking needs album access rather than the camera, so it goes through
                // its own permission helper.
                choosePicToWaterMark();
                return;
            case 8:
                StkPermissionHelper.permission(Manifest.permission.CAMERA)
                        .reqPermissionDesc(getString(R.string.angle_req_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                // The angle and height tools only need the camera permission
                                // granted here; they start their own activities, one through a
                                // static `start` and one through an explicit intent.
                                AngleMeasureActivity.start(getContext());
                            }
                        })
                        .request();
                return;
            case 9:
                StkPermissionHelper.permission(Manifest.permission.CAMERA)
                        .reqPermissionDesc(getString(R.string.height_req_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                Context context = getContext();
                                context.startActivity(IntentUtil.getIntent(context, AltimeterDefActivity.class));
                            }
                        })
                        .request();
                return;
            // Positions past the ten built entries are ignored.
            default:
                return;
        }
        startActivity(clz);
    }

    /**
     * Maps a calculator-grid position to its activity. None of these needs a permission, so every
     * valid case breaks to the single `startActivity`, and an unknown position returns without
     * doing anything.
     */
    private void enterToolFunc(int position) {
        Class clz = null;
        switch (position) {
            case 0:
                clz = CalculatorActivity.class;
                break;
            case 1:
                clz = HouseCalculatorActivity.class;
                break;
            case 2:
                clz = TaxCalculatorActivity.class;
                break;
            case 3:
                clz = UnitCalculatorActivity.class;
                break;
            case 4:
                clz = CiCalActivity.class;
                break;
            default:
                return;
        }
        startActivity(clz);
    }

    /**
     * `func_title` must have at least ten entries, or indexing throws
     * `ArrayIndexOutOfBoundsException`. Entry i is paired with the i-th icon, and its position
     * must match case i in `enterFunc`; reordering these lines without the switch would open the
     * wrong feature.
     */
    private void getFuncData() {
        String[] titles = getResources().getStringArray(R.array.func_title);
        mFuncBeans = new ArrayList<>();
        mFuncBeans.add(new FuncBean(R.drawable.ayuyinshib, titles[0], false));
        mFuncBeans.add(new FuncBean(R.drawable.azhiwushib, titles[1], false));
        mFuncBeans.add(new FuncBean(R.drawable.adongwushib, titles[2], false));
        mFuncBeans.add(new FuncBean(R.drawable.ashengfenzsb, titles[3], false));
        mFuncBeans.add(new FuncBean(R.drawable.ayinghangkasb, titles[4], false));
        mFuncBeans.add(new FuncBean(R.drawable.ayuyingfy, titles[5], false));
        mFuncBeans.add(new FuncBean(R.drawable.apaizhaofany, titles[6], false));
        mFuncBeans.add(new FuncBean(R.drawable.atupianshuiy, titles[7], false));
        mFuncBeans.add(new FuncBean(R.drawable.ajiaoduceliang, titles[8], false));
        mFuncBeans.add(new FuncBean(R.drawable.agaoduceliang, titles[9], false));
        // Ten items in five columns give two rows.
        mFuncAdapter.setList(mFuncBeans);
    }

    /**
     * `tool_title` needs at least five entries; the five items fill one row of the five-column
     * grid, in the order `enterToolFunc` expects.
     */
    private void getToolData() {
        String[] titles = getResources().getStringArray(R.array.tool_title);
        mToolBeans = new ArrayList<>();
        mToolBeans.add(new FuncBean(R.drawable.ajisuanqi, titles[0], false));
        mToolBeans.add(new FuncBean(R.drawable.afangdaijisuan, titles[1], false));
        mToolBeans.add(new FuncBean(R.drawable.ageshuijis, titles[2], false));
        mToolBeans.add(new FuncBean(R.drawable.adanweijisuan, titles[3], false));
        mToolBeans.add(new FuncBean(R.drawable.afulijisuan, titles[4], false));
        mToolAdapter.setList(mToolBeans);
    }

    /**
     * Shows a progress dialog, then runs animal recognition asynchronously with this fragment
     * passed to the API call. The callback always dismisses the dialog before branching.
     */
    private void identifyAnim(final Bitmap bitmap, final String imgPath) {
        showDialog(getString(R.string.recognize_ing));
        ApiManager.imgApi().identifyAnimal(this, bitmap, new ApiCallbackHolder() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object result) {
                List data = (List) result;
                dismissDialog();
                // A failed call, a null result and an empty list are all treated as no data found,
                // so the result screen only opens with at least one match.
                if (success && data != null && data.size() != 0) {
                    PlantAndAnimRecResultActivity.sImgPath = imgPath;
                    PlantAndAnimRecResultActivity.sAnimRets = data;
                    // Clears the plant field so the shared result screen sees only animal results
                    // from this run and none left over from an earlier plant lookup.
                    PlantAndAnimRecResultActivity.sPlantRets = null;
                    startActivity(PlantAndAnimRecResultActivity.class);
                } else {
                    ToastUtils.showShort(R.string.no_find_data);
                }
            }
        });
    }

    /**
     * Same flow as animal recognition, but through the OCR API, and it accepts any non-null bank
     * card result without checking its contents.
     */
    private void identifyBankCard(final String imgPath, Bitmap bitmap) {
        showDialog(getString(R.string.recognize_ing));
        ApiManager.ocrApi().identifyBankCard(this, bitmap, new ApiCallbackHolder() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object result) {
                OcrBankCardRet data = (OcrBankCardRet) result;
                dismissDialog();
                if (success && data != null) {
                    // The image path and the result are both passed through static fields that
                    // `BankResultActivity` reads after it starts.
                    BankResultActivity.sOcrBankCardRet = data;
                    BankResultActivity.sImgPath = imgPath;
                    startActivity(BankResultActivity.class);
                } else {
                    ToastUtils.showShort(R.string.no_find_data);
                }
            }
        });
    }

    /**
     * Runs ID card OCR, then checks the returned number type before showing anything. Types -1, 0,
     * 2, 3 and 4 each produce their own warning toast instead of the result screen.
     */
    private void identifyIdCard(final String imgPath, Bitmap bitmap) {
        showDialog(getString(R.string.recognize_ing));
        ApiManager.ocrApi().identifyIdCard(this, bitmap, new ApiCallbackHolder() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object result) {
                OcrIdCardRet data = (OcrIdCardRet) result;
                dismissDialog();
                if (success && data != null) {
                    // Any number type without a dedicated warning counts as a valid card
                    int code = data.idcard_number_type;
                    int tipResId;
                    if (code == -1) {
                        tipResId = R.string.id_empty_tips;
                    } else if (code == 0) {
                        tipResId = R.string.id_illegal_tips;
                    } else if (code == 2) {
                        tipResId = R.string.gender_birth_no_equals_tips;
                    } else if (code == 3) {
                        tipResId = R.string.id_birth_no_equals_tips;
                    } else if (code == 4) {
                        tipResId = R.string.id_gender_no_equals_tips;
                    } else {
                        IdResultActivity.sIdCardRet = data;
                        IdResultActivity.sImgPath = imgPath;
                        startActivity(IdResultActivity.class);
                        // Returns here so the warning toast below is skipped once the result
                        // screen has been opened.
                        return;
                    }
                    // Reached only for the five listed type codes, each of which has set
                    // `tipResId`.
                    ToastUtils.showShort(tipResId);
                } else {
                    ToastUtils.showShort(R.string.no_find_data);
                }
            }
        });
    }

    /**
     * Mirror of `identifyAnim` for plants, with the same empty-result rule.
     */
    private void identifyPlant(final Bitmap bitmap, final String imgPath) {
        showDialog(getString(R.string.recognize_ing));
        ApiManager.imgApi().identifyPlant(this, bitmap, new ApiCallbackHolder() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object result) {
                List data = (List) result;
                dismissDialog();
                if (success && data != null && data.size() != 0) {
                    PlantAndAnimRecResultActivity.sImgPath = imgPath;
                    PlantAndAnimRecResultActivity.sPlantRets = data;
                    // Clears the animal field for the same reason that `identifyAnim` clears the
                    // plant field.
                    PlantAndAnimRecResultActivity.sAnimRets = null;
                    startActivity(PlantAndAnimRecResultActivity.class);
                } else {
                    ToastUtils.showShort(R.string.no_find_data);
                }
            }
        });
    }

    /**
     * Fixed value returned to the base fragment.
     */
    @Override
    public int getPageType() {
        return 3;
    }

    @Override
    public void initView() {
        // The VIP entry is shown only when the user-account system is supported; otherwise it is
        // removed from the layout with `GONE`.
        mDataBinding.vipView.setVisibility(UserSysEventProxy.getInstance().supportUserSys() ? View.VISIBLE : View.GONE);
        mDataBinding.vipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the pay flow from the host activity; a toast appears only when the
                // callback reports success, and a failure is silent.
                UserSysEventProxy.getInstance().payEvent(getActivity(), new IUserSysEvent.IPayEventCallback() {
                    @Override
                    public void onPayOk(boolean success) {
                        if (success) {
                            ToastUtils.showShort(R.string.has_vip_tips);
                        }
                    }
                });
            }
        });

        // Makes the status bar transparent and sets its text color flag to true, so the fragment's
        // layout shows behind it.
        StatusBarUtils.setStatusTransparent(getActivity());
        StatusBarUtils.setSystemStatusTextColor(true, getActivity());

        mDataBinding.rvFunc.setLayoutManager(new GridLayoutManager(mContext, 5));
        mFuncAdapter = new TabAdapter();
        mDataBinding.rvFunc.setAdapter(mFuncAdapter);
        // The fragment itself is the click listener for both grids, and `onItemClickCallback`
        // tells them apart by adapter identity.
        mFuncAdapter.setOnItemClickListener(this);

        mDataBinding.rvTool.setLayoutManager(new GridLayoutManager(mContext, 5));
        mToolAdapter = new TabAdapter();
        mDataBinding.rvTool.setAdapter(mToolAdapter);
        mToolAdapter.setOnItemClickListener(this);
    }

    /**
     * Returns the layout resource that the base class inflates into `mDataBinding`.
     */
    @Override
    public int onCreate() {
        return R.layout.fragment_tool;
    }

    @Override
    public void onDestroyView() {
        // `super` runs first, and the folder is then removed under the storage root, so saved
        // captures do not pile up across visits to this tab.
        super.onDestroyView();
        // Remove the temporary captured images
        FilePathUtil.delete(StorageUtil2.getRootPath() + "/tmpFolder");
    }

    /**
     * Routes a tap by comparing object identity with each adapter, so the position always refers
     * to the list of the adapter that was tapped. A click from any other adapter is ignored.
     */
    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter == mFuncAdapter) {
            enterFunc(position);
        } else if (adapter == mToolAdapter) {
            enterToolFunc(position);
        }
    }

}
