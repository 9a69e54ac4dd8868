/*
 * Packs many small callbacks into one class: each constructor stores its one argument in b_3 and a
 * fixed tag in a, and each interface method casts b_3 to the type it expects and forwards the
 * call, mostly to a static handler on that type. Only invoke and onSelectedItem read the tag, to
 * pick between targets of one listener method. An instance must go only to the listener slot
 * matching its constructor, since any other method casts b_3 to another type and throws
 * ClassCastException.
 */
package androidx.camera.core.impl.utils.futures;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Matrix;
import android.util.Size;
import android.view.Display;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Predicate;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.drm.e_2;
import com.google.android.exoplayer2.l_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.n_2;
import com.google.android.exoplayer2.o_2;
import com.google.android.exoplayer2.Player;
import com.stark.calculator.mortgage.BaseMortFragment;
import com.stark.calculator.tax.TaxCalFragment;
import com.stark.camera.kit.BaseCameraActivity;
import com.stark.camera.kit.filter.CameraActivity;
import com.stark.camera.kit.filter.CameraFilterFragment;
import com.stark.camera.kit.height.AltimeterHelpDialog;
import com.stark.imgedit.fragment.ColorTuneFragment;
import com.stark.imgedit.view.CenterSeekBar;
import com.stark.picselect.activity.PictureSelectActivity;
import com.stark.pmu.PhotoMovieFragment;
import com.stark.pmu.view.MovieTransferView;
import com.stark.poster.BasePosterMakeActivity;

import f0.b;
import f0.d_2;

import g2.c_2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.regex.Pattern;

import n1.m_2;

import q3.k_2;

import stark.common.basic.utils.PermissionUtil;
import stark.common.basic.view.InputUnitView;
import stark.common.basic.view.TextSwitch;

import u2.i_2;
import u2.r_2;
import u2.s_2;

import w1.v_2;

import y0.g_2;

/**
 * One callback object serving many listener interfaces; {@link #a} tells which target {@link #b_3} holds.
 */
public final class a_2
		implements
		CallbackToFutureAdapter.Resolver,
		Function,
		Predicate,
		n_2.e_2,
		r_2.a_2,
		i_2,
		n1.r_2.g_2,
		v_2.a_2,
		g_2.a_2,
		v2.i_2.b.a_2,
		ImageAnalysis.Analyzer,
		TextSwitch.IListener,
		InputUnitView.IListener,
		PermissionUtil.ISimpleCallback,
		CameraFilterFragment.Listener,
		b,
		CenterSeekBar.ProgressListener,
		ObservableOnSubscribe,
		MovieTransferView.TransferListener,
		d_2 {

	/**
	 * Set once by the constructor; the 22 constructors each use a different value from 0 to 22,
	 * with 7 unused.
	 */
	public final int a;

	/**
	 * The single target of every callback, typed only by the constructor that stored it.
	 */
	public final Object b_3;

	@Override
	public void accept(Object obj) {
		((e_2.a_2) obj).e((Exception) this.b_3);
	}

	@Override
	public void analyze(ImageProxy imageProxy) {
		k_2 result;
		com.king.zxing.b scanner = (com.king.zxing.b) this.b_3;
		// Frames are decoded only when the scanner's flag i is set, j is clear and a decoder h
		// exists; otherwise the frame is just closed.
		if (scanner.i && !scanner.j) {
			u4.a_2 decoder = scanner.h;
			if (decoder != null) {
				// The rotated path is taken only when o equals 1; any other value decodes the
				// plane as delivered.
				int orientation = scanner.o;
				u4.b baseDecoder = (u4.b) decoder;
				// 35 is ImageFormat.YUV_420_888; only the first plane is decoded
				if (imageProxy.getFormat() == 35) {
					ByteBuffer buffer = imageProxy.getPlanes()[0].getBuffer();
					int remaining = buffer.remaining();
					byte[] data = new byte[remaining];
					buffer.get(data);
					int width = imageProxy.getWidth();
					int height = imageProxy.getHeight();
					if (orientation == 1) {
						// Rotate the plane by 90 degrees, swapping width and height
						byte[] rotated = new byte[remaining];
						for (int y = 0; y < height; y++) {
							for (int x = 0; x < width; x++) {
								// Pixel (x, y) moves to row x, column height-1-y of a height-wide
								// image; for width 4 and height 2, source (0,0) lands at index 1
								// and (3,1) at index 6, a quarter turn clockwise.
								rotated[(x * height) + (height - y) - 1] = data[(y * width) + x];
							}
						}
						// Width and height go to the decoder swapped to match the rotated buffer.
						result = baseDecoder.a(rotated, height, width);
					} else {
						result = baseDecoder.a(data, width, height);
					}
				} else {
					x4.b.d("imageFormat: " + imageProxy.getFormat());
					result = null;
				}
				// A null result, from an unsupported format or a failed decode, is posted as well.
				scanner.k.postValue(result);
			}
		}
		// Reached on every path, including skipped frames; ImageAnalysis gives the analyzer no new
		// frames while images stay unclosed.
		imageProxy.close();
	}

	/**
	 * Maps the m_2 check against the stored o_2 to 1 for true, 0 for false and -1 when it throws
	 * n1.r_2.c_2.
	 */
	@Override
	public int c(Object obj) {
		o_2 target = (o_2) this.b_3;
		Pattern pattern = n1.r_2.a_5;
		try {
			return ((m_2) obj).e(target) ? 1 : 0;
		} catch (n1.r_2.c_2 unused) {
			return -1;
		}
	}

	@Override
	public void invoke(Object obj) {
		// Tag 4 sends device info and tag 5 metadata; the c_2 constructor sets tag 6, which falls
		// to the default branch and sends cues.
		switch (this.a) {
			case 4:
				((Player.Listener) obj).onDeviceInfoChanged((DeviceInfo) this.b_3);
				return;
			case 5:
				((Player.Listener) obj).onMetadata((Metadata) this.b_3);
				return;
			default:
				((Player.Listener) obj).onCues((c_2) this.b_3);
				return;
		}
	}

	@Override
	public Object apply(Object obj) {
		return ProcessCameraProvider.d((Context) this.b_3, (CameraX) obj);
	}

	@Override
	public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
		// Used with the h3.a_2 constructor (tag 0); Futures.a receives that object and the
		// completer.
		return Futures.a((h3.a_2) this.b_3, completer);
	}

	@Override
	public int getTargetCoordinateSystem() {
		// These three transform methods pass this instance itself to static helpers in
		// androidx.camera.core.o_2 and do not touch b_3.
		return androidx.camera.core.o_2.a(this);
	}

	@Override
	public Size getTargetResolutionOverride() {
		return androidx.camera.core.o_2.b(this);
	}

	@Override
	public void onGranted(boolean granted) {
		BaseCameraActivity.handlePermissionResult((BaseCameraActivity) this.b_3, granted);
	}

	@Override
	public void onInputChange(String text) {
		BaseMortFragment.handleInputChange((InputUnitView) this.b_3, text);
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
		AltimeterHelpDialog.handleItemChildClick((AltimeterHelpDialog) this.b_3, baseQuickAdapter, view, position);
	}

	@Override
	public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
		BasePosterMakeActivity.handleItemClick((BasePosterMakeActivity) this.b_3, baseQuickAdapter, view, position);
	}

	@Override
	public void onProgress(int progress) {
		ColorTuneFragment.handleProgress((ColorTuneFragment) this.b_3, progress);
	}

	@Override
	public void onSelectedItem(int index) {
		// Tag 13 comes from the BaseMortFragment constructor; any other tag, such as 15 from the
		// TaxCalFragment constructor, routes to TaxCalFragment.
		switch (this.a) {
			case 13:
				BaseMortFragment.handleSelectedItem((BaseMortFragment) this.b_3, index);
				return;
			default:
				TaxCalFragment.handleSelectedItem((TaxCalFragment) this.b_3, index);
				return;
		}
	}

	public a_2(o_2 target) {
		this.a = 8;
		this.b_3 = target;
	}

	public a_2(com.king.zxing.b scanner) {
		this.a = 12;
		this.b_3 = scanner;
	}

	public a_2(c_2 cues) {
		this.a = 6;
		this.b_3 = cues;
	}

	public a_2(java.util.function.Predicate predicate) {
		this.a = 2;
		this.b_3 = predicate;
	}

	public a_2(Metadata metadata) {
		this.a = 5;
		this.b_3 = metadata;
	}

	public a_2(Context context) {
		this.a = 1;
		this.b_3 = context;
	}

	public a_2(DeviceInfo deviceInfo) {
		this.a = 4;
		this.b_3 = deviceInfo;
	}

	public a_2(h2.d_2 target) {
		this.a = 10;
		this.b_3 = target;
	}

	public a_2(v2.i_2 helper) {
		this.a = 11;
		this.b_3 = helper;
	}

	public a_2(h3.a_2 future) {
		this.a = 0;
		this.b_3 = future;
	}

	public a_2(b1.o_2 target) {
		this.a = 9;
		this.b_3 = target;
	}

	public a_2(InputUnitView inputUnitView) {
		this.a = 14;
		this.b_3 = inputUnitView;
	}

	public a_2(l_2 target) {
		this.a = 3;
		this.b_3 = target;
	}

	public a_2(BasePosterMakeActivity basePosterMakeActivity) {
		this.a = 22;
		this.b_3 = basePosterMakeActivity;
	}

	public a_2(PhotoMovieFragment photoMovieFragment) {
		this.a = 21;
		this.b_3 = photoMovieFragment;
	}

	public a_2(PictureSelectActivity pictureSelectActivity) {
		this.a = 20;
		this.b_3 = pictureSelectActivity;
	}

	public a_2(ColorTuneFragment colorTuneFragment) {
		this.a = 19;
		this.b_3 = colorTuneFragment;
	}

	public a_2(AltimeterHelpDialog altimeterHelpDialog) {
		this.a = 18;
		this.b_3 = altimeterHelpDialog;
	}

	public a_2(CameraActivity cameraActivity) {
		this.a = 17;
		this.b_3 = cameraActivity;
	}

	public a_2(BaseCameraActivity baseCameraActivity) {
		this.a = 16;
		this.b_3 = baseCameraActivity;
	}

	public a_2(TaxCalFragment taxCalFragment) {
		this.a = 15;
		this.b_3 = taxCalFragment;
	}

	public a_2(BaseMortFragment baseMortFragment) {
		this.a = 13;
		this.b_3 = baseMortFragment;
	}

	@Override
	public void subscribe(ObservableEmitter observableEmitter) {
		PictureSelectActivity.handleSubscribe((PictureSelectActivity) this.b_3, observableEmitter);
	}

	@Override
	public boolean test(Object obj) {
		// Adapts the stored java.util.function.Predicate (tag 2) to the androidx Predicate
		// interface, casting each input to ClipData.Item.
		return ((java.util.function.Predicate) this.b_3).test((ClipData.Item) obj);
	}

	@Override
	public void updateTransform(Matrix matrix) {
		androidx.camera.core.o_2.c(this, matrix);
	}

	// Derives the frame duration in nanoseconds from the display refresh rate, and 80% of it as the second value
	public void a(Display display) {
		long j;
		v2.i_2 video = (v2.i_2) this.b_3;
		// Throws NullPointerException before either field is written if b_3 is null.
		Objects.requireNonNull(video);
		if (display != null) {
			// 1E9 divided by the refresh rate gives the frame period in nanoseconds, truncated by
			// the long cast; at 60 Hz, k = 16,666,666.
			video.k = (long) (1E9d / display.getRefreshRate());
			// Multiplying before dividing keeps integer precision: 16,666,666 * 80 / 100 =
			// 13,333,332.
			j = (video.k * 80) / 100;
		} else {
			s_2.f("VideoFrameReleaseHelper", "Unable to query display refresh rate");
			// Without a display, k and l both take the same fixed negative value, Long.MIN_VALUE +
			// 1.
			video.k = -9_223_372_036_854_775_807L;
			j = -9_223_372_036_854_775_807L;
		}
		video.l = j;
	}
}
